/*
 * Checks what the analytics interactor sends by reading the messages ShadowLog keeps under the
 * FirebaseAnalytics and GoogleAnalytics tags. One test drives a real game screen: it seeds level 1
 * with four found points, spends a hint and expects exactly two events, a hint spend and then a
 * level-up. The other two tests call the interactor directly and read only the newest log entries,
 * so anything logged earlier does not affect them. The helpers logs and assertEvent turn the log
 * items into strings and match an event's prefix and its parameters in any order.
 */
package com.game.difference.image.find.clean.analytics;

import com.game.difference.image.find.GameSettings.AnalyticsEvent;
import com.game.difference.image.find.GameTestSupport;
import com.game.difference.image.find.clean.data.db.LevelDao;
import com.game.difference.image.find.clean.level.Level;
import com.game.difference.image.find.clean.presentation.game.GameActivity;
import com.game.difference.image.find.clean.tutorial.presentation.start.StartTutorialActivity;
import com.game.difference.image.find.clean.util.dialog.DialogHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import find.image.difference.game.com.ver.three.red.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Analytics calls reach the Firebase and Google Analytics stand-ins, which log each event.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsInteractorImplTest {

    @Before
    public void setUp() {
        // Resets shared game state so the coin balance and level progress start from the same
        // values in every test.
        GameTestSupport.reset();
    }

    @Test
    public void levelWonWithHintSendsPurchaseAndLevelUpWithParameters() {
        StartTutorialActivity start = GameTestSupport.launch();
        LevelDao dao = LevelDao.getInstance(start);
        Level level = dao.getLevel(1);
        // Marks four of the level's five points found, so the one point the hint reveals completes
        // the level and fires the level-up event.
        for (int i = 0; i < 4; i++) {
            level.getPoints()[i].setVisible(true);
        }
        // The change has to be stored before GameActivity is built, because the activity loads the
        // level from the database.
        dao.updateLevel(level);
        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                GameActivity.createIntent(start, 1, 1)).setup().get();
        // Drops everything logged while the two activities started, so the size check below counts
        // only the hint and win events.
        ShadowLog.clear();

        // The help image opens the open-point dialog; the idle lets its fragment attach before its
        // OK button is looked up by the dialog type's name.
        game.findViewById(R.id.image_help).performClick();
        GameTestSupport.idle(500);
        game.getSupportFragmentManager()
                .findFragmentByTag(DialogHelper.DialogType.DIALOG_OPEN_POINT.name())
                .getView().findViewById(R.id.button_ok).performClick();
        GameTestSupport.idle(500);

        List<String> events = logs("FirebaseAnalytics");
        // The hint spend comes first, then the level-up fired by finding the fifth point.
        assertEquals(2, events.size());
        assertEvent(events.get(0), "event SPEND_VIRTUAL_CURRENCY ", "value=1", "item_name=hint",
                "virtual_currency_name=coins");
        // 80 coins at the start, 10 for the hint, 4 for the win.
        assertEvent(events.get(1), "event level_up ", "level=1", "character=74");
    }

    @Test
    public void coinPacksGoToTheTrackerUnderTheirLabels() {
        AnalyticsInteractor analytics = AnalyticsInteractorImpl.getInstance();
        // Each pack size has its own action label: 100 is buy_S, 300 is M, 750 is L and 1200 is
        // XL; passing true for the 300 pack puts intent_ before its action.
        analytics.logEventBuyCoins(100, false);
        analytics.logEventBuyCoins(300, true);
        analytics.logEventBuyCoins(750, false);
        analytics.logEventBuyCoins(1200, false);

        // The expected prefix holds the tracker's resource id, so each hit is compared as a whole
        // string, up to the closing brace.
        String tracker = "tracker " + R.xml.global_tracker + ": hit {category=transactional_event, ";
        List<String> hits = logs("GoogleAnalytics");
        // Only the last four hits are read, in call order, so hits logged earlier in the run
        // cannot break the check.
        assertEquals(tracker + "action=buy_S}", hits.get(hits.size() - 4));
        assertEquals(tracker + "action=intent_buy_M}", hits.get(hits.size() - 3));
        assertEquals(tracker + "action=buy_L}", hits.get(hits.size() - 2));
        assertEquals(tracker + "action=buy_XL}", hits.get(hits.size() - 1));
    }

    @Test
    public void levelPurchaseNamesItsItemAndCurrency() {
        AnalyticsInteractorImpl.getInstance().logEventPurchase(6, AnalyticsEvent.IN_GAME_PURCHASES_LEVEL);

        List<String> events = logs("FirebaseAnalytics");
        assertEvent(events.get(events.size() - 1), "event SPEND_VIRTUAL_CURRENCY ", "value=6",
                "item_name=level", "virtual_currency_name=coins");
    }

    /**
     * Passes when the message starts with the event prefix and contains each parameter anywhere in
     * it; the message itself is the failure text, so a failure shows the full log line.
     */
    private static void assertEvent(String logged, String start, String... parameters) {
        assertTrue(logged, logged.startsWith(start));
        for (String parameter : parameters) {
            assertTrue(logged, logged.contains(parameter));
        }
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
