package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.b;

/**
 * Stand-in for the ads SDK's entry point, under the name the app calls: initialises the SDK (here
 * it only logs) and hands out the rewarded video ad. It has no network and shows no real ads.
 */
public class i {

    /**
     * Initialises the SDK for the given app id; the stand-in only logs it.
     */
    public static void a(Context context, String appId) {
        Log.d("AdsStandIn", "initialize: " + appId);
    }

    /**
     * Returns a rewarded video ad.
     */
    public static b a(Context context) {
        return new b();
    }
}
