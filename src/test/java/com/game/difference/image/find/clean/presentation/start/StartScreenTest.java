/*
 * Checks the start screen's music and its buttons. setUp keeps the activity controller so the test
 * can pause and resume the screen and see the music stop and start again. The buttons are then
 * pressed in turn, and each is checked by the activity it starts or the fragment it shows. The
 * second test covers More games with no store app and then with no network.
 */
package com.game.difference.image.find.clean.presentation.start;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.game.difference.image.find.GameTestSupport;
import com.game.difference.image.find.clean.presentation.dialog.settings.SettingsFragment;
import com.game.difference.image.find.clean.presentation.list.ListGameActivity;
import com.game.difference.image.find.clean.util.dialog.DialogHelper;
import com.game.difference.image.find.clean.util.dialog.MessageDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import find.image.difference.game.com.ver.three.red.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start screen's music and its Play, Settings and More games buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    private ActivityController<StartActivity> controller;
    private StartActivity activity;

    @Before
    public void setUp() {
        GameTestSupport.reset();
        controller = GameTestSupport.startScreen();
        activity = controller.get();
    }

    @Test
    public void musicFollowsTheScreenAndButtonsOpenLevelListSettingsAndStore() throws Exception {
        assertTrue(GameTestSupport.musicPlaying());
        // Pausing the screen must stop the music, and resuming it must restart it.
        controller.pause();
        assertFalse(GameTestSupport.musicPlaying());
        controller.resume();
        assertTrue(GameTestSupport.musicPlaying());

        activity.findViewById(R.id.button_start_layout).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListGameActivity.class.getName(), list.getComponent().getClassName());

        activity.findViewById(R.id.setting_layout).performClick();
        GameTestSupport.idleUntil(() -> true);
        // Settings open in the fragment container over the start screen, which stays shown beneath
        // them.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof SettingsFragment);
        assertTrue(activity.findViewById(R.id.button_start_layout).isShown());

        activity.findViewById(R.id.more_game_layout).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
    }

    @Test
    public void moreGamesOfflineShowsNoInternetAndWithoutStoreAToast() {
        // With activity checking on, no activity resolves the store intent, so nothing is started
        // and a toast reports the missing market app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.more_game_layout).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes More games show the no-internet message dialog instead of
        // trying the store.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.more_game_layout).performClick();
        GameTestSupport.idleUntil(() -> true);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(
                DialogHelper.DialogType.DIALOG_NO_INTERNET.name()) instanceof MessageDialogFragment);

        // OK must remove the dialog from the fragment manager.
        activity.findViewById(R.id.button_ok).performClick();
        GameTestSupport.idleUntil(() -> true);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(
                DialogHelper.DialogType.DIALOG_NO_INTERNET.name()));
    }
}
