/*
 * Application class that first wraps its base context in the device locale, then in onCreate
 * records static handles to its context, itself and the ad controller, and builds a Retrofit
 * GameApi. The HTTP stack uses Gson for JSON, an RxJava2 call adapter, and an OkHttp client that
 * logs full request and response bodies. The static getters return null until onCreate has run,
 * and the analytics tracker is only made on first request.
 */
package com.game.difference.image.find;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.game.difference.image.find.clean.data.remote.GameApi;
import com.game.difference.image.find.clean.locale.LocaleHelper;
import com.game.difference.image.find.clean.util.ads.AdController;
import com.game.difference.image.find.clean.util.ads.AdManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import find.image.difference.game.com.ver.three.red.R;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class App extends MultiDexApplication {

    private static Tracker tracker;
    private static Context appContext;
    private static AdController appComponent;
    private static GameApi gameApi;
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        instance = App.this;
        appComponent = AdManager.getInstance(App.this);

        final Gson gson = new GsonBuilder().create();
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        final OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(logging).build();

        final Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl("https://google.com")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();

        gameApi = retrofit.create(GameApi.class);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so resources read through the application already use the device
        // locale.
        super.attachBaseContext(LocaleHelper.applyDeviceLocale(base));
    }

    public static Context getAppContext() {
        return App.appContext;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Synchronized so two threads asking first don't both build a tracker; the tracker is
     * configured from the global_tracker XML resource and collects the advertising id.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(appContext);

            tracker = analytics.newTracker(R.xml.global_tracker);
            tracker.enableAdvertisingIdCollection(true);
        }
        return tracker;
    }
}
