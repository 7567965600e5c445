/*
 * Routes taps on the tutorial start screen to the next screen, based on the tutorial step and
 * whether level 0 is complete. It keeps background music playing across screen changes through the
 * shared GameSettings.userMovingInGame flag. Each navigation sets the flag, onViewPaused skips
 * pausing while it is set, and onViewResumed clears it.
 */
package com.game.difference.image.find.clean.tutorial.presentation.start;

import android.content.Intent;

import com.game.difference.image.find.GameSettings;
import com.game.difference.image.find.clean.level.LevelInteractor;
import com.game.difference.image.find.clean.level.LevelInteractorImpl;
import com.game.difference.image.find.clean.sound.SoundInteractor;
import com.game.difference.image.find.clean.sound.SoundInteractorImpl;
import com.game.difference.image.find.clean.presentation.list.ListGameActivity;
import com.game.difference.image.find.clean.presentation.start.StartActivity;
import com.game.difference.image.find.clean.tutorial.presentation.list.ListGameTutorialActivity;
import com.game.difference.image.find.clean.tutorial.presentation.tutorial.TutorialActivity;
import com.game.difference.image.find.clean.tutorial.state.TutorialManager;
import com.game.difference.image.find.clean.tutorial.state.TutorialState;

public class TutorialStartPresenter implements StartContract.StartPresenter {

    private StartContract.StartView mView;
    private SoundInteractor soundInteractor;
    private TutorialState tutorialInteractor;

    /**
     * Presenter for the tap-to-play screen. It shares the GameSettings.userMovingInGame music flag
     * with the other presenters.
     */
    public TutorialStartPresenter(StartContract.StartView view) {
        mView = view;
        soundInteractor = SoundInteractorImpl.getInstance();
        tutorialInteractor = TutorialManager.create();
    }
    @Override
    public void onStartGameClicked() {
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
        GameSettings.userMovingInGame = true;
        // The flag is set before the intent starts, so this screen's pause leaves the music on.
        mView.openIntent(ListGameActivity.newIntent(mView.getHostActivity(), "default"));
    }

    @Override
    public void onViewResumed() {
        if (soundInteractor.isMusicOn()) {
            // Music resumes only if it is switched on and no screen change is in progress; the
            // flag is reset afterwards either way.
            if (!GameSettings.userMovingInGame) {
                soundInteractor.resumeBackgroundMusic();
            }
        }
        GameSettings.userMovingInGame = false;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void onContainerClicked() {
        LevelInteractor levelInteractor = LevelInteractorImpl.getInstance(mView.getHostActivity());
        int stepUserInTutorial = tutorialInteractor.getStep();
        Intent intent;
        // Example: step 5 with level 0 complete opens the tutorial list, and step 5 with level 0
        // incomplete opens TutorialActivity. Step -1 fails the first test and opens StartActivity.
        // Level 0 is read only when the step is at least 4.
        if (stepUserInTutorial >= 4
                && levelInteractor.getLevel(0).isComplete()) {
            intent = ListGameTutorialActivity.createIntent(mView.getHostActivity(), "tutorial");
        } else if (stepUserInTutorial == -1){
            intent = StartActivity.createIntent(mView.getHostActivity());
        } else {
            intent = TutorialActivity.createIntent(mView.getHostActivity());
        }
        // The intent opens in a new task with cleared top. finishAffinity then closes this screen
        // and the activities below it that share its affinity, so back cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GameSettings.userMovingInGame = true;
        mView.openIntent(intent);
        mView.getHostActivity().finishAffinity();
    }

    @Override
    public void onViewPaused() {
        if (!GameSettings.userMovingInGame) {
            soundInteractor.pauseBackgroundMusic();
        }
    }

    @Override
    public void onViewVisible() {
    }
}
