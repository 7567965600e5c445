package com.game.difference.image.find.clean.level;

/**
 * One row of the language list: the display title, the locale code from R.array.locales and
 * whether it is the language in use.
 */
public class ItemModel {

    private String title;
    private String locale;
    private boolean selected;

    public ItemModel(String title, String locale, boolean selected) {
        this.title = title;
        this.locale = locale;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public String getLocale() {
        return locale;
    }

    public boolean isSelected() {
        return selected;
    }
}
