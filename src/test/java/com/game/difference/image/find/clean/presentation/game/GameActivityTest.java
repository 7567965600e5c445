/*
 * Plays levels end to end on the game screen and checks what a won level leads to: coins, the next
 * level unlocked, the end layouts, the level list and the rating dialog. Each test starts from
 * fillLevels, which resets the game, fills the levels and ends the tutorial. It then opens a level
 * with startLevel and plays it either by tapping the stored difference points through tap or by
 * buying hints through buyHint. The static helpers are reused by the list and language tests, and
 * money() and the looper waits let delayed UI updates finish before values are read.
 */
package com.game.difference.image.find.clean.presentation.game;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.difference.image.find.GameTestSupport;
import com.game.difference.image.find.clean.coins.CoinInteractorImpl;
import com.game.difference.image.find.clean.data.repository.preferences.GameSettingsImpl;
import com.game.difference.image.find.clean.level.LevelInteractor;
import com.game.difference.image.find.clean.level.LevelInteractorImpl;
import com.game.difference.image.find.clean.level.Level;
import com.game.difference.image.find.clean.level.PointDifference;
import com.game.difference.image.find.clean.presentation.bank.BankFragment;
import com.game.difference.image.find.clean.presentation.list.ListGameActivity;
import com.game.difference.image.find.clean.reminder.ReminderInteractorImpl;
import com.game.difference.image.find.clean.tutorial.state.TutorialManager;
import com.game.difference.image.find.clean.util.dialog.RateUsDialog;
import com.game.difference.image.find.clean.util.view.CircleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import find.image.difference.game.com.ver.three.red.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A level is won by tapping its five differences; the hint, the end screens and the rating
 * request that a won level leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private GameActivity activity;
    private LevelInteractor levels;

    /**
     * Fills the level database as the launcher does on a first run, then ends the tutorial.
     */
    public static void fillLevels() {
        GameTestSupport.reset();
        GameTestSupport.launch();
        // A step of -1 ends the tutorial, so later screens start outside it.
        TutorialManager.create().setStep(-1);
    }

    /**
     * Starts the game on a level, as the list does, and waits for both pictures.
     */
    public static GameActivity startLevel(int number) {
        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                GameActivity.createIntent(RuntimeEnvironment.getApplication(), number, number)).setup().get();
        CircleView top = game.findViewById(R.id.imageViewTop);
        CircleView bottom = game.findViewById(R.id.imageViewBottom);
        // Both pictures load after setup, so callers get the game only once each CircleView
        // reports ready and points can be mapped onto it.
        GameTestSupport.idleUntil(() -> top.isReady() && bottom.isReady());
        return game;
    }

    /**
     * A tap on the picture at the given picture pixel; with twice, a double tap.
     */
    public static void tap(View picture, float x, float y, boolean twice) {
        // Difference points are stored in picture pixels, so they are mapped to view coordinates
        // before the touch events are built.
        PointF at = ((CircleView) picture).sourceToViewCoord(x, y);
        long now = SystemClock.uptimeMillis();
        // The loop runs once for a single tap and twice for a double tap. With twice, t takes now
        // and now+110, and now+220 ends it. Each pass sends a down at t and an up 50 ms later.
        for (long t = now; t < now + (twice ? 220 : 110); t += 110) {
            picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
            picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        }
        // Advancing the main looper clock by 600 ms lets delayed work posted by the taps run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    public static Fragment tagged(FragmentActivity screen, String tag) {
        // Pending commits run first, so a fragment just added or removed is found, or not found,
        // by the tag lookup.
        screen.getSupportFragmentManager().executePendingTransactions();
        return screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Presses OK on the message dialog of the given type and waits for it to close.
     */
    public static void clickOk(FragmentActivity screen, String dialog) {
        tagged(screen, dialog).getView().findViewById(R.id.button_ok).performClick();
        // Waits until the tag no longer resolves, so the OK action has run and the dialog is gone.
        GameTestSupport.idleUntil(() -> tagged(screen, dialog) == null);
    }

    @Before
    public void setUp() {
        fillLevels();
        levels = LevelInteractorImpl.getInstance(RuntimeEnvironment.getApplication());
    }

    private void buyHint() {
        activity.findViewById(R.id.image_help).performClick();
        // A hint is bought only once the point-opening dialog is confirmed, so both steps run
        // here.
        clickOk(activity, "DIALOG_OPEN_POINT");
    }

    private String money() {
        // The balance text updates after a delay, so the looper is advanced three seconds before
        // it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return ((TextView) activity.findViewById(R.id.text_money)).getText().toString();
    }

    private static int circles(View view) {
        // Draws the view into an offscreen bitmap of its own size and counts the circles the
        // shadow canvas recorded. The view must already be laid out, since a bitmap can't have
        // zero size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas).getCirclePaintHistoryCount();
    }

    private RecyclerView showList() {
        ListGameActivity list = Robolectric.buildActivity(ListGameActivity.class).setup().get();
        RecyclerView cards = list.findViewById(R.id.recycler_view);
        // Waiting for the holder at position 5 makes sure every card the tests read is bound.
        GameTestSupport.idleUntil(() -> cards.findViewHolderForAdapterPosition(5) != null);
        return cards;
    }

    @Test
    public void tappingFiveDifferencesWinsLevelAndUnlocksNext() {
        activity = startLevel(1);
        View top = activity.findViewById(R.id.imageViewTop);
        View bottom = activity.findViewById(R.id.imageViewBottom);
        PointDifference[] points = levels.getLevel(1).getPoints();

        // One tap on a difference draws a circle on both pictures and stores that point as found.
        tap(top, points[0].getPointX(), points[0].getPointY(), false);
        assertEquals(1, circles(top));
        assertEquals(1, circles(bottom));
        assertTrue(levels.getLevel(1).getPoints()[0].isVisible());
        // The other four points alternate pictures: i of 1 and 3 taps the bottom and i of 2 and 4
        // the top, so a find counts on either picture.
        for (int i = 1; i < 5; i++) {
            tap(i % 2 == 0 ? top : bottom, points[i].getPointX(), points[i].getPointY(), false);
        }
        assertTrue(levels.getLevel(1).isComplete());
        assertTrue(levels.getLevel(5).isOpen());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.level_complete_layout).getVisibility());
        // A fresh game holds 80 coins, so 84 means the win added 4.
        assertEquals("84", money());
        View next = activity.findViewById(R.id.button_choose_next_level);
        assertEquals(View.VISIBLE, next.getVisibility());
        // Choosing the next level finishes the game screen.
        next.performClick();
        assertTrue(activity.isFinishing());

        RecyclerView cards = showList();
        // Level n sits at adapter position n, as the list's card 1 reads "Level 1". The newly
        // opened level 5 has its lock animating away and already invisible.
        View lock = cards.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.level_close_layout);
        assertNotNull(lock.getAnimation());
        assertEquals(View.INVISIBLE, lock.getVisibility());
        assertFalse(levels.isReplayMode());
        ImageView star = cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.star_view_5);
        assertEquals(R.drawable.ic_star_open, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void hintCostsTenCoinsAndShortBalanceLeadsToBank() {
        activity = startLevel(2);
        buyHint();
        // One hint costs 10 coins, taking 80 down to 70, and its spot shows as one circle on the
        // bottom picture.
        assertEquals("70", money());
        assertEquals(1, levels.getVisibleSpots(levels.getLevel(2)).size());
        assertEquals(1, circles(activity.findViewById(R.id.imageViewBottom)));

        // Spending 65 leaves 5, less than a hint, so the next hint shows the low-money dialog and
        // no spot.
        CoinInteractorImpl.getInstance().spendCoins(65);
        buyHint();
        assertNull(tagged(activity, BankFragment.class.getSimpleName()));
        // The bank opens only after the low-money dialog is confirmed, while the balance and the
        // spot count stay as they were.
        clickOk(activity, "DIALOG_LOW_MONEY");
        assertNotNull(tagged(activity, BankFragment.class.getSimpleName()));
        assertEquals(5, GameSettingsImpl.getInstance().getMoney());
        assertEquals(1, levels.getVisibleSpots(levels.getLevel(2)).size());
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "ru-w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hintWordShowsWholeBesideItsCost() {
        activity = startLevel(1);
        ViewGroup toolbar = activity.findViewById(R.id.bottom_toolbar);
        TextView word = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView && "Подсказка".contentEquals(((TextView) child).getText())) {
                word = (TextView) child;
            }
        }
        assertEquals(1, word.getLineCount());
        Rect line = new Rect();
        word.getLineBounds(0, line);
        // getLineBounds gives the line in the word's own coordinates. Shifting it by the word's
        // left and top places it in the parent's coordinates, which is where the cost icon's
        // bounds are read.
        line.offset(word.getLeft(), word.getTop());
        View cost = activity.findViewById(R.id.money_icon_hint);
        assertFalse(line.intersects(cost.getLeft(), cost.getTop(), cost.getRight(), cost.getBottom()));
    }

    @Test
    public void lastIncompleteLevelShowsWholeGameScreen() {
        // Levels 0 through 6 are marked complete and level 7, the last of the list's eight, is
        // opened, so winning it ends the whole game.
        for (int i = 0; i < 7; i++) {
            Level level = levels.getLevel(i);
            level.setComplete(true);
            levels.saveLevel(level);
        }
        levels.openLevel(7);
        activity = startLevel(7);
        for (int i = 0; i < 5; i++) {
            // Five hints reveal all five differences, which wins the level without a single tap.
            buyHint();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.complate_game_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.level_complete_layout).getVisibility());
        // Five hints cost 50, taking 80 down to 30, and the win adds 4, giving 34.
        assertEquals("34", money());
        assertFalse(ReminderInteractorImpl.getInstance().isNeededToShowReminder());
    }

    @Test
    public void recreatedGameAndListKeepOneScreenEach() {
        FragmentActivity game = GameTestSupport.recreate(GameActivity.class,
                GameActivity.createIntent(RuntimeEnvironment.getApplication(), 1, 1));
        // After recreation each screen must hold exactly one fragment, so restored state must not
        // add a second copy.
        assertEquals(1, game.getSupportFragmentManager().getFragments().size());
        FragmentActivity list = GameTestSupport.recreate(ListGameActivity.class, null);
        assertEquals(1, list.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void everyFifthLevelAsksForRatingOnce() {
        levels.openLevel(5);
        activity = startLevel(5);
        for (int i = 0; i < 5; i++) {
            // Winning level 5 through hints is what makes the next list screen ask for a rating.
            buyHint();
        }
        showList();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateUsDialog);
        assertTrue(rate.isShowing());
        rate.cancel();
        showList();
        // A second list shows no new dialog: the latest one is still the cancelled one, and it is
        // no longer showing.
        assertEquals(rate, ShadowDialog.getLatestDialog());
        assertFalse(rate.isShowing());
    }
}
