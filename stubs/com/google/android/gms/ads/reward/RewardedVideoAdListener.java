package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ads SDK's rewarded video ad listener.
 */
public interface RewardedVideoAdListener {

    /**
     * The rewarded video ad has loaded.
     */
    void onRewardedVideoAdLoaded();

    /**
     * The ad has been opened.
     */
    void onRewardedVideoAdOpened();

    /**
     * The video has started playing.
     */
    void onRewardedVideoStarted();

    /**
     * The ad has been closed.
     */
    void onRewardedVideoAdClosed();

    /**
     * The user has earned the reward.
     */
    void onRewarded(RewardItem rewardItem);

    /**
     * The user has left the app from the ad.
     */
    void onRewardedVideoAdLeftApplication();

    /**
     * The ad failed to load, with an error code.
     */
    void onRewardedVideoAdFailedToLoad(int errorCode);

    /**
     * The video has played to its end.
     */
    void onRewardedVideoCompleted();
}
