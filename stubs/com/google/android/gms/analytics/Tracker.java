package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for a Google Analytics tracker: each hit sent is written to the Android log, nothing
 * more.
 */
public class Tracker {

    private final int configResId;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    /**
     * Switches advertising-id collection; the stand-in collects nothing and only logs it.
     */
    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.i("GoogleAnalytics", "tracker " + configResId + ": advertising-id collection " + enabled);
    }

    /**
     * Sends a hit built by {@link HitBuilders}.
     */
    public void send(Map<String, String> params) {
        Log.i("GoogleAnalytics", "tracker " + configResId + ": hit " + params);
    }
}
