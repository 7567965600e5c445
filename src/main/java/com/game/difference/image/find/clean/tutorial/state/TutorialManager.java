/*
 * Tracks tutorial progress on top of a stored step. Each instance reads and writes through its own
 * TutorialStepStorage, so instances share the step through preferences, not through memory.
 * advanceStep counts up until the step passes 5, then stores -1. The tutorial counts as complete
 * when either the game settings flag is set or the stored step is -1.
 */
package com.game.difference.image.find.clean.tutorial.state;

import android.util.Log;

import com.game.difference.image.find.clean.data.repository.preferences.GameSettingsImpl;
import com.game.difference.image.find.clean.tutorial.storage.TutorialStepStorage;
import com.game.difference.image.find.clean.tutorial.storage.TutorialStepStore;

public class TutorialManager implements TutorialState {
    private TutorialStepStore stepStore = new TutorialStepStorage();

    private TutorialManager() {
    }

    public static TutorialState create() {
        return new TutorialManager();
    }

    @Override
    public int getStep() {
        return this.stepStore.getStep();
    }

    @Override
    public int advanceStep() {
        int step = this.stepStore.getStep();
        // -1 marks the tutorial as ended
        step = step > 5 ? -1 : step + 1;
        this.stepStore.setStep(step);
        return step;
    }

    @Override
    public void setStep(int step) {
        this.stepStore.setStep(step);
    }

    @Override
    public boolean isComplete() {
        boolean isTutorialComplete = GameSettingsImpl.getInstance().isTutorialComplete();
        boolean isTutorialEnded = this.getStep() == -1;
        Log.e("TAG_TutInterImpl", "mTutorialRepo.isTutorialComplete() = " + isTutorialComplete);
        Log.e("TAG_TutInterImpl", "getCurStepTutorial() == TUTORIAL_ENDED = " + isTutorialEnded);
        return isTutorialComplete || isTutorialEnded;
    }
}
