/*
 * The view side hands the presenter its host activity and takes the sound and music icons to show.
 * The presenter side takes one call per settings button, plus updateSwitches and detach.
 */
package com.game.difference.image.find.clean.presentation.dialog.settings;

import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;

/**
 * Contract between the settings dialog and its presenter.
 */
public interface SettingsContract {

    interface SettingsView {

        AppCompatActivity getHostActivity();

        void setSoundImage(Drawable soundDrawable);

        void setMusicImage(Drawable musicDrawable);
    }

    interface SettingsPresenter {

        void updateSwitches();

        void onCancel();

        void onLanguage();

        void onRate();

        void onSound();

        void onMusic();

        void detach();
    }
}
