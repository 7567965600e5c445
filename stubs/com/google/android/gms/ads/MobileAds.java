package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for the ads SDK's entry point: initialises the SDK (here it only logs) and hands out
 * the rewarded video ad. It has no network and shows no real ads.
 */
public class MobileAds {

    /**
     * Initialises the SDK for the given app id; the stand-in only logs it.
     */
    public static void initialize(Context context, String appId) {
        Log.d("AdsStandIn", "initialize: " + appId);
    }

    /**
     * Returns a rewarded video ad.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
