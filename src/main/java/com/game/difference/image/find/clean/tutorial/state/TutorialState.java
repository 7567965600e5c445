/*
 * Lets callers read, set, advance and check completion of the tutorial step.
 */
package com.game.difference.image.find.clean.tutorial.state;

public interface TutorialState {
    int getStep();

    void setStep(int step);

    boolean isComplete();

    int advanceStep();
}
