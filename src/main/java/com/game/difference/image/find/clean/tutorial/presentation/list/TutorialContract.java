/*
 * Extends the shared list contract with tutorial-only calls. The presenter reports the tutorial
 * step, hint state and money-lock state, and the view can lock scrolling and the money button.
 */
package com.game.difference.image.find.clean.tutorial.presentation.list;

import android.content.Intent;

import com.game.difference.image.find.clean.presentation.list.ListContract;

public interface TutorialContract {

    interface TutorialPresenter extends ListContract.ListPresenter {
        /**
         * TutorialFragment reloads the levels when this returns 4 or 5.
         */
        int getStep();

        boolean isHintShown();

        /**
         * When true, TutorialFragment disables the money plus button on resume.
         */
        boolean isMoneyLocked();
    }

    interface TutorialView extends ListContract.ListView {
        @Override
        void openGame(Intent intent);

        void setScrollEnabled(boolean enable);

        void setMoneyButtonEnabled(boolean enabled);

        @Override
        void openUrl(String path);
    }
}
