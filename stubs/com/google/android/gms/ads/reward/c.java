package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ads SDK's rewarded video ad listener, under the names the app uses.
 */
public interface c {

    /**
     * The rewarded video ad has loaded.
     */
    void a();

    /**
     * The ad has been opened.
     */
    void b();

    /**
     * The video has started playing.
     */
    void c();

    /**
     * The ad has been closed.
     */
    void d();

    /**
     * The user has earned the reward.
     */
    void a(a_2 rewardItem);

    /**
     * The user has left the app from the ad.
     */
    void e();

    /**
     * The ad failed to load, with an error code.
     */
    void a(int errorCode);

    /**
     * The video has played to its end.
     */
    void f();
}
