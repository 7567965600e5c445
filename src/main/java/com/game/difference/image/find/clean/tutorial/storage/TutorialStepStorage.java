package com.game.difference.image.find.clean.tutorial.storage;

import android.content.SharedPreferences;

import com.game.difference.image.find.App;

public class TutorialStepStorage implements TutorialStepStore {
    private final String stepKey = "current_step_tutorial";
    private final String completeKey = "is_tutorial_complete";
    /**
     * Mode 0 is Context.MODE_PRIVATE. A step that has never been saved reads as 0.
     */
    private SharedPreferences preferences = App.getAppContext().getSharedPreferences("tutorial_shared_pref", 0);

    public TutorialStepStorage() {
    }

    @Override
    public int getStep() {
        return this.preferences.getInt("current_step_tutorial", 0);
    }

    @Override
    public void setStep(int step) {
        // apply() returns before the write reaches disk; a later getStep on the same preferences
        // already sees the new value.
        this.preferences.edit().putInt("current_step_tutorial", step).apply();
    }
}
