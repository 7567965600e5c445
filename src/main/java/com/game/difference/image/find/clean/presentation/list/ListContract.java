package com.game.difference.image.find.clean.presentation.list;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.game.difference.image.find.clean.level2.Level;

import java.util.List;

/**
 * Contract between the level list screen and its presenter.
 */
public interface ListContract {

    interface ListView {

        void showDialog(AlertDialog alert);

        void setCards(List<Level> cards);

        void scrollToLevel(int firstLockedLevelNumber);

        void showLevel(Level level);

        void setTitle(String title);

        Activity getHostActivity();

        void setMoneyText(int amount);

        /**
         * Takes the same coin snapshot array that GamePresenter passes to its view.
         */
        void setMoney(int[] coins);

        void showLevelLocked(int levelNumber);

        void startGame(Intent intent);

        void unlockLevel(Level level);

        void showRatingDialog();
    }

    interface ListPresenter {
        void onViewCreated();

        /**
         * Receives the adapter position reported by CardAdapter.
         */
        void onLevelClick(int id);

        void onBackClicked();

        void onBuyLevel(int levelNumber);

        void onResume();

        void onPause();

        void onDestroy();

        void onRateClicked();

        void onPlusClicked();
    }
}
