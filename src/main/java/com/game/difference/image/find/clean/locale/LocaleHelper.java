/*
 * Static helpers that pick, store and apply the app language. applyDeviceLocale reads the saved
 * language, falling back to the device language, maps a few codes to Russian, and hands the result
 * to applyLocale. applyLocale always saves the code under LOCALE_CUSTOM in the default shared
 * preferences before applying it. From Android N it returns a context built from the changed
 * configuration; on older versions it updates the given context's resources in place and returns
 * that same context. Both paths also change the process-wide default Locale, and callers should
 * use the returned context to see the new language.
 */
package com.game.difference.image.find.clean.locale;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.game.difference.image.find.GameSettings;

import java.util.Locale;

public class LocaleHelper {

    public static Context applyDeviceLocale(Context context) {
        // A saved language wins; the device language is used only when nothing is saved yet.
        String defaultLanguage = readSavedLanguage(context, Locale.getDefault().getLanguage());
        Log.e("Tag", "*** Locale defaultLanguage Locale.getDefault().getLanguage(): " + defaultLanguage);

        // These languages fall back to Russian
        if (defaultLanguage.equals("uk")
                || defaultLanguage.equals("be")
                || defaultLanguage.equals("kk")
                || defaultLanguage.equals("uz")) {
            // For example, a device or saved code "kk" becomes "ru", and "ru" is what applyLocale
            // then saves.
            defaultLanguage = "ru";
        }

        Log.e("Tag", "*** Locale defaultLanguage Locale.getDefault().getLanguage(): " + defaultLanguage);

        return applyLocale(context, defaultLanguage);
    }

    public static String getLanguage(Context context) {
        // Returns the stored choice, or the device language if none is stored, without the Russian
        // mapping.
        return readSavedLanguage(context, Locale.getDefault().getLanguage());
    }

    public static Context applyLocale(Context context, String language) {
        // Saving comes first, so readSavedLanguage and getLanguage return this code on the next
        // call on either branch.
        saveLanguage(context, language);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocaleContext(context, language);
        }

        return updateLegacyLocale(context, language);
    }

    private static String readSavedLanguage(Context context, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Log.e("Tag", "*** Locale defaultLanguage: " + preferences.getString(GameSettings.PreferenceKey.LOCALE_CUSTOM.name(), defaultLanguage));
        return preferences.getString(GameSettings.PreferenceKey.LOCALE_CUSTOM.name(), defaultLanguage);
    }

    private static void saveLanguage(Context context, String language) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(GameSettings.PreferenceKey.LOCALE_CUSTOM.name(), language);
        // apply writes to disk asynchronously, but the in-memory value is readable at once.
        editor.apply();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocaleContext(Context context, String language) {
        Locale locale = new Locale(language);
        // This sets the JVM default Locale for the whole process, not only for this context.
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        // The language is visible only through the returned context.
        return context.createConfigurationContext(configuration);
    }

    private static Context updateLegacyLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Before Android N the Configuration locale field is set directly.
        configuration.locale = locale;

        // setLayoutDirection exists only from API 17, so it is skipped on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        // The same context is returned, with its resources updated in place.
        return context;
    }

}
