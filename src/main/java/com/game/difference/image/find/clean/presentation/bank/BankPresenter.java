/*
 * Runs the coin shop's logic: button clicks play a sound and log analytics, purchases go through
 * the hosting BankActivity, and rewarded videos are shown through AdManager with a ten-minute
 * cooldown kept in GameSettings. Results come back through the listener interfaces it implements.
 * A successful purchase adds coins, animates them and re-enables the buy buttons, a failed one
 * only re-enables them, and onAnimationEnd adds five coins. onLevelChanged, reached through the
 * SoundLevelListener handed to animateCoins, plays the purchase sound. After onDestroy the view is
 * gone, so the purchase and loading callbacks check it for null first.
 */
package com.game.difference.image.find.clean.presentation.bank;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.game.difference.image.find.GameSettings.SoundEffect;
import com.game.difference.image.find.clean.data.repository.preferences.GameSettings;
import com.game.difference.image.find.clean.data.repository.preferences.GameSettingsImpl;
import com.game.difference.image.find.clean.analytics.AnalyticsInteractor;
import com.game.difference.image.find.clean.analytics.AnalyticsInteractorImpl;
import com.game.difference.image.find.clean.coins.CoinInteractor;
import com.game.difference.image.find.clean.coins.CoinInteractorImpl;
import com.game.difference.image.find.clean.sound.SoundInteractor;
import com.game.difference.image.find.clean.sound.SoundInteractorImpl;
import com.game.difference.image.find.clean.util.ads.AdManager;
import com.game.difference.image.find.clean.util.dialog.DialogHelper;
import com.game.difference.image.find.clean.util.sound.SoundLevelListener;

public class BankPresenter
        implements LoadingListener, PurchaseListener, AnimationListener, BankContract.Presenter,
        SoundLevelListener {

    private BankContract.View view;
    private CoinInteractor coinInteractor;
    private GameSettings rewardTimeRepository;
    private AdManager rewardedAdManager;
    private AnalyticsInteractor analyticsTracker;
    private SoundInteractor soundInteractor;

    public BankPresenter(BankContract.View view) {
        this.view = view;
        coinInteractor = CoinInteractorImpl.getInstance();
        rewardTimeRepository = GameSettingsImpl.getInstance();
        rewardedAdManager = AdManager.getInstance(view.getActivity());
        analyticsTracker = AnalyticsInteractorImpl.getInstance();
        soundInteractor = SoundInteractorImpl.getInstance();
    }

    @Override
    public void checkRewardTimer() {
        // The stored value is when the last rewarded video was started. Example: started 240000 ms
        // ago gives disabled buttons and 360000 ms shown; only more than 600000 ms elapsed
        // re-enables, so at exactly 600000 the view shows 0 left.
        long timeRewarded = rewardTimeRepository.getTimeWatchRewardedCounter();
        long timeAds = System.currentTimeMillis();
        // the rewarded video may be watched again after 10 minutes
        if (timeAds - timeRewarded > 600000L) {
            view.setButtonsEnabled(true);
        } else {
            view.setButtonsEnabled(false);
            view.showTimeLeft(600000L - (timeAds - timeRewarded));
        }
    }

    @Override
    public void buyCoins(final int sumToBuy, String productId) {
        soundInteractor.playSound(SoundEffect.CLICK_BUTTON);
        Log.e("Tag","*** buyCoins: sumToBuy = " + sumToBuy);
        analyticsTracker.logEventBuyCoins(sumToBuy, true);
        ((BankActivity) view.getActivity()).purchaseCoins(this, sumToBuy, productId, this);
    }

    @Override
    public void trackBankButton() {
        analyticsTracker.logEventClickOnButton("button_bank");
    }

    @Override
    public void trackClick() {
        soundInteractor.playSound(SoundEffect.CLICK_BUTTON);
    }

    @Override
    public void onWatchAdsClicked() {
        soundInteractor.playSound(SoundEffect.CLICK_BUTTON);
        if (rewardedAdManager.isRewardedReady()) {
            analyticsTracker.logEventClickOnButton("button_watch_ads");
            rewardedAdManager.showRewardedVideo(this);
            // Stamps the cooldown start that checkRewardTimer reads, at the moment the video is
            // asked to show.
            rewardTimeRepository.setTimeWatchRewardedCounter(System.currentTimeMillis());
        } else {
            // Passed as both of the dialog's last two callbacks; each re-enables the buy buttons.
            View.OnClickListener onVisible = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.setBuyButtonsClickable(true);
                }
            };

            DialogHelper.showDialog(view.getActivity(), DialogHelper.DialogType.DIALOG_REWARDED_VIDEO_NOT_LOADED, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    soundInteractor.playSound(SoundEffect.CLICK_BUTTON);
                    // The dialog fragment is found by its dialog type's enum name used as the tag.
                    dismissFragment(DialogHelper.DialogType.DIALOG_REWARDED_VIDEO_NOT_LOADED.name());
                    view.setBuyButtonsClickable(true);
                }
            }, onVisible, onVisible);
        }
    }

    @Override
    public void onAnimationEnd() {
        // Fixed reward of five coins per finished animation.
        this.coinInteractor.addCoins(5);
    }

    @Override
    public void onPurchaseSuccess(int paidCoins) {
        Log.e("Tag","*** successPurchase!!!! coins = " + paidCoins);
        analyticsTracker.logEventBuyCoins(paidCoins, false);
        // onDestroy nulls the interactor, so a late success fetches the singleton again and the
        // coins are still credited.
        if (coinInteractor == null) {
            coinInteractor = CoinInteractorImpl.getInstance();
        }
        this.coinInteractor.addCoins(paidCoins);
        Log.d("AnimationCommonTag","coinsBankAnimate: bank presenter successPurchase");
        if (this.view != null) {
            // Passing this as SoundLevelListener routes level changes to onLevelChanged.
            this.view.animateCoins(this, paidCoins);
            view.setBuyButtonsClickable(true);
        }
    }

    @Override
    public void onPurchaseFailed() {
        Log.e("Tag","*** fail Purchase!!!! ");
        if (this.view != null) {
            view.setBuyButtonsClickable(true);
        }
    }

    /**
     * Pops the back stack of the manager that holds the fragment; does nothing if no fragment has
     * the tag.
     */
    private void dismissFragment(String fragmentTag) {
        Fragment fragment = ((AppCompatActivity)view.getActivity()).getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null) {
            fragment.getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        // Only these three references are dropped; the ad manager, analytics and sound interactors
        // stay set.
        view = null;
        coinInteractor = null;
        rewardTimeRepository = null;

    }

    @Override
    public void setLoading(boolean isVisible) {
        if (this.view != null) {
            // The flag is passed straight through: true makes the buy buttons clickable, false
            // blocks them.
            this.view.setBuyButtonsClickable(isVisible);
        }
    }

    @Override
    public void onLevelChanged(int level) {
        soundInteractor.playPurchaseSound(level);
    }

}
