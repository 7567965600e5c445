/*
 * Drives the bank screen inside ListGameActivity: openBank starts the list, taps its plus button
 * and returns the row of packs, and bank finds the BankFragment by its class's simple name.
 * Whether a purchase credits coins follows the static flag set through c.setPurchasePaid, which is
 * put back to false after each test. The tests cover the four packs' amounts and prices, an unpaid
 * and a paid purchase, the no-internet and ad-not-loaded dialogs, the ten-minute wait between
 * rewarded videos, and products already owned being granted when the list starts. A media info
 * provider records every sound source so the played sounds can be checked.
 */
package com.game.difference.image.find.clean.presentation.bank;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.a.a.a.c;
import com.a.a.a.a.i;
import com.game.difference.image.find.GameTestSupport;
import com.game.difference.image.find.clean.coins.CoinInteractorImpl;
import com.game.difference.image.find.clean.data.repository.preferences.GameSettingsImpl;
import com.game.difference.image.find.clean.presentation.list.ListGameActivity;
import com.game.difference.image.find.clean.util.dialog.DialogHelper.DialogType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import find.image.difference.game.com.ver.three.red.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bank opened by the level list's plus button, purchases through the billing
 * stand-in, the rewarded video and the restoring of owned products. Native graphics, as the
 * packs' price texts are auto-sized from measured text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BankTest {

    /**
     * Filled by the media info provider with the data source of each player that is prepared
     * during the test.
     */
    private final List<DataSource> sounds = new ArrayList<>();
    /**
     * Kept so tests can pause and resume the list activity and reach its fragment manager.
     */
    private ActivityController<ListGameActivity> controller;

    @Before
    public void setUp() {
        GameTestSupport.reset();
        // Gives every source 60,000 ms of media with no preparation delay; ShadowMediaPlayer needs
        // this info for any source it plays.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
    }

    @After
    public void tearDown() {
        // The paid flag is static, so it is put back to false to keep a paid test from affecting
        // the next one.
        c.setPurchasePaid(false);
    }

    @Test
    public void unpaidPurchaseCreditsNothingAndReenablesButtons() {
        ViewGroup items = openBank();
        // Rows are expected in this order: 100, 300, 750 and 1200 coins, each with its price text.
        String[][] packs = {{"100", "$ 1.49"}, {"300", "$ 3.49"}, {"750", "$ 7.49"}, {"1200", "$ 14.59"}};
        assertEquals(4, items.getChildCount());
        for (int k = 0; k < 4; k++) {
            View item = items.getChildAt(k);
            assertEquals(packs[k][0], text(item, R.id.text_coin_sum));
            assertEquals(packs[k][1], text(item, R.id.text_coin_buy_sum));
            assertNotNull(item.findViewById(R.id.image_coins).getBackground());
        }
        int coins = balance();
        // The cancel button's clickability shows whether the buy buttons are enabled: it turns off
        // while a purchase is pending and comes back when the purchase ends.
        View cancel = view(R.id.button_cancel);

        buy(items, 1);
        assertFalse(cancel.isClickable());
        // Waits for the unpaid purchase to end; the balance must not change.
        GameTestSupport.idleUntil(cancel::isClickable);
        assertEquals(coins, balance());

        // A second tap must disable the buttons again, which shows they were enabled again after
        // the unpaid purchase.
        buy(items, 2);
        assertFalse("the buy buttons take a tap again", cancel.isClickable());
    }

    @Test
    public void paidPurchaseCreditsPackFliesCoinAndConsumesIt() {
        ViewGroup items = openBank();
        int coins = balance();
        ViewGroup root = (ViewGroup) bank().getView();
        // Set after the bank is open and before the tap, so only this purchase is paid.
        c.setPurchasePaid(true);

        buy(items, 1);
        // Pack 1 is the 300-coin pack.
        GameTestSupport.idleUntil(() -> balance() == coins + 300);
        // Checked on a separately built c: its e() must be empty once the bought pack has been
        // consumed.
        assertTrue(new c(RuntimeEnvironment.getApplication(), "", null).e().isEmpty());
        assertTrue(view(R.id.button_cancel).isClickable());
        // The flying coin is added to the fragment's root as a second child with an animation;
        // once it is removed only one child is left.
        assertEquals(2, root.getChildCount());
        assertNotNull(root.getChildAt(1).getAnimation());

        GameTestSupport.idleUntil(() -> root.getChildCount() == 1);
        // Copied before the reference player below is created, since preparing that player adds
        // its own source to sounds.
        List<DataSource> played = new ArrayList<>(sounds);
        MediaPlayer medium = MediaPlayer.create(RuntimeEnvironment.getApplication(),
                R.raw.user_bought_medium_coins);
        // The 300 pack plays the medium-coins sound; the reference player supplies that sound's
        // data source for the comparison.
        assertTrue(played.contains(shadowOf(medium).getDataSource()));
    }

    @Test
    public void offlinePurchaseShowsNoInternetDialog() {
        ViewGroup items = openBank();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the purchase is refused with the no-internet dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        buy(items, 0);
        controller.get().getSupportFragmentManager().executePendingTransactions();
        assertNotNull(controller.get().getSupportFragmentManager()
                .findFragmentByTag(DialogType.DIALOG_NO_INTERNET.name()));
        // The refused attempt leaves the buy buttons enabled.
        assertTrue(view(R.id.button_cancel).isClickable());
    }

    @Test
    public void rewardedVideoCreditsFiveCoinsThenWaits() {
        openBank();
        GameTestSupport.idleUntil(() -> true);
        int coins = balance();
        View watch = view(R.id.button_bank_watch_video);
        assertTrue(watch.isClickable());

        watch.performClick();
        // The video plays in the ad's own activity, which pauses this one until it closes.
        controller.pause();
        // The five coins are credited while the list is paused.
        GameTestSupport.idleUntil(() -> balance() == coins + 5);
        controller.resume();
        GameTestSupport.idleUntil(() -> true);
        // After the reward the button is disabled and its text counts down the ten-minute wait,
        // which starts at 00:09.
        assertFalse(watch.isClickable());
        assertTrue(text(bank().getView(), R.id.text_button_bank_watch_video).startsWith("00:09:"));
    }

    @Test
    public void watchTappedBeforeTheAdLoadedShowsNotLoadedDialog() {
        // The bank asks for the ad as it opens; the tap comes before it has loaded.
        openBank();
        view(R.id.button_bank_watch_video).performClick();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        assertNotNull(controller.get().getSupportFragmentManager()
                .findFragmentByTag(DialogType.DIALOG_REWARDED_VIDEO_NOT_LOADED.name()));
    }

    @Test
    public void videoWatchedFourMinutesAgoWaitsSixMoreMinutes() {
        // The last video counts as watched 240,000 ms, four minutes, ago, so six minutes of the
        // ten-minute wait remain.
        GameSettingsImpl.getInstance().setTimeWatchRewardedCounter(System.currentTimeMillis() - 240_000);
        openBank();
        GameTestSupport.idleUntil(() -> true);
        View watch = view(R.id.button_bank_watch_video);
        assertFalse(watch.isClickable());
        // The wait is counted on the wall clock, which runs on while the host starts the screens.
        assertTrue(text(bank().getView(), R.id.text_button_bank_watch_video).matches("00:0[56]:\\d\\d"));

        // After five more minutes, under a minute is left and the button stays off; one more
        // minute ends the wait and brings back the button's label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertFalse(watch.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(watch.isClickable());
        assertEquals(controller.get().getString(R.string.ad_watch_reward_video_button),
                text(bank().getView(), R.id.text_button_bank_watch_video));
    }

    @Test
    public void ownedProductsAreGrantedAndConsumedWhenBillingIsReady() {
        // A pack paid for earlier whose purchase the app never heard of, so it stays owned.
        c.setPurchasePaid(true);
        // The listener passed here ignores every callback.
        c store = new c(RuntimeEnvironment.getApplication(), "", new c.b() {
            public void a(String productId, i details) { }
            public void b_() { }
            public void a(int errorCode, Throwable error) { }
            public void b() { }
        });
        // Buys the 750 pack while purchases are paid, then waits until e() lists it as owned.
        store.a(null, "coins_buy_750");
        GameTestSupport.idleUntil(() -> !store.e().isEmpty());
        store.c();
        // Purchases are unpaid again before the list starts, so only the pack already owned can
        // raise the balance.
        c.setPurchasePaid(false);
        int coins = balance();

        controller = Robolectric.buildActivity(ListGameActivity.class).setup();
        // Starting the list must credit the 750 coins and leave nothing owned.
        GameTestSupport.idleUntil(() -> balance() == coins + 750 && store.e().isEmpty());
    }

    private BankFragment bank() {
        return (BankFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(BankFragment.class.getSimpleName());
    }

    /**
     * Starts the level list, taps its plus button and returns the bank's pack rows.
     */
    private ViewGroup openBank() {
        controller = Robolectric.buildActivity(ListGameActivity.class).setup();
        controller.get().findViewById(R.id.money_button_plus).performClick();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        return (ViewGroup) view(R.id.bank_item_layout);
    }

    /**
     * Looks the id up inside the bank fragment's view, not the activity's whole layout.
     */
    private View view(int id) {
        return bank().getView().findViewById(id);
    }

    private static void buy(ViewGroup items, int pack) {
        items.getChildAt(pack).findViewById(R.id.button_buy).performClick();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int balance() {
        // Reads the second slot of the snapshot, the current balance; a read also clears the
        // recorded change, which these tests do not depend on.
        return CoinInteractorImpl.getInstance().getCoinSnapshot()[1];
    }
}
