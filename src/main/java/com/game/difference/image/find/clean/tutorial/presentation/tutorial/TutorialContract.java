package com.game.difference.image.find.clean.tutorial.presentation.tutorial;

import android.content.Intent;
import android.view.View;

import com.game.difference.image.find.clean.level.PointDifference;
import com.game.difference.image.find.clean.presentation.game.GameContract;

/**
 * Tutorial versions of the game contracts. The presenter drives the steps, and the view shows the
 * overlay for each step.
 */
public interface TutorialContract {

    /**
     * Контракт Presenter туториала.
     */
    interface TutorialPresenter extends GameContract.GamePresenter {

        @Override
        void onViewCreated();

        void pausePresenter();

        @Override
        void onNextLevelClicked();

        boolean isMoneyPlusLocked();

        /**
         * Сообщает Presenter, что пользователь обработал текущий шаг туториала.
         */
        void onStepCompleted();

        int getCurrentStep();

        PointDifference getPointDifferences();

        @Override
        boolean isLevelComplete();

        void setFirstLayoutPending(boolean firstLayoutPending);

        /**
         * The fragment checks this on every global layout of the top image. While it is true, the
         * fragment shows the current step and clears the flag.
         */
        boolean isFirstLayoutPending();

        void showCurrentStep();

        View.OnClickListener getHintClickListener();
    }

    /**
     * Контракт View туториала.
     */
    interface TutorialView extends GameContract.GameView {

        @Override
        void hideTitle();

        void showZeroStep();

        /**
         * The point's coordinates are measured against a 720-pixel width. The view scales them to
         * its own width.
         */
        void showPointWithCursor(PointDifference pointDifference);

        void showFreeHintStep();

        void showFindFirstStep();

        void hideStepOverlay();

        void launchGame(Intent intent);
    }
}
