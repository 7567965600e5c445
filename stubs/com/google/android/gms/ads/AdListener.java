package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad listener of an interstitial ad. Every callback does nothing unless
 * overridden.
 */
public abstract class AdListener {

    /**
     * The ad has loaded.
     */
    public void onAdLoaded() {
    }

    /**
     * The shown ad has been closed.
     */
    public void onAdClosed() {
    }
}
