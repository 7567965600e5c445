package com.game.difference.image.find;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.game.difference.image.find.clean.presentation.start.StartActivity;
import com.game.difference.image.find.clean.sound.SoundInteractorImpl;
import com.game.difference.image.find.clean.tutorial.presentation.start.StartTutorialActivity;
import com.game.difference.image.find.clean.tutorial.presentation.start.TutorialStartFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import find.image.difference.game.com.ver.three.red.R;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every test of the app needs from the host: the singletons of an earlier test forgotten, the
 * billing stand-in back to unpaid, media info for the raw sounds, and a way to wait for work that
 * the app does off the main thread.
 */
public final class GameTestSupport {

    private static final String[] SINGLETONS = {
            "com.game.difference.image.find.clean.util.ads.AdManager",
            "com.game.difference.image.find.clean.level.LevelInteractorImpl",
            "com.game.difference.image.find.clean.sound.SoundInteractorImpl",
            "com.game.difference.image.find.clean.reminder.ReminderInteractorImpl",
            "com.game.difference.image.find.clean.coins.CoinInteractorImpl",
            "com.game.difference.image.find.clean.billing.BillingInteractorImpl",
            "com.game.difference.image.find.clean.locale.LocaleManagerImpl",
            "com.game.difference.image.find.clean.data.repository.levels.LevelRepositoryImpl",
            "com.game.difference.image.find.clean.data.repository.preferences.PrefsHelper",
            "com.game.difference.image.find.clean.data.repository.preferences.GameSettingsImpl",
            "com.game.difference.image.find.clean.data.repository.analytics.AnalyticsRepositoryImpl",
            "com.game.difference.image.find.clean.data.db.LevelDbHelper",
            "com.game.difference.image.find.clean.data.db.LevelDao",
            "com.game.difference.image.find.clean.analytics.AnalyticsInteractorImpl",
            "com.google.firebase.analytics.FirebaseAnalytics",
            "com.google.android.gms.analytics.GoogleAnalytics",
            "com.a.a.a.a.c",
    };

    private GameTestSupport() {
    }

    /**
     * Call first in each test, before the app's screens start.
     */
    public static void reset() {
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        try {
            for (String name : SINGLETONS) {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (field.getType() == boolean.class) {
                        field.setBoolean(null, false);
                    } else if (field.get(null) instanceof Collection) {
                        ((Collection<?>) field.get(null)).clear();
                    } else if (field.getName().equals("instance")) {
                        field.set(null, null);
                    }
                }
            }
            Field tracker = App.class.getDeclaredField("tracker");
            tracker.setAccessible(true);
            tracker.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the launcher as the app does and waits for its tap-to-play screen, which shows once
     * the level database is filled.
     */
    public static StartTutorialActivity launch() {
        StartTutorialActivity start = Robolectric.buildActivity(StartTutorialActivity.class).setup().get();
        idleUntil(() -> start.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof TutorialStartFragment);
        return start;
    }

    /**
     * Starts the start screen as the app does and waits until its level database is filled.
     */
    public static ActivityController<StartActivity> startScreen() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        View loading = controller.get().findViewById(R.id.db_populate);
        idleUntil(() -> loading.getVisibility() == View.GONE);
        return controller;
    }

    /**
     * Starts the screen again from the state its first instance saved, as after a rotation.
     */
    public static FragmentActivity recreate(Class<? extends FragmentActivity> screen, Intent intent) {
        Bundle saved = new Bundle();
        Robolectric.buildActivity(screen, intent).setup().saveInstanceState(saved);
        return Robolectric.buildActivity(screen, intent).setup(saved).get();
    }

    /**
     * Whether the background music that the sound interactor keeps is playing.
     */
    public static boolean musicPlaying() throws ReflectiveOperationException {
        Object manager = read(SoundInteractorImpl.getInstance(), "soundPlayer");
        MediaPlayer player = (MediaPlayer) read(manager, "backgroundPlayer");
        return player != null && player.isPlaying();
    }

    private static Object read(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Runs the main looper for the given milliseconds of its clock.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, 20 ms of its clock at a time, until the condition holds, giving
     * background tasks up to ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (true) {
            looper.idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
