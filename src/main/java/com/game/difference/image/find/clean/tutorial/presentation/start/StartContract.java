/*
 * The view supplies its host activity and opens intents. The presenter takes the start-game and
 * container clicks, the visible, paused and resumed events, and a detach call.
 */
package com.game.difference.image.find.clean.tutorial.presentation.start;

import android.app.Activity;
import android.content.Intent;

/**
 * Contract between the tutorial's tap-to-play screen and its presenter.
 */
public interface StartContract {

    interface StartView {

        Activity getHostActivity();

        void openIntent(Intent intent);
    }

    interface StartPresenter {

        void onStartGameClicked();

        void onContainerClicked();

        void onViewVisible();

        void onViewPaused();

        void onViewResumed();

        void detachView();
    }
}
