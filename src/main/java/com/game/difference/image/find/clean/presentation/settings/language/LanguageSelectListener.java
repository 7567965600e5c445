/*
 * Callback the language list calls with the tapped row's locale code.
 */
package com.game.difference.image.find.clean.presentation.settings.language;

public interface LanguageSelectListener {

    void onLanguageSelected(String locale);
}
