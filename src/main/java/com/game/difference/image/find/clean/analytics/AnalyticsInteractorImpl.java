/*
 * Singleton that turns game events into calls on AnalyticsRepository. Tutorial, level-complete,
 * achievement and purchase events go through sendFirebaseEvent as an event name plus a Bundle of
 * parameters. Coin pack buys and button clicks go through sendGoogleEvent as a category plus a
 * label string. The repository is fetched once in the private constructor with
 * App.getAppContext(), so the first getInstance call needs the application context to be ready.
 */
package com.game.difference.image.find.clean.analytics;

import android.os.Bundle;
import android.util.Log;

import com.game.difference.image.find.App;
import com.game.difference.image.find.GameSettings;
import com.game.difference.image.find.clean.data.repository.analytics.AnalyticsRepository;
import com.game.difference.image.find.clean.data.repository.analytics.AnalyticsRepositoryImpl;

public class AnalyticsInteractorImpl implements AnalyticsInteractor{

    private static AnalyticsInteractor instance;
    private AnalyticsRepository repository;

    private AnalyticsInteractorImpl() {
        this.repository = AnalyticsRepositoryImpl.getInstance(App.getAppContext());
    }

    /**
     * Created lazily on first call; later calls return the same object and repository.
     */
    public static AnalyticsInteractor getInstance() {
        if (instance == null) {
            instance = new AnalyticsInteractorImpl();
        }
        return instance;
    }

    @Override
    public void logTutorialEvent(GameSettings.AnalyticsEvent event) {
        Log.e("AnalyticsInteractorImpl", "logTutorialEvent: " + event.getEventName());
        // Tutorial events carry no parameters, so the bundle is null.
        repository.sendFirebaseEvent(event.getEventName(), null);
    }

    @Override
    public void logEventLevelComplete(long level, String character) {
        Log.e("AnalyticsInteractorImpl", "logEventLevelComplete: ");
        Bundle bundle = new Bundle();
        bundle.putLong("level", level);
        bundle.putString("character", character);
        // The level number and character name are sent under the LEVEL_COMPLETE event name,
        // whatever type of level was played.
        repository.sendFirebaseEvent(GameSettings.AnalyticsEvent.LEVEL_COMPLETE.getEventName(), bundle);
    }

    @Override
    public void logEventUnlockAchievement(String numberOfAchievement) {
        Bundle bundle = new Bundle();
        // The id is stored as a string, so callers pass it already formatted.
        bundle.putString("achievement_id", numberOfAchievement);
        Log.e("AnalyticsInteractorImpl", "logEventUnlockAchievement: numberOfLevel = " + bundle.getString("achievement_id"));
        repository.sendFirebaseEvent(GameSettings.AnalyticsEvent.UNLOCK_ACHIEVEMENT.getEventName(), bundle);
    }

    @Override
    public void logEventPurchase(long value, GameSettings.AnalyticsEvent type) {
        Log.e("AnalyticsInteractorImpl", "logEventPurchase: ");
        Bundle bundle = new Bundle();
        bundle.putLong("value", value);
        // Only the two in-game purchase types add item_name and virtual_currency_name; any other
        // type sends just value under its own event name, and a null type throws here because
        // switching on an enum unboxes it.
        switch (type) {
            case IN_GAME_PURCHASES_LEVEL:
                bundle.putString("item_name", "level");
                bundle.putString("virtual_currency_name", "coins");
                break;
            case IN_GAME_PURCHASES_HINT:
                bundle.putString("item_name", "hint");
                bundle.putString("virtual_currency_name", "coins");
                break;
        }
        repository.sendFirebaseEvent(type.getEventName(),
                bundle);
    }

    @Override
    public void logEventBuyCoins(int pack, boolean isAd) {
        Log.e("AnalyticsInteractorImpl", "logEventBuyCoins: " + pack);
        String action = "";
        StringBuilder sb = new StringBuilder();
        // Ad-driven buys get an "intent_" prefix, so pack 300 with isAd true gives the label
        // "intent_buy_M".
        if (isAd) {
            sb.append("intent_");
        }
        // Pack size in coins maps to the purchase label
        switch (pack) {
            case 100:
                sb.append("buy_S");
                break;
            case 300:
                sb.append("buy_M");
                break;
            case 750:
                sb.append("buy_L");
                break;
            case 1200:
                sb.append("buy_XL");
                break;
        }
        // A pack outside 100, 300, 750 and 1200 adds no size part, so the label holds only the
        // prefix or nothing.
        action = sb.toString();
        // Every coin pack label is filed under the "transactional_event" category.
        repository.sendGoogleEvent("transactional_event", action);
    }

    @Override
    public void logEventClickOnButton(String buttonName) {
        Log.e("AnalyticsInteractorImpl", "logEventClickOnButton: " + buttonName);
        // The button name goes through unchanged as the label under the "functional_events"
        // category.
        repository.sendGoogleEvent("functional_events", buttonName);
    }
}
