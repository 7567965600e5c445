/*
 * Forwards analytics events to Firebase Analytics and to the Google Analytics tracker held by App,
 * logging each event and its parameters before sending. A lazily created single instance serves
 * all callers.
 */
package com.game.difference.image.find.clean.data.repository.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.game.difference.image.find.App;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsRepositoryImpl implements AnalyticsRepository {

    private FirebaseAnalytics firebase;
    private Tracker tracker;
    private static AnalyticsRepository instance;

    /**
     * The first call's context builds the instance; contexts passed on later calls are ignored.
     */
    public static AnalyticsRepository getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsRepositoryImpl(context);
        }
        return instance;
    }

    private AnalyticsRepositoryImpl(Context context) {
        this.firebase =  FirebaseAnalytics.getInstance(context);

        // Depends on App.getInstance() returning an instance whose tracker is set when this
        // constructor runs.
        tracker = App.getInstance().getTracker();
    }

    @Override
    public void sendFirebaseEvent(String eventName, Bundle params) {
        Log.e("TAG_AnalyticsRepoImpl", "sendEvent to Firebase: " + eventName + "; bundle = ");
        // params may be null; only the logging loop skips it, and the null Bundle is still passed
        // to logEvent, which sends the event without parameters.
        if(params != null) {
            for (String key : params.keySet()) {
                Log.e("TAG_AnalyticsRepoImpl", "key = " + key + "; value = " + params.get(key));
            }
        }
        firebase.logEvent(eventName, params);
    }

    @Override
    public void sendGoogleEvent(String category, String action) {
        Log.e("TAG_AnalyticsRepoImpl", "sendEvent to GoogleAnalytics: category = " + category + "; action = " + action);
        // Builds one event hit with only a category and an action; no label or value is set.
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
    }
}
