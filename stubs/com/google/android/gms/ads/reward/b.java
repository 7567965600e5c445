package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.c_2;

/**
 * Stand-in for the ads SDK's rewarded video ad, under the name the app uses. No network: a load
 * request reports the ad loaded on the main thread; showing a loaded ad plays no video but reports,
 * in order, opened, started, completed, rewarded and closed, and uses the ad up.
 */
public class b {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private c listener;
    private boolean loaded;

    /**
     * Whether an ad is loaded and not shown yet.
     */
    public boolean a() {
        return loaded;
    }

    /**
     * Loads an ad for the ad unit; it is reported loaded on the main thread.
     */
    public void a(final String adUnitId, c_2 request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                Log.d("AdsStandIn", "rewarded video loaded: " + adUnitId);
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    /**
     * Sets the listener of the ad's events.
     */
    public void a(c listener) {
        this.listener = listener;
    }

    /**
     * Shows the loaded ad. Does nothing when no ad is loaded.
     */
    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("AdsStandIn", "rewarded video shown");
                if (listener != null) {
                    listener.b();
                    listener.c();
                    listener.f();
                    listener.a(new a_2() {
                    });
                    listener.d();
                }
            }
        });
    }
}
