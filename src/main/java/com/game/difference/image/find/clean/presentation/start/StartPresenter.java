/*
 * Handles the start menu's buttons for a StartView. Each button plays a click sound, and the start
 * and more-games buttons also log an analytics event. The start button opens the level list,
 * settings opens one settings fragment, and more games opens a store page or, when offline, a
 * no-internet dialog. Background music follows the view's lifecycle through the shared
 * GameSettings.userMovingInGame flag. onStartClick sets the flag, so the pause that follows leaves
 * the music playing. The next onResumeView clears the flag. The constructor needs a view whose
 * activity is already available.
 */
package com.game.difference.image.find.clean.presentation.start;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.game.difference.image.find.GameSettings;
import com.game.difference.image.find.clean.analytics.AnalyticsInteractor;
import com.game.difference.image.find.clean.analytics.AnalyticsInteractorImpl;
import com.game.difference.image.find.clean.coins.CoinInteractor;
import com.game.difference.image.find.clean.coins.CoinInteractorImpl;
import com.game.difference.image.find.clean.sound.SoundInteractor;
import com.game.difference.image.find.clean.sound.SoundInteractorImpl;
import com.game.difference.image.find.clean.presentation.list.ListGameActivity;
import com.game.difference.image.find.clean.presentation.dialog.settings.SettingsFragment;
import com.game.difference.image.find.clean.util.ads.AdController;
import com.game.difference.image.find.clean.util.ads.AdManager;
import com.game.difference.image.find.clean.util.dialog.DialogHelper;
import com.game.difference.image.find.clean.util.network.NetworkUtils;

import find.image.difference.game.com.ver.three.red.R;

/**
 * Start screen logic.
 */
public class StartPresenter implements StartContract.StartPresenterContract {
    private StartContract.StartView view;
    private SoundInteractor soundInteractor;
    private CoinInteractor coinInteractor;
    private AdController adController;
    private AnalyticsInteractor analyticsInteractor;

    public StartPresenter(StartContract.StartView view) {
        this.view = view;
        this.soundInteractor = SoundInteractorImpl.getInstance();
        this.coinInteractor = CoinInteractorImpl.getInstance();
        this.adController = AdManager.getInstance(view.getViewActivity().getApplicationContext());
        this.analyticsInteractor = AnalyticsInteractorImpl.getInstance();
    }

    @Override
    public void onStartClick() {
        this.analyticsInteractor.logEventClickOnButton("button_play");
        this.soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
        // This is set before the list opens, so the onPauseView that runs as this screen leaves
        // skips pausing the music.
        GameSettings.userMovingInGame = true;
        this.view.openScreen(ListGameActivity.newIntent(this.view.getViewActivity(), "default"));
    }

    @Override
    public void onSettingsClick() {
        this.soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
        // This cast requires the host activity to be an AppCompatActivity. Any other host throws
        // ClassCastException.
        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity)this.view.getViewActivity();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Looking the fragment up by its class's simple name stops repeated taps from stacking a
        // second settings fragment.
        SettingsFragment settingsFragment = (SettingsFragment)fragmentManager.findFragmentByTag(SettingsFragment.class.getSimpleName());
        if (settingsFragment == null) {
            // The fragment goes on the back stack under the same tag, so Back removes it.
            // commitAllowingStateLoss lets the commit go through even after the state has been
            // saved, but the change can then be lost on restore.
            fragmentManager.beginTransaction().addToBackStack(SettingsFragment.class.getSimpleName()).add(R.id.fragment_container, SettingsFragment.newInstance(), SettingsFragment.class.getSimpleName()).commitAllowingStateLoss();
        }

    }

    @Override
    public void onResumeView() {
        Log.d("StartPresTag", "onResumeView: IS_USER_MOVING_IN_GAME = " + GameSettings.userMovingInGame);
        // Music resumes only when it is enabled and this resume is not flagged by
        // userMovingInGame. The flag is then cleared in either case.
        if (this.soundInteractor.isMusicOn() && !GameSettings.userMovingInGame) {
            this.soundInteractor.resumeBackgroundMusic();
        }

        GameSettings.userMovingInGame = false;
    }

    @Override
    public void onMoreGamesClick() {
        this.soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
        this.analyticsInteractor.logEventClickOnButton("button_more_games");
        // When offline, shows a dialog whose button plays a click and pops the back stack if a
        // fragment tagged with the dialog type's name exists.
        if (!NetworkUtils.isNetworkConnected()) {
            DialogHelper.showDialog(this.view.getViewActivity(), DialogHelper.DialogType.DIALOG_NO_INTERNET, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartPresenter.this.soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
                    StartPresenter.this.dismissFragmentByTag(DialogHelper.DialogType.DIALOG_NO_INTERNET.name());
                }
            }, null, null);
        } else {
            Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
            Intent intent = new Intent("android.intent.action.VIEW", uri);

            // If no app handles the VIEW intent, a short toast is shown instead of the exception
            // escaping.
            try {
                this.view.getViewActivity().startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                Toast.makeText(this.view.getViewActivity(), "Unable to find market app", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onViewCreated() {
        // Starts the music if it is enabled and reports that state to the view.
        this.view.setMusicOn(this.playMusicIfOn());
    }

    /**
     * Returns whether music is on, and starts playback when it is.
     */
    private boolean playMusicIfOn() {
        boolean isPlaying = this.soundInteractor.isMusicOn();
        if (isPlaying) {
            this.soundInteractor.playBackgroundMusic();
        }

        return isPlaying;
    }

    @Override
    public void detachView() {
        // After this, no method that reads view may be called.
        this.view = null;
    }

    @Override
    public void onPauseView() {
        // Music keeps playing when the user moves into the game list; in every other case it is
        // paused.
        if (!GameSettings.userMovingInGame) {
            this.soundInteractor.pauseBackgroundMusic();
        }

    }

    /**
     * Pops the top entry of that fragment's manager's back stack, which need not be the named
     * fragment itself. This only happens when a fragment with that tag exists.
     */
    private void dismissFragmentByTag(String name) {
        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity)this.view.getViewActivity();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragmentByTag = fragmentManager.findFragmentByTag(name);
        if (fragmentByTag != null) {
            fragmentByTag.getFragmentManager().popBackStack();
        }

    }
}
