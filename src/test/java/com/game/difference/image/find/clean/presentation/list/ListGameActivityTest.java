/*
 * Checks the level list screen on a freshly filled game: the cards it binds, the coin balance it
 * shows, the game it starts and the purchase of locked levels through the open-level dialog. setUp
 * builds the screen and waits until the card at position 5 is bound, and card() reads a bound card
 * by its adapter position. rate() rebuilds the screen with the rating reminder due, then feeds
 * stars to the rating bar to see where each rating leads.
 */
package com.game.difference.image.find.clean.presentation.list;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.game.difference.image.find.GameTestSupport;
import com.game.difference.image.find.clean.coins.CoinInteractorImpl;
import com.game.difference.image.find.clean.level.LevelInteractorImpl;
import com.game.difference.image.find.clean.presentation.bank.BankFragment;
import com.game.difference.image.find.clean.presentation.game.GameActivity;
import com.game.difference.image.find.clean.reminder.ReminderInteractorImpl;
import com.game.difference.image.find.clean.util.dialog.RateUsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import find.image.difference.game.com.ver.three.red.R;

import static com.game.difference.image.find.clean.presentation.game.GameActivityTest.clickOk;
import static com.game.difference.image.find.clean.presentation.game.GameActivityTest.fillLevels;
import static com.game.difference.image.find.clean.presentation.game.GameActivityTest.tagged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The level list shows its cards and coins, opens a game and sells a locked level.
 */
@RunWith(RobolectricTestRunner.class)
public class ListGameActivityTest {

    private ListGameActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        fillLevels();
        activity = Robolectric.buildActivity(ListGameActivity.class).setup().get();
        GameTestSupport.idleUntil(() -> activity.findViewById(R.id.recycler_view) != null);
        list = activity.findViewById(R.id.recycler_view);
        GameTestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(5) != null);
    }

    private View card(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsCardsAndCoinsAndOpensGame() {
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("Level 1", ((TextView) card(1).findViewById(R.id.level_number_text)).getText().toString());
        // Card pictures load after binding, so the star is checked only once the top image has a
        // drawable.
        GameTestSupport.idleUntil(() -> ((ImageView) card(1).findViewById(R.id.image_top)).getDrawable() != null);
        ImageView star = card(1).findViewById(R.id.star_view_1);
        // A level that hasn't been won shows a hidden star.
        assertEquals(R.drawable.ic_star_hide, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, card(4).findViewById(R.id.level_close_layout).getVisibility());
        assertEquals(View.VISIBLE, card(5).findViewById(R.id.level_close_layout).getVisibility());
        // A locked card's number stays clear of the veil and dark on the grey card.
        TextView locked = card(5).findViewById(R.id.level_number_text);
        // The lock veil must start at or below the bottom of the number's parent, so the veil
        // doesn't cover the number.
        assertTrue(card(5).findViewById(R.id.level_close_layout).getTop()
                >= ((View) locked.getParent()).getBottom());
        // A contrast ratio of at least 3 against the grey card colour keeps the locked number
        // readable.
        assertTrue(ColorUtils.calculateContrast(locked.getCurrentTextColor(),
                activity.getResources().getColor(R.color.colorGreyCardBackground)) >= 3);
        assertEquals("80", ((TextView) activity.findViewById(R.id.text_money)).getText().toString());

        card(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        // The level number travels in an int extra, and the default of -1 makes a missing extra
        // fail the check.
        assertEquals(2, started.getIntExtra("com.game.difference.image.find.tutorial.activity.level_number", -1));
    }

    @Test
    public void buysLockedLevelThenLowMoneyLeadsToBank() {
        card(5).performClick();
        clickOk(activity, "DIALOG_OPEN_LEVEL");
        // Buying level 5 opens it and takes 45 coins at once in the coin store, from 80 down to
        // 35.
        assertTrue(LevelInteractorImpl.getInstance(activity).getLevel(5).isOpen());
        assertEquals(35, CoinInteractorImpl.getInstance().getCoinSnapshot()[1]);
        View lock = card(5).findViewById(R.id.level_close_layout);
        assertNotNull(lock.getAnimation());
        assertEquals(View.INVISIBLE, lock.getVisibility());
        // The lock animates away right after the purchase but the balance text lags, so the text
        // is read only after two seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("35", ((TextView) activity.findViewById(R.id.text_money)).getText().toString());

        card(6).performClick();
        // The 35 coins left aren't enough for level 6, so confirming leads to the low-money
        // dialog. Only confirming that dialog opens the bank, and the balance stays at 35.
        clickOk(activity, "DIALOG_OPEN_LEVEL");
        assertNull(tagged(activity, BankFragment.class.getSimpleName()));
        clickOk(activity, "DIALOG_LOW_MONEY");
        assertNotNull(tagged(activity, BankFragment.class.getSimpleName()));
        assertEquals(35, CoinInteractorImpl.getInstance().getCoinSnapshot()[1]);
    }

    @Test
    public void highRatingOpensStoreAndLowRatingShowsFeedback() {
        assertEquals("market://details?id=" + activity.getPackageName(), rate(5).getDataString());
        // A one-star rating starts no activity and shows a feedback message instead.
        assertNull(rate(1));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals(activity.getString(R.string.tutorial_user_did_not_like_the_application),
                message.getText().toString());
    }

    /**
     * Asks for a rating as the list does after every fifth level, gives the stars and returns the
     * screen that the rating started, if any.
     */
    private Intent rate(int stars) {
        // Clearing the stored rating and requesting the reminder makes a new list screen show the
        // rating dialog.
        ReminderInteractorImpl.getInstance().setUserSetsRatingForApp(false);
        ReminderInteractorImpl.getInstance().setNeededToShowReminder(true);
        ListGameActivity list = Robolectric.buildActivity(ListGameActivity.class).setup().get();
        GameTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RateUsDialog
                && ShadowDialog.getLatestDialog().isShowing());
        RatingBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar);
        // Setting the rating in code lets the dialog react to it; the activity it starts, or null
        // if none, is returned.
        bar.setRating(stars);
        return shadowOf(list).getNextStartedActivity();
    }
}
