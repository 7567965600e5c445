/*
 * The view gives out its activity, opens screens from intents and takes the music on/off state.
 * The presenter takes the three button clicks and the view's created, resume, pause and detach
 * events.
 */
package com.game.difference.image.find.clean.presentation.start;

import android.app.Activity;
import android.content.Intent;

/**
 * Contract between the start screen and its presenter.
 */
public interface StartContract {

    interface StartView {

        Activity getViewActivity();

        void openScreen(Intent intent);

        void setMusicOn(boolean isEnable);
    }

    interface StartPresenterContract {

        void onStartClick();

        void onSettingsClick();

        void onMoreGamesClick();

        void onViewCreated();

        void onResumeView();

        void onPauseView();

        void detachView();
    }
}
