/*
 * Checks which language LocaleHelper applies: the device language, with uk, be, kk and uz mapped
 * to Russian, unless a language saved in preferences overrides it. The app applies this language
 * when it attaches, so under the uk qualifier the default locale is already Russian. BankActivity
 * applies the saved language, which shows in its string resources. The tests change the default
 * locale, so the device's locale is kept when the test object is made and put back after each
 * test.
 */
package com.game.difference.image.find.clean.locale;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.game.difference.image.find.GameSettings;
import com.game.difference.image.find.GameTestSupport;
import com.game.difference.image.find.clean.presentation.bank.BankActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import find.image.difference.game.com.ver.three.red.R;

import static org.junit.Assert.assertEquals;

/**
 * The language applied when the app and its activities attach, and the rules of
 * LocaleHelper that choose it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocaleHelperTest {

    /**
     * Taken when the test object is created, before any test changes the default locale.
     */
    private final Locale device = Locale.getDefault();
    private Application app;

    @Before
    public void setUp() {
        GameTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Locale.setDefault(device);
    }

    @Test
    @Config(qualifiers = "uk")
    public void appAppliesTheDeviceLanguageWithItsFallbackAtAttach() {
        // The uk qualifier makes the device language Ukrainian; getLanguage and the default locale
        // both report ru instead.
        assertEquals("ru", LocaleHelper.getLanguage(app));
        assertEquals("ru", Locale.getDefault().getLanguage());
    }

    @Test
    public void bankActivityAppliesTheSavedLanguageAtAttach() {
        // Saved under the LOCALE_CUSTOM key before the activity starts; commit writes at once, so
        // the activity reads the value as it attaches.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(GameSettings.PreferenceKey.LOCALE_CUSTOM.name(), "ru").commit();
        BankActivity activity = Robolectric.buildActivity(BankActivity.class).setup().get();
        // The Russian text of the start button shows that the activity's resources use the saved
        // language.
        assertEquals("Играть", activity.getString(R.string.start_game_button));
    }

    @Test
    public void fallbackToRussianAndSavedLanguageOverDevice() {
        for (String language : new String[] {"uk", "be", "kk", "uz", "de"}) {
            // Preferences are cleared each round so that a language saved in an earlier round does
            // not override the device language.
            PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
            Locale.setDefault(new Locale(language));
            // de has no fallback and is kept as it is; the other four become ru.
            String expected = language.equals("de") ? "de" : "ru";
            assertEquals(expected, applied(LocaleHelper.applyDeviceLocale(app)));
            assertEquals(expected, LocaleHelper.getLanguage(app));
        }

        // Saves en, which then wins over the uk device language.
        LocaleHelper.applyLocale(app, "en");
        Locale.setDefault(new Locale("uk"));
        assertEquals("en", applied(LocaleHelper.applyDeviceLocale(app)));
    }

    private static String applied(Context context) {
        // Reads the first locale in the configuration of the context that applyDeviceLocale
        // returned.
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
