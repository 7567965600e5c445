/*
 * Contract between the language picker fragment and its presenter: the presenter supplies language
 * items and a selection listener, asks for a header refresh, and handles cancel and teardown.
 */
package com.game.difference.image.find.clean.presentation.settings.language;

import android.support.v7.app.AppCompatActivity;

import com.game.difference.image.find.clean.level.ItemModel;

import java.util.List;

public interface LanguageContract {

    interface View {

        void showLanguages(List<ItemModel> languages, LanguageSelectListener listener);

        void updateHeader();

        AppCompatActivity getHostActivity();


    }

    interface Presenter {

        void onViewReady();

        void onCancelClicked();

        void onViewDestroyed();


    }
}
