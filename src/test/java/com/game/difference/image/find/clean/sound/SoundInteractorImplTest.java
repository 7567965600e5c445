/*
 * Drives the start screen under Robolectric and checks the media players the sound code creates.
 * Every MediaPlayer built during a test is recorded through the shadow create listener, and the
 * helpers pick players out by raw resource id to read their shadow state. The first test taps the
 * settings, sound and music views. The second walks the activity lifecycle while idling the main
 * looper forward. The third turns both switches off, rebuilds the singletons through
 * GameTestSupport.reset and checks that no player is really playing.
 */
package com.game.difference.image.find.clean.sound;

import android.media.MediaPlayer;

import com.game.difference.image.find.GameSettings.SoundEffect;
import com.game.difference.image.find.GameTestSupport;
import com.game.difference.image.find.clean.presentation.start.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;

import find.image.difference.game.com.ver.three.red.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Effects and looping background music, each switched by its setting, as the start screen
 * and the settings dialog call them.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundInteractorImplTest {

    /**
     * Every MediaPlayer created during the test, in creation order, so the last entry for a
     * resource is its newest player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        GameTestSupport.reset();
        // Registered before any activity is built, so the players the activity creates on setup
        // are captured too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void effectsFollowSoundSwitchAndMusicFollowsMusicSwitch() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Setting up the start screen starts the background track, and the newest player for
        // R.raw.background is taken as that track.
        MediaPlayer music = last(R.raw.background);
        assertEquals(State.STARTED, shadowOf(music).getState());
        assertTrue(music.isLooping());

        // Opening the settings plays one click effect, so exactly one click player exists
        // afterwards.
        tap(activity, R.id.setting_layout);
        assertEquals(1, playersOf(R.raw.button_click).size());
        assertEquals(State.STARTED, shadowOf(last(R.raw.button_click)).getState());

        // With sound off, the existing click player ends up STOPPED and no new one is made. With
        // music off, the background player is left IDLE rather than paused.
        tap(activity, R.id.sound_image);
        tap(activity, R.id.music_image);
        assertEquals(1, playersOf(R.raw.button_click).size());
        assertEquals(State.STOPPED, shadowOf(last(R.raw.button_click)).getState());
        assertEquals(State.IDLE, shadowOf(music).getState());

        // Turning music back on may build a new background player, which is why last() is read
        // here and not the music variable.
        tap(activity, R.id.music_image);
        tap(activity, R.id.sound_image);
        assertEquals(State.STARTED, shadowOf(last(R.raw.background)).getState());
        assertEquals(2, playersOf(R.raw.button_click).size());
        assertEquals(State.STARTED, shadowOf(last(R.raw.button_click)).getState());
        // The first click player reaches END, the released state, once the second click player
        // exists.
        assertEquals(State.END, shadowOf(playersOf(R.raw.button_click).get(0)).getState());
    }

    @Test
    public void musicPausesWhenAppLeavesAndResumesWhereItWas() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // Moves the clock 5000 ms so the playing track's position passes 5000.
        GameTestSupport.idle(5000);
        MediaPlayer music = last(R.raw.background);
        // Pause then stop, as when the app goes to the background.
        start.pause().stop();
        int position = music.getCurrentPosition();
        assertTrue(position >= 5000);
        assertEquals(State.PAUSED, shadowOf(music).getState());

        // Time spent in the background must not move the position, and resuming must restart the
        // same player rather than build a new one.
        GameTestSupport.idle(5000);
        start.start().resume();

        assertEquals(music, last(R.raw.background));
        assertEquals(State.STARTED, shadowOf(music).getState());
        assertEquals(position, music.getCurrentPosition());
    }

    @Test
    public void switchesSurviveRestart() {
        // Each toggle returns the new value, so false means that switch is now off.
        SoundInteractor sound = SoundInteractorImpl.getInstance();
        assertFalse(sound.toggleSoundSetting());
        assertFalse(sound.toggleMusicSetting());

        // A new process: the singletons are built again from the stored settings.
        GameTestSupport.reset();
        // Obtained after the reset, so this interactor has to read both off switches back from
        // storage.
        sound = SoundInteractorImpl.getInstance();
        sound.playSound(SoundEffect.CLICK_BUTTON);
        sound.playBackgroundMusic();

        assertFalse(sound.isSoundOn());
        assertFalse(sound.isMusicOn());
        // Covers players made by either interactor; none may really be playing.
        for (MediaPlayer player : players) {
            assertFalse(shadowOf(player).isReallyPlaying());
        }
    }

    /**
     * Matches players on the shadow's source resource id; the result is empty when no player for
     * resId was made.
     */
    private List<MediaPlayer> playersOf(int resId) {
        List<MediaPlayer> found = new ArrayList<>();
        for (MediaPlayer player : players) {
            if (shadowOf(player).getSourceResId() == resId) {
                found.add(player);
            }
        }
        return found;
    }

    /**
     * Newest player for resId; get(-1) throws when there is none.
     */
    private MediaPlayer last(int resId) {
        List<MediaPlayer> found = playersOf(resId);
        return found.get(found.size() - 1);
    }

    private static void tap(StartActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles 100 ms so that work posted by the click runs before the asserts.
        GameTestSupport.idle(100);
    }
}
