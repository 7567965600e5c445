/*
 * Wraps one private SharedPreferences file named AppPreferences behind a lazily created shared
 * instance. The setting methods key values by the enum constant's name(), while the string and int
 * methods take raw keys, and both kinds share one store. Each write opens its own editor and calls
 * apply(), which updates memory at once and writes to disk in the background without reporting
 * failure.
 */
package com.game.difference.image.find.clean.data.repository.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.difference.image.find.GameSettings.PreferenceKey;

/**
 * Stores user settings like sound, music, money amount,
 * watched advertising counter etc.
 *
 */

public class PrefsHelper {

    private static PrefsHelper instance;

    private SharedPreferences prefs;

    private static final String APP_PREFERENCES = "AppPreferences";

    private PrefsHelper(Context context){
        prefs = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance.
     */
    public static PrefsHelper getInstance(Context context){
        if(instance == null){
            instance = new PrefsHelper(context);
        }
        return instance;
    }

    public void putSettingString(PreferenceKey key, String value){
        prefs.edit().putString(key.name(), value).apply();
    }

    public void putSettingLong(PreferenceKey key, long value){
        prefs.edit().putLong(key.name(), value).apply();
    }

    public void putSettingBoolean(PreferenceKey key, boolean value){
        prefs.edit().putBoolean(key.name(), value).apply();
    }

    /**
     * Returns a boxed value. Reading a key that was stored with another type throws
     * ClassCastException.
     */
    public Long getSettingLong(PreferenceKey key, long defaultValue){
        return prefs.getLong(key.name(), defaultValue);
    }

    public boolean getSettingBoolean(PreferenceKey key, boolean defaultValue){
        return prefs.getBoolean(key.name(), defaultValue);
    }

    public void putString(String key, String value){
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue){
        return prefs.getString(key, defaultValue);
    }

    public void putInt(String key, int value){
        prefs.edit().putInt(key, value).apply();
    }

    public Integer getInt(String key, int defaultValue){
        return prefs.getInt(key, defaultValue);
    }
}
