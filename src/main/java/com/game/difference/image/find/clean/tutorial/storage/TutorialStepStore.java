/*
 * A get and set contract for the stored tutorial step index.
 */
package com.game.difference.image.find.clean.tutorial.storage;

public interface TutorialStepStore {
    int getStep();

    void setStep(int step);
}
