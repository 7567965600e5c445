/*
 * Robolectric tests of the launcher activity, StartTutorialActivity. One test watches the progress
 * overlay during a first run and then checks the level data that was written. The other sets the
 * tutorial step to -1 and checks that setup alone forwards to StartActivity and finishes the
 * launcher.
 */
package com.game.difference.image.find;

import android.content.Intent;
import android.view.View;

import com.game.difference.image.find.clean.level.LevelInteractorImpl;
import com.game.difference.image.find.clean.level.Level;
import com.game.difference.image.find.clean.presentation.start.StartActivity;
import com.game.difference.image.find.clean.tutorial.presentation.start.StartTutorialActivity;
import com.game.difference.image.find.clean.tutorial.presentation.start.TutorialStartFragment;
import com.game.difference.image.find.clean.tutorial.state.TutorialManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import find.image.difference.game.com.ver.three.red.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher fills the level database on a first run and routes by the tutorial state.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        // Clears the static state of the app's singletons so that this test does not inherit
        // levels, flags or instances from an earlier test.
        GameTestSupport.reset();
    }

    @Test
    public void firstRunFillsLevelsBehindProgressBarThenShowsTapToPlay() {
        // Only create() runs before the check: the later steps run the main looper, which may
        // already hold the fill's result.
        ActivityController<StartTutorialActivity> controller =
                Robolectric.buildActivity(StartTutorialActivity.class).create();
        StartTutorialActivity activity = controller.get();
        View overlay = activity.findViewById(R.id.db_populate);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The remaining lifecycle steps run only after the overlay check, so the fill cannot have
        // hidden it yet.
        controller.start().resume().visible();

        // Runs the main looper until the tap-to-play fragment is attached, for up to ten seconds;
        // the overlay must be gone by then.
        GameTestSupport.idleUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof TutorialStartFragment);
        assertEquals(View.GONE, overlay.getVisibility());

        List<Level> levels = LevelInteractorImpl.getInstance(activity).getAllLevels();
        // Expects eight levels with level 0 first. The values are the x and y of its first
        // difference and the x of its fifth; level 4 is open and level 5 still locked.
        assertEquals(8, levels.size());
        Level first = levels.get(0);
        assertEquals(0, first.getLevelNumber());
        assertEquals(63, first.getPoints()[0].getPointX());
        assertEquals(367, first.getPoints()[0].getPointY());
        assertEquals(607, first.getPoints()[4].getPointX());
        assertTrue(levels.get(4).isOpen());
        assertFalse(levels.get(5).isOpen());
    }

    @Test
    public void completedTutorialOpensStartScreen() {
        // Step -1 stands for a finished tutorial, so the launcher should route straight away.
        TutorialManager.create().setStep(-1);
        StartTutorialActivity activity = Robolectric.buildActivity(StartTutorialActivity.class).setup().get();

        // The shadow records the started intent instead of starting the activity, so only the
        // target class name is compared.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // Back from the start screen leaves the app instead of landing on the empty launcher.
        assertTrue(activity.isFinishing());
    }
}
