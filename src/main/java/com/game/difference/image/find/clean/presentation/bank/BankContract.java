/*
 * Pairs the bank screen's view and presenter: the presenter answers button clicks, purchases and
 * the rewarded-video timer, and drives the view by enabling or disabling buttons, showing the
 * cooldown left and animating coin gains.
 */
package com.game.difference.image.find.clean.presentation.bank;

import android.app.Activity;

import com.game.difference.image.find.clean.util.sound.SoundLevelListener;

public interface BankContract {

    interface View {

        Activity getActivity();

        void animateCoins(final SoundLevelListener soundListener, int amount);

        void setBuyButtonsClickable(boolean clickable);

        void showTimeLeft(long millis);

        void setButtonsEnabled(boolean isEnabled);
    }

    interface Presenter {

        void checkRewardTimer();

        void buyCoins(int sumToBuy, String buyId);

        void trackBankButton();

        void trackClick();

        void onWatchAdsClicked();

        void onDestroy();
    }
}
