package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad listener of an interstitial ad, under the name the app uses. Every
 * callback does nothing unless overridden.
 */
public abstract class a_2 {

    /**
     * The ad has loaded.
     */
    public void a() {
    }

    /**
     * The shown ad has been closed.
     */
    public void b() {
    }
}
