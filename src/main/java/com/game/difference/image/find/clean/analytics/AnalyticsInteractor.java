/*
 * Contract for logging game analytics: tutorial steps, level completions, unlocked achievements,
 * coin purchases, coin pack buys with an ad flag, and button clicks by name.
 */
package com.game.difference.image.find.clean.analytics;

import com.game.difference.image.find.GameSettings;

public interface AnalyticsInteractor {
    void logTutorialEvent(GameSettings.AnalyticsEvent event);

    void logEventLevelComplete(long level, String character);

    void logEventUnlockAchievement(String numberOfAchievement);

    void logEventPurchase(long value, GameSettings.AnalyticsEvent event);

    void logEventBuyCoins(int pack, boolean isAd);

    void logEventClickOnButton(String origin);
}
