package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ads SDK's reward item, handed to the rewarded video listener when the user has
 * earned the reward. The app reads nothing from it.
 */
public interface RewardItem {
}
