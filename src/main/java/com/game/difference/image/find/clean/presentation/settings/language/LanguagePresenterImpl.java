/*
 * Builds the language list and applies a chosen language. onViewReady turns each locale code from
 * the locales array into an ItemModel whose label is the string resource named after that code,
 * and marks the one equal to the stored language. A tap on a different language saves it through
 * LocaleManager, refreshes the dialog header, and makes StartFragment and SettingsFragment rebind
 * their texts. It then closes the dialog by popping the back stack. Tapping the current language
 * only plays the click sound.
 */
package com.game.difference.image.find.clean.presentation.settings.language;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.game.difference.image.find.GameSettings.SoundEffect;
import com.game.difference.image.find.clean.locale.LocaleHelper;
import com.game.difference.image.find.clean.locale.LocaleManager;
import com.game.difference.image.find.clean.locale.LocaleManagerImpl;
import com.game.difference.image.find.clean.sound.SoundInteractor;
import com.game.difference.image.find.clean.sound.SoundInteractorImpl;
import com.game.difference.image.find.clean.level.ItemModel;
import com.game.difference.image.find.clean.presentation.dialog.settings.SettingsFragment;
import com.game.difference.image.find.clean.presentation.start.StartFragment;

import find.image.difference.game.com.ver.three.red.R;

import java.util.ArrayList;
import java.util.List;

public class LanguagePresenterImpl implements LanguageContract.Presenter,
        LanguageSelectListener {

    private LanguageContract.View view;
    private Context context;
    private String currentLanguage;
    private LocaleManager localeManager;
    private SoundInteractor soundInteractor;

    LanguagePresenterImpl(LanguageContract.View view) {
        this.view = view;
        localeManager = LocaleManagerImpl.getInstance();
        // Caches the host activity as context, so the view must already be attached to an
        // activity.
        context = this.view.getHostActivity();
        soundInteractor = SoundInteractorImpl.getInstance();
    }



    @Override
    public void onViewReady() {
        currentLanguage = LocaleHelper.getLanguage(this.context);
        List<ItemModel> languages = new ArrayList<>();
        String[] locales = view.getHostActivity().getResources().getStringArray(R.array.locales);

        for (String locale : locales) {

            Log.e("Tag","*** Locale : " + locale);
            boolean selected = locale.equals(currentLanguage);

            // Each code needs a string resource with the same name; for example a code en looks up
            // R.string.en, and the label is read from the activity's resources.
            int resources = context.getResources().getIdentifier(locale, "string", context.getPackageName());
            String displayingText = view.getHostActivity().getResources().getString(resources);

            ItemModel localeModel = new ItemModel(displayingText, locale, selected);
            Log.e("Tag","*** Locale obj: " + localeModel.toString());
            languages.add(localeModel);
        }

        view.showLanguages(languages, this);
    }

    @Override
    public void onCancelClicked() {

        view.getHostActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onViewDestroyed() {

        // Drops view and context; currentLanguage keeps its value.
        if (view != null) {

            view = null;
        }

        if (context != null) {

            context = null;
        }
    }

    @Override
    public void onLanguageSelected(String locale) {

        soundInteractor.playSound(SoundEffect.CLICK_BUTTON);
        // currentLanguage is set only in onViewReady, which must run before any selection.
        if (currentLanguage.equals(locale)) {
            return;
        }

        localeManager.setLanguage(locale);
        if(view != null){
            view.updateHeader();
        }
        // Open fragments rebind their texts before the dialog is popped.
        refreshFragments();
        onCancelClicked();
    }

    private void refreshFragments() {

        List<Fragment> fragments = view.getHostActivity().getSupportFragmentManager().getFragments();

        for (Fragment fragment : fragments) {

            // Only these two fragment types refresh; every fragment is logged.
            if (fragment instanceof StartFragment) {
                StartFragment startFragment = (StartFragment) fragment;
                startFragment.applyThemeResources();
            }
            if (fragment instanceof SettingsFragment) {
                SettingsFragment settingsFragment = (SettingsFragment) fragment;
                settingsFragment.bindTexts();
            }
            Log.e("Tag","*** Locale defaultLanguage presenter list fragments: " + fragment.toString());

        }
    }
}
