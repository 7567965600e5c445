/*
 * Contract for switching the app language to a given code.
 */
package com.game.difference.image.find.clean.locale;

public interface LocaleManager {
    public void setLanguage(String language);
}
