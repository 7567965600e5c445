/*
 * Drives the level list screen. It reads levels, coins and reminder state from singleton
 * interactors, plays click sounds, logs analytics and tells the ListView what to show. Tapping an
 * open level starts GameActivity and sets levelOpening, which blocks further taps until resumeView
 * clears it. Tapping a locked level offers to buy it for 45 coins, or sends the user to the bank
 * fragment when coins are short. A rate dialog built in the constructor is shown on resume
 * whenever the reminder interactor asks for it. Background music follows the view's pause and
 * resume unless the shared userMovingInGame flag is set.
 */
package com.game.difference.image.find.clean.presentation.list;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.difference.image.find.GameSettings;
import com.game.difference.image.find.clean.analytics.AnalyticsInteractor;
import com.game.difference.image.find.clean.analytics.AnalyticsInteractorImpl;
import com.game.difference.image.find.clean.coins.CoinInteractor;
import com.game.difference.image.find.clean.coins.CoinInteractorImpl;
import com.game.difference.image.find.clean.level.LevelInteractor;
import com.game.difference.image.find.clean.level.LevelInteractorImpl;
import com.game.difference.image.find.clean.reminder.ReminderInteractor;
import com.game.difference.image.find.clean.reminder.ReminderInteractorImpl;
import com.game.difference.image.find.clean.sound.SoundInteractor;
import com.game.difference.image.find.clean.sound.SoundInteractorImpl;
import com.game.difference.image.find.clean.level.Level;
import com.game.difference.image.find.clean.presentation.bank.BankFragment;
import com.game.difference.image.find.clean.presentation.game.GameActivity;
import com.game.difference.image.find.clean.util.dialog.DialogHelper;
import com.game.difference.image.find.clean.util.dialog.RateUsDialog;
import com.game.difference.image.find.clean.util.view.TouchFeedback;

import find.image.difference.game.com.ver.three.red.R;

public class GameListPresenter implements ListContract.ListPresenter {
    private ListContract.ListView view;
    private SoundInteractor soundInteractor;
    private CoinInteractor coinsInteractor;
    private LevelInteractor levelsInteractor;
    private AnalyticsInteractor analyticsTracker;
    private ReminderInteractor reminderInteractor;
    private RateUsDialog rateDialog;
    /**
     * Set after an open level is launched; clickToView ignores taps until resumeView resets it, so
     * a double tap cannot start two games.
     */
    private boolean levelOpening;

