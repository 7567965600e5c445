/*
 * Checks the stored tutorial step. Every create() returns a state over the same stored value, so a
 * step written through one instance is read by a new one. Completion follows both the ended step
 * and the settings flag.
 */
package com.game.difference.image.find.clean.tutorial.state;

import com.game.difference.image.find.GameTestSupport;
import com.game.difference.image.find.clean.data.repository.preferences.GameSettingsImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TutorialManagerTest {

    @Before
    public void setUp() {
        GameTestSupport.reset();
    }

    @Test
    public void advanceStoresNextStepForEveryInstanceAndEndsPastTheLastStep() {
        TutorialState tutorial = TutorialManager.create();
        assertEquals(0, tutorial.getStep());
        // advanceStep returns the step it has just stored.
        assertEquals(1, tutorial.advanceStep());
        assertEquals(1, TutorialManager.create().getStep());
        assertFalse(tutorial.isComplete());

        // Advancing from step 6 stores -1, the ended marker, rather than 7.
        tutorial.setStep(6);
        assertEquals(-1, tutorial.advanceStep());
        assertTrue(TutorialManager.create().isComplete());
    }

    @Test
    public void settingsFlagCompletesTutorialAtAnyStep() {
        TutorialManager.create().setStep(5);
        // The settings flag overrides the stored step: step 5 is not the end, yet the tutorial
        // reads as complete.
        GameSettingsImpl.getInstance().setTutorialComplete(true);
        assertTrue(TutorialManager.create().isComplete());
    }
}
