/*
 * Manages ads as a singleton over the Mobile Ads SDK. It creates one interstitial and one rewarded
 * video ad and keeps each loaded by reloading after it closes or, for the rewarded ad, after a
 * failed load. Interstitials are rationed: onLevelCompleted counts levels and unlocks, and
 * showInterstitial shows only a loaded ad when unlocked on a qualifying count, then locks again.
 * Rewarded-ad availability is pushed to a single AdStateListener. showRewardedVideo stores a
 * one-shot AnimationListener that fires when the reward is granted.
 */
package com.game.difference.image.find.clean.util.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.game.difference.image.find.clean.presentation.bank.AnimationListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdManager implements AdController {
    private final String interstitialTag = "TAG_INTERSTITIAL";
    private final String admobTag = "TAG_Admob";
    private Context context;
    /**
     * Static and starting at -1, so the first onLevelCompleted makes it 0, which qualifies for an
     * interstitial.
     */
    private static int enterLevelCount = -1;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedAd;
    /**
     * Starts locked, so no interstitial shows before the first completed level.
     */
    private boolean interstitialLocked = true;
    private AdStateListener stateListener;
    /**
     * One-shot: set by showRewardedVideo, called and cleared in onRewarded.
     */
    private AnimationListener rewardListener;
    private static AdManager instance;

    public interface AdStateListener {
        /**
         * Called when the rewarded ad becomes available or stops being available.
         *
         * @param active {@code true} once a rewarded ad has loaded
         */
        void onAdStateChanged(boolean active);
    }

    private AdManager(Context context) {
        this.context = context;
        initAds();
    }

    /**
     * Only the first caller's context is kept; later calls return the existing instance and ignore
     * their context.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Initializes the SDK and then rebuilds both ads; the null checks in the load and show methods
     * call this again.
     */
    private void initAds() {
        MobileAds.initialize(context, "YOUR_ADMOB_APP_ID");
        createInterstitial();
        createRewardedAd();
    }

    private void createInterstitial() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                // Reloads on close so the next showInterstitial has an ad ready.
                loadInterstitial();
            }
        });
        loadInterstitial();
    }

    private void createRewardedAd() {
        // Loads first, then registers the callbacks.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
        loadRewardedAd();
        setRewardedCallbacks();
    }

    private void loadRewardedAd() {
        if (rewardedAd == null) {
            initAds();
        }
        // Requests only when no ad is loaded, so a ready ad is not replaced.
        if (!rewardedAd.isLoaded()) {
            rewardedAd.loadAd("YOUR_ADMOB_REWARDED_VIDEO_UNIT_ID",
                    new AdRequest.Builder().build());
        }
    }


    private void loadInterstitial() {
        if (interstitialAd == null) {
            createInterstitial();
        }
        // Same guard as the rewarded ad: a loaded interstitial is kept.
        if (!interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    private void setRewardedCallbacks() {
        // The state listener receives true only from onRewardedVideoAdLoaded(). Closing, rewarding,
        // leaving the app and load failure all report false.
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if (stateListener != null) {
                    stateListener.onAdStateChanged(true);
                }
                Log.d(admobTag, "setDefaultAdRewardedListener *********************** onRewardedVideoAdLoaded()");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.d(admobTag, "setDefaultAdRewardedListener *********************** onRewardedVideoAdOpened()");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.e(admobTag, "setDefaultAdRewardedListener *********************** onRewardedVideoAdOpened()");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (stateListener != null) {
                    stateListener.onAdStateChanged(false);
                }
                loadRewardedAd();
                Log.d(admobTag, "setDefaultAdRewardedListener *********************** onRewardedVideoAdClosed()");
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.d(admobTag, "setDefaultAdRewardedListener *********************** onRewarded()");
                if (stateListener != null) {
                    stateListener.onAdStateChanged(false);
                }
                if (rewardListener != null) {
                    rewardListener.onAnimationEnd();
                    rewardListener = null;
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.d(admobTag, "setDefaultAdRewardedListener *********************** onRewardedVideoAdLeftApplication()");
                if (stateListener != null) {
                    stateListener.onAdStateChanged(false);
                }
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.d(admobTag, "setDefaultAdRewardedListener *********************** onRewardedVideoAdFailedToLoad()");
                if (stateListener != null) {
                    stateListener.onAdStateChanged(false);
                }
                // Retries after 10,000 ms (10 seconds). The Handler uses the looper of the thread
                // that delivered the failure.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRewardedAd();
                    }
                }, 10000);
                Log.e(admobTag, "setDefaultAdRewardedListener*********************** onRewardedVideoAdFailedToLoad(): code: " + i);

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }

    public void showRewardedVideo(AnimationListener rewardButtonListener) {
        Log.e(admobTag, "showRewardedVideo(BankWatchRewardVideoListener listener)");
        if (rewardedAd == null) {
            initAds();
        }
        // If no ad is loaded, the listener is not stored and nothing is shown.
        if (rewardedAd.isLoaded()) {
            rewardListener = rewardButtonListener;
            rewardedAd.show();
        }
    }

    public void showInterstitial() {
        // Without an interstitial it only reinitializes and returns, so nothing shows on this
        // call.
        if (interstitialAd == null) {
            initAds();
            return;
        }
        // Counts 0, 3, 6 and so on qualify, while 1, 2, 4 and 5 do not. Relocking after a show
        // allows at most one interstitial per completed level.
        if (interstitialAd.isLoaded() && (enterLevelCount == 0 || enterLevelCount % 3 == 0) && !interstitialLocked) {
            interstitialAd.show();
            interstitialLocked = true;
        } else {
            // Also runs when the ad is loaded but locked or the count does not qualify;
            // loadInterstitial then leaves the loaded ad as it is.
            loadInterstitial();
            Log.d(interstitialTag, "The interstitial wasn't loaded yet.");
        }
    }

    public void onLevelCompleted() {
        enterLevelCount++;
        Log.d(interstitialTag, "sCountEnterLevel detectCompleteLevel :" + enterLevelCount);
        // Unlocks on every completed level; the count then decides whether showInterstitial shows
        // the ad.
        interstitialLocked = false;
    }


    public boolean isRewardedReady() {
        return rewardedAd.isLoaded();
    }

    @Override
    public void setStateListener(AdStateListener adStateListener) {
        stateListener = adStateListener;
    }
}
