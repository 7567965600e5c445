/*
 * Launches the tutorial start screen, writes the stored tutorial step directly through
 * TutorialManager, then clicks the tap-to-play view and reads which activity it started from the
 * shadow activity's queue of started intents.
 */
package com.game.difference.image.find.clean.tutorial.presentation.start;

import android.view.View;

import com.game.difference.image.find.GameTestSupport;
import com.game.difference.image.find.TutorialTest;
import com.game.difference.image.find.clean.presentation.start.StartActivity;
import com.game.difference.image.find.clean.tutorial.presentation.tutorial.TutorialActivity;
import com.game.difference.image.find.clean.tutorial.state.TutorialManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import find.image.difference.game.com.ver.three.red.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tap to play routes by the tutorial step (steps 0 and 4 with level 0 won run in TutorialTest).
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialStartPresenterTest {

    @Before
    public void setUp() {
        GameTestSupport.reset();
    }

    @Test
    public void laterStepWithLevelZeroUnwonReplaysGameAndEndedTutorialOpensStartScreen() {
        StartTutorialActivity start = GameTestSupport.launch();
        View tapToPlay = start.findViewById(R.id.container_tutorial);

        // With step 5 and level 0 not yet won, the tap opens the tutorial game again.
        TutorialManager.create().setStep(5);
        tapToPlay.performClick();
        // getNextStartedActivity removes the intent it returns, so the second check below sees
        // only the second tap's intent.
        assertEquals(TutorialActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // Step -1 is the ended marker, as TutorialManagerTest shows, so the tap goes to the
        // regular start screen.
        TutorialManager.create().setStep(-1);
        tapToPlay.performClick();
        assertEquals(StartActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
