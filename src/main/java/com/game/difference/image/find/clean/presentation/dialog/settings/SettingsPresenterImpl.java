/*
 * Handles the settings dialog's actions for a SettingsView. Each action plays a click through the
 * shared SoundInteractor singleton, then either toggles a setting and refreshes that switch image,
 * or navigates with the host activity's support fragment manager. Cancel pops the back stack,
 * language pushes a tagged LanguageDialogFragment, and rate opens the market page or a no-internet
 * dialog. The view is set once in the constructor and nulled by detach, so no method may run after
 * detach.
 */
package com.game.difference.image.find.clean.presentation.dialog.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.game.difference.image.find.GameSettings;
import com.game.difference.image.find.clean.sound.SoundInteractor;
import com.game.difference.image.find.clean.sound.SoundInteractorImpl;
import com.game.difference.image.find.clean.presentation.settings.language.LanguageDialogFragment;
import com.game.difference.image.find.clean.util.dialog.DialogHelper;
import com.game.difference.image.find.clean.util.network.NetworkUtils;

import find.image.difference.game.com.ver.three.red.R;

public class SettingsPresenterImpl implements SettingsContract.SettingsPresenter {

    private SettingsContract.SettingsView view;
    /**
     * Obtained through getInstance, so the on/off state read and toggled here is the one shared
     * with every other user of that instance.
     */
    private SoundInteractor soundInteractor;

    SettingsPresenterImpl(SettingsContract.SettingsView view) {
        this.view = view;
        soundInteractor = SoundInteractorImpl.getInstance();
    }

    /**
     * Sound and music map to the same on/off drawable pair, each chosen by its current flag; it
     * needs the host activity attached to load the drawables.
     */
    @Override
    public void updateSwitches() {
        int resId = soundInteractor.isSoundOn() ?
                R.drawable.button_switch_on :
                R.drawable.button_switch_off;
        Drawable soundDrawable = view.getHostActivity().getResources().getDrawable(resId);
        view.setSoundImage(soundDrawable);

        resId = soundInteractor.isMusicOn() ?
                R.drawable.button_switch_on :
                R.drawable.button_switch_off;

        Drawable musicDrawable = view.getHostActivity().getResources().getDrawable(resId);
        view.setMusicImage(musicDrawable);
    }

    @Override
    public void onCancel() {

        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);

        final AppCompatActivity activity = view.getHostActivity();

        // Pops whatever entry is on top of the host's back stack; this closes the settings dialog
        // only while it is that top entry.
        activity.getSupportFragmentManager().popBackStack();

        soundInteractor = SoundInteractorImpl.getInstance();
    }

    @Override
    public void onLanguage() {

        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);

        final AppCompatActivity activity = view.getHostActivity();

        FragmentManager fm = activity.getSupportFragmentManager();
        // The simple class name serves as both tag and back stack name; if a language dialog with
        // that tag already exists, nothing is added, so repeated taps don't stack copies.
        LanguageDialogFragment languageDialogFragment = (LanguageDialogFragment) fm.findFragmentByTag(LanguageDialogFragment.class.getSimpleName());
        if (languageDialogFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.addToBackStack(LanguageDialogFragment.class.getSimpleName())
                    .add(R.id.fragment_container, LanguageDialogFragment.newInstance(), LanguageDialogFragment.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    public void onRate() {

        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);

        final AppCompatActivity activity = view.getHostActivity();

        // With no connection, the no-internet dialog is shown instead, and its single button
        // closes it through dismissDialog.
        if (!NetworkUtils.isNetworkConnected()) {

            DialogHelper.showDialog(activity, DialogHelper.DialogType.DIALOG_NO_INTERNET, 0, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
                    // The lookup uses the enum constant's name as the tag, so it closes the dialog
                    // only if the dialog was added under that tag; otherwise the click just plays
                    // a sound.
                    dismissDialog(DialogHelper.DialogType.DIALOG_NO_INTERNET.name());

                }
            }, null, null);


        } else {
            // Builds a market details URI from the app's own package name, so the same code points
            // at whichever package it is built into.
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "Unable to find market app",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSound() {
        // Toggles first and then reads isSoundOn, so the drawable shows the new state; for
        // example, sound on becomes off and the switch shows button_switch_off.
        soundInteractor.toggleSoundSetting();
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
        int resId = soundInteractor.isSoundOn() ? R.drawable.button_switch_on : R.drawable.button_switch_off;
        Drawable imageDrawable = view.getHostActivity().getResources().getDrawable(resId);
        view.setSoundImage(imageDrawable);

    }

    @Override
    public void onMusic() {
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);

        soundInteractor.toggleMusicSetting();
        int resId = soundInteractor.isMusicOn() ? R.drawable.button_switch_on : R.drawable.button_switch_off;
        Drawable imageDrawable = view.getHostActivity().getResources().getDrawable(resId);
        view.setMusicImage(imageDrawable);
    }

    /**
     * Pops the back stack of the manager that holds the fragment, which removes the top entry; a
     * missing tag does nothing.
     */
    private void dismissDialog(String tag) {
        final AppCompatActivity activity = view.getHostActivity();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            fragment.getFragmentManager().popBackStack();
        }
    }

    @Override
    public void detach() {
        // Once the view is null, any later action that calls view.getHostActivity() throws a
        // NullPointerException, so callers must stop sending clicks after this.
        if (view != null) {
            view = null;
        }
    }
}
