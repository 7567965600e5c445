/*
 * Singleton that switches language in two places: it stores the code through the preferences
 * GameSettings setLocale, then calls LocaleHelper.applyLocale with the application context, which
 * saves it again under LOCALE_CUSTOM and changes the default Locale.
 */
package com.game.difference.image.find.clean.locale;

import com.game.difference.image.find.App;
import com.game.difference.image.find.clean.data.repository.preferences.GameSettings;
import com.game.difference.image.find.clean.data.repository.preferences.GameSettingsImpl;

public class LocaleManagerImpl implements LocaleManager {

    private static LocaleManager instance;
    private GameSettings repository;

    private LocaleManagerImpl() {
        this.repository = GameSettingsImpl.getInstance();
    }

    public static LocaleManager getInstance() {
        if (instance == null) {
            instance = new LocaleManagerImpl();
        }
        return instance;
    }

    @Override
    public void setLanguage(String language) {

        repository.setLocale(language);
        LocaleHelper.applyLocale(App.getAppContext(), language);
    }
}
