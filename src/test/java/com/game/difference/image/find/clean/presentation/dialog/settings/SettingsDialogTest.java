/*
 * Drives the settings dialog that the start screen puts in its fragment container, under
 * Robolectric. setUp opens it from a reset game and waits for its switches. The tests press views
 * through click(), which works on the top fragment of that container and lets the app settle after
 * each press. After every switch they check that the image, the stored flag and the playing music
 * move together.
 */
package com.game.difference.image.find.clean.presentation.dialog.settings;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.game.difference.image.find.GameTestSupport;
import com.game.difference.image.find.clean.data.repository.preferences.GameSettingsImpl;
import com.game.difference.image.find.clean.presentation.settings.language.LanguageDialogFragment;
import com.game.difference.image.find.clean.presentation.start.StartActivity;
import com.game.difference.image.find.clean.util.dialog.DialogHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import find.image.difference.game.com.ver.three.red.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings dialog over the start screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    private StartActivity activity;

    @Before
    public void setUp() {
        GameTestSupport.reset();
        activity = GameTestSupport.startScreen().get();
        // The settings views exist only after the fragment transaction runs, so setUp waits until
        // the sound switch can be found.
        activity.findViewById(R.id.setting_layout).performClick();
        GameTestSupport.idleUntil(() -> activity.findViewById(R.id.sound_image) != null);
    }

    @Test
    public void switchesFlipTheirImagesAndSavedSettings() throws Exception {
        assertSwitch(R.id.sound_image, R.drawable.button_switch_on);
        assertSwitch(R.id.music_image, R.drawable.button_switch_on);
        // Both switches start on after a reset, and music is already playing on the start screen
        // under the dialog.
        assertTrue(GameTestSupport.musicPlaying());

        click(R.id.sound_image);
        assertSwitch(R.id.sound_image, R.drawable.button_switch_off);
        assertFalse(GameSettingsImpl.getInstance().isSound());

        click(R.id.music_image);
        assertSwitch(R.id.music_image, R.drawable.button_switch_off);
        assertFalse(GameSettingsImpl.getInstance().isMusic());
        assertFalse(GameTestSupport.musicPlaying());

        // A second click must turn music back on and restart playback, so the switch toggles
        // rather than only turning off.
        click(R.id.music_image);
        assertSwitch(R.id.music_image, R.drawable.button_switch_on);
        assertTrue(GameSettingsImpl.getInstance().isMusic());
        assertTrue(GameTestSupport.musicPlaying());
    }

    @Test
    public void rowsOpenLanguageAndMarketOrNoInternetAndCrossCloses() {
        click(R.id.setting_language_layout);
        assertTrue(top() instanceof LanguageDialogFragment);
        // Popping the back stack must bring the settings fragment back on top, which the following
        // clicks rely on.
        activity.getSupportFragmentManager().popBackStack();
        GameTestSupport.idleUntil(() -> top() instanceof SettingsFragment);

        click(R.id.setting_rate_layout);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());

        // With activity checking on, an intent that no activity can handle fails to start, so the
        // app is expected to show a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.button_rate_next);
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline, so the rate row shows
        // the no-internet dialog instead of the store.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(R.id.setting_rate_layout);
        assertNotNull(activity.getSupportFragmentManager()
                .findFragmentByTag(DialogHelper.DialogType.DIALOG_NO_INTERNET.name()));
        click(R.id.button_ok);
        assertTrue(top() instanceof SettingsFragment);

        // The cross removes the settings fragment, which is looked up by its class's simple name
        // as tag.
        click(R.id.button_cancel);
        assertNull(activity.getSupportFragmentManager()
                .findFragmentByTag(SettingsFragment.class.getSimpleName()));
    }

    /**
     * Views are found in the top fragment's view rather than the whole activity, so an id found in
     * two stacked screens resolves to the one on top.
     */
    private void click(int id) {
        Fragment top = top();
        top.getView().findViewById(id).performClick();
        GameTestSupport.idleUntil(() -> true);
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void assertSwitch(int id, int drawable) {
        ImageView image = activity.findViewById(id);
        // Compares the resource id the shown drawable was built from, so the on and off images
        // tell the switch states apart.
        assertEquals(drawable, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

}
