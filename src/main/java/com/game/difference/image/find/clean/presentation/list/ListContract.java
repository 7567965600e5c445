/*
 * Pairs the level-list screen's view and presenter. ListView holds what a presenter can tell the
 * screen, from showing levels, dialogs and coin counts to scrolling, animating and starting
 * intents. ListPresenter holds the loading, click, lifecycle and money calls the screen makes.
 */
package com.game.difference.image.find.clean.presentation.list;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.game.difference.image.find.clean.level.Level;

import java.util.List;

public interface ListContract {

    interface ListView {

        void showDialog(AlertDialog alert);

        void showLevels(List<Level> cards);

        void scrollToLevel(int firstLockedLevelNumber);

        void scrollToLockedLevel(int lockLevelNumber);

        void updateLevel(Level level);

        void openLevel(Level level);

        Activity getHostActivity();

        void animateMoneyButton();

        void updateMoney(int[] coins);

        void animateLevelOpen(int levelNumber);

        void openGame(Intent intent);

        /**
         * Declares ActivityNotFoundException so that callers can handle a URL that no installed
         * app can open.
         */
        void openUrl(String url) throws ActivityNotFoundException;
    }

    interface ListPresenter {
        void loadLevels();

        void clickToView(int id);

        void exitGame();

        void resumeView(int selectedLevel);

        void refreshMoney();

        void onPauseView();

        void detachView();

        void animateLockLevel();

        void openBankFragment();
    }
}
