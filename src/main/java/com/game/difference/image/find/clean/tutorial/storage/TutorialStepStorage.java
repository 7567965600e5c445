/*
 * Stores the tutorial step as an int in private shared preferences, opened once per instance from
 * the app context.
 */
package com.game.difference.image.find.clean.tutorial.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.difference.image.find.App;

public class TutorialStepStorage implements TutorialStepStore {
    private final String stepKey = "current_step_tutorial";
    private final String completeKey = "is_tutorial_complete";
    /**
     * A step that has never been saved reads as 0.
     */
    private SharedPreferences preferences = App.getAppContext().getSharedPreferences("tutorial_shared_pref", Context.MODE_PRIVATE);

    public TutorialStepStorage() {
    }

    @Override
    public int getStep() {
        return this.preferences.getInt(stepKey, 0);
    }

    @Override
    public void setStep(int step) {
        // apply() writes to disk in the background, but the in-memory preferences hold the new
        // value at once, so a getStep right after returns it.
        this.preferences.edit().putInt(stepKey, step).apply();
    }
}