    public GameListPresenter(ListContract.ListView view) {
        this.view = view;
        soundInteractor = SoundInteractorImpl.getInstance();
        coinsInteractor = CoinInteractorImpl.getInstance();
        // The level interactor needs the host activity, so the view must already be attached when
        // this presenter is constructed.
        levelsInteractor = LevelInteractorImpl.getInstance(this.view.getHostActivity());
        analyticsTracker = AnalyticsInteractorImpl.getInstance();
        reminderInteractor = ReminderInteractorImpl.getInstance();

        // A low rating marks the app as rated and shows a feedback message instead of opening the
        // store.
        RateUsDialog.LowRatingListener lowRatingListener = new RateUsDialog.LowRatingListener() {
            @Override
            public void onLowRating() {
                soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
                reminderInteractor.setUserSetsRatingForApp(true);
                showRatingFeedbackDialog();
            }
        };

        RateUsDialog.HighRatingListener highRatingListener = new RateUsDialog.HighRatingListener() {
            @Override
            public void onHighRating() {
                final String packageName = GameListPresenter.this.view.getHostActivity().getPackageName();
                soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
                reminderInteractor.setUserSetsRatingForApp(true);
                analyticsTracker.logTutorialEvent(GameSettings.AnalyticsEvent.TUTORIAL_STEP_GOOD_RATING);
                // The store app URI is tried first; if no app can open it, the same package page
                // is opened through the web store address.
                try {
                    GameListPresenter.this.view.openUrl("market://details?id=" + packageName);
                } catch (ActivityNotFoundException e) {
                    GameListPresenter.this.view.openUrl("https://play.google.com/store/apps/details?id=" + packageName);
                }
            }
        };

        // Choosing later and cancelling the dialog both log the same event and mark the app as not
        // rated.
        RateUsDialog.LaterClickListener laterClickListener = new RateUsDialog.LaterClickListener() {
            @Override
            public void onLaterClicked() {
                Log.e("ListGamePresenter", "clickOnLaterButton: ");
                soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
                analyticsTracker.logTutorialEvent(GameSettings.AnalyticsEvent.TUTORIAL_STEP_USER_PRESS_LATER);
                reminderInteractor.setUserSetsRatingForApp(false);
            }
        };

        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d("ListGamePresenter", "ListGameTutorialPresenter -> stepShowPropositionRateApp -> onCancel.");
                analyticsTracker.logTutorialEvent(GameSettings.AnalyticsEvent.TUTORIAL_STEP_USER_PRESS_LATER);
                reminderInteractor.setUserSetsRatingForApp(false);
            }
        };

        // Built once here and reused each time resumeView shows it.
        rateDialog = new RateUsDialog(this.view.getHostActivity(), highRatingListener, lowRatingListener, cancelListener, laterClickListener, 3);
    }

    @Override
    public void refreshMoney() {
        // The snapshot carries the start and end coin counts that updateMoney animates between.
        view.updateMoney(coinsInteractor.getCoinSnapshot());
    }

    @Override
    public void loadLevels() {
        view.showLevels(levelsInteractor.getAllLevels());
    }

    @Override
    public void resumeView(int selectedLevel) {
        Log.d("StartPresTag", "onResumeView: IS_USER_MOVING_IN_GAME = " + GameSettings.userMovingInGame);

        // After a game launch or exit, userMovingInGame is still true here because the fragment
        // clears it only after this call, so the music is left as it is.
        if (soundInteractor.isMusicOn() && !GameSettings.userMovingInGame) {
            soundInteractor.resumeBackgroundMusic();
        }

        view.animateMoneyButton();
        Log.e("ListGamePresenter", "resumeData: lockLevelNumber: " + levelsInteractor.getFirstLockedLevel());
        // The reminder flag is cleared right after the dialog is shown, so each request shows the
        // rate dialog once.
        if (reminderInteractor.isNeededToShowReminder()) {
            view.showDialog(rateDialog);
            reminderInteractor.setNeededToShowReminder(false);
        }
        if (selectedLevel != -1) {
            // Fetching the level again picks up the points earned in the game just played.
            Level level = levelsInteractor.getLevel(selectedLevel);
            view.updateLevel(level);
        }
        // In replay mode animateLockLevel does the scrolling, so this scroll is skipped; the view
        // ignores a position of -1.
        if (!levelsInteractor.isReplayMode()) {
            view.scrollToLevel(selectedLevel);
        }
        Log.e("Tag", "*** resumeData  mCheckClickMoreOneLevel: " + levelOpening);
        // Level taps are accepted again once the user is back on the list.
        levelOpening = false;
    }

    @Override
    public void openBankFragment() {
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
        BankFragment fragment;
        FragmentManager fm = ((AppCompatActivity) view.getHostActivity()).getSupportFragmentManager();
        // The tag lookup keeps a second bank fragment from being stacked on a repeated tap. Adding
        // it to the back stack lets Back remove it, and commitAllowingStateLoss lets the commit
        // run even after the activity's state was saved.
        fragment = (BankFragment) fm.findFragmentByTag(BankFragment.class.getSimpleName());
        if (fragment == null) {
            fm.beginTransaction().addToBackStack(BankFragment.class.getSimpleName())
                    .add(R.id.fragment_container, BankFragment.newInstance(),
                            BankFragment.class.getSimpleName()).commitAllowingStateLoss();
        }
    }

    @Override
    public void exitGame() {
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
        // Set so onPauseView does not pause background music while the activity finishes.
        GameSettings.userMovingInGame = true;
        view.getHostActivity().finish();
    }

    @Override
    public void clickToView(final int adapterPosition) {
        if (levelOpening) {
            return;
        }
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
        Log.d("ListGamePresenter", "clickToView: adapterPosition = " + adapterPosition);
        final Level level = levelsInteractor.getLevel(adapterPosition);
        // A locked level opens a confirm dialog whose button closes it by its tag and then tries
        // to buy the level. An open level starts GameActivity with its level number and list
        // position.
        if (!level.isOpen()) {
            DialogHelper.showDialog(view.getHostActivity(), DialogHelper.DialogType.DIALOG_OPEN_LEVEL,
                    adapterPosition, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
                            dismissFragment(DialogHelper.DialogType.DIALOG_OPEN_LEVEL.name());
                            buyLockLevel(adapterPosition);
                        }
                    }, null, null);
        } else {
            Intent intent = GameActivity.createIntent(view.getHostActivity(), level.getLevelNumber(), adapterPosition);
            view.openGame(intent);
            levelOpening = true;
        }
    }

    /**
     * When canAfford(45) is false, a low-money dialog offers the bank instead, and its button
     * closes the dialog, opens the bank and logs the click. Otherwise 45 coins are spent, the
     * level is stored as open and animated with a sound, and purchase and unlock events are
     * logged.
     */
    public void buyLockLevel(int number) {
        Log.d("ListGamePresenter", "buyLockLevel: number = " + number);
        if (!coinsInteractor.canAfford(45)) {
            Log.d("ListGamePresenter", "buyLockLevel: if (!mCoinsInteractor.enoughForOpen(PRICE_OPEN_LEVEL))");
            DialogHelper.showDialog(view.getHostActivity(),
                    DialogHelper.DialogType.DIALOG_LOW_MONEY, 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissFragment(DialogHelper.DialogType.DIALOG_LOW_MONEY.name());
                            openBankFragment();
                            analyticsTracker.logEventClickOnButton("close_level_bank");
                        }
                    }, null, null);
        } else {
            Log.d("ListGamePresenter", "buyLockLevel: in else");
            Level level = levelsInteractor.getLevel(number);
            // A null level skips the purchase, so no coins are spent.
            if (level != null) {
                Log.d("ListGamePresenter", "buyLockLevel: if (level != null)");
                coinsInteractor.spendCoins(45);
                refreshMoney();
                analyticsTracker.logEventPurchase(level.getLevelNumber(), GameSettings.AnalyticsEvent.IN_GAME_PURCHASES_LEVEL);
                // The interactor stores the open state, markLevelOpened animates the card, and
                // view.openLevel then sets the adapter card's flag.
                levelsInteractor.openLevel(number);
                markLevelOpened(number);
                analyticsTracker.logEventUnlockAchievement(String.valueOf(number));
                view.openLevel(level);
                refreshMoney();
            }
        }
    }

    /**
     * Shared by purchases and the replay-mode unlock, so both play the same animation and sound.
     */
    private void markLevelOpened(int levelNumber) {
        view.animateLevelOpen(levelNumber);
        soundInteractor.playSound(GameSettings.SoundEffect.LEVEL_OPENED);
    }

    /**
     * Pops the most recent back-stack entry of that fragment's manager rather than removing the
     * fragment itself; nothing happens when no fragment has the tag.
     */
    private void dismissFragment(String tag) {
        AppCompatActivity activity = (AppCompatActivity) view.getHostActivity();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) fragment.getFragmentManager().popBackStack();
    }

    @Override
    public void animateLockLevel() {
        // Called from the list's layout listener on every pass, so it acts only in replay mode and
        // turns replay mode off as soon as it finds a level to unlock.
        if (levelsInteractor.isReplayMode()) {
            int lockLevelNumber = levelsInteractor.getFirstLockedLevel();
            int countLevels = levelsInteractor.getAllLevels().size();
            // -1 means no locked level, and index 0 and indexes past the list are skipped.
            // Example: with 30 levels and level 12 first locked, replay mode is turned off, the
            // list scrolls to card 12, the card animates open and an unlock event is logged.
            if (lockLevelNumber != -1 &&
                    lockLevelNumber != 0 &&
                    lockLevelNumber < countLevels) {
                levelsInteractor.setReplayMode(false);
                Log.d("ListGamePresenter", "animate lockLevelNumber: " + lockLevelNumber);
                if (view != null) {
                    view.scrollToLockedLevel(lockLevelNumber);
                }
                markLevelOpened(lockLevelNumber);
                analyticsTracker.logEventUnlockAchievement(String.valueOf(lockLevelNumber));
            }
        }
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void onPauseView() {
        // The flag is set when a game is launched or the activity exits, and in those cases the
        // music keeps playing.
        if (!GameSettings.userMovingInGame) {
            soundInteractor.pauseBackgroundMusic();
        }
    }

    /**
     * Shown after a low rating as a plain message dialog. Its later button plays a click and
     * dismisses it, and the bad-rating event is logged once the dialog is shown.
     */
    private void showRatingFeedbackDialog() {
        final AlertDialog dialog =
                new AlertDialog.Builder(view.getHostActivity(), R.style.CustomDialog).create();
        LayoutInflater inflater = LayoutInflater.from(view.getHostActivity());
        View convertView = inflater.inflate(R.layout.dialog_empty, null);
        TextView message = (TextView) convertView.findViewById(R.id.tv_message);
        message.setText(R.string.tutorial_user_did_not_like_the_application);
        ImageView laterButton = (ImageView) convertView.findViewById(R.id.btn_later);

        // The button is wired only when the inflated layout contains it.
        if (laterButton != null) {
            laterButton.setOnTouchListener(TouchFeedback.getTouchListener());
            laterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
                    dialog.dismiss();
                }
            });
        }
        dialog.setView(convertView);
        dialog.show();
        analyticsTracker.logTutorialEvent(GameSettings.AnalyticsEvent.TUTORIAL_STEP_BAD_RATING);
    }
}
