/*
 * Drives the level list screen used during the tutorial. It reads the tutorial step from
 * TutorialManager and reads levels and coins from singleton interactors, then pushes the results
 * to TutorialContract.TutorialView. The step changes what the screen does. At step 4, open levels
 * from the third onward are shown closed, the list is held at level 1, and only a level numbered 1
 * answers a click. At step 5, resuming the view shows the rate dialog and sets the step to -1. A
 * closed level is bought for 45 coins through a dialog, and the bank fragment is offered when
 * coins are short. Before another screen opens, the static GameSettings.userMovingInGame flag is
 * set so onPauseView keeps music playing, and resumeView clears it again.
 */
package com.game.difference.image.find.clean.tutorial.presentation.list;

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
import com.game.difference.image.find.clean.presentation.start.StartActivity;
import com.game.difference.image.find.clean.tutorial.presentation.tutorial.TutorialActivity;
import com.game.difference.image.find.clean.tutorial.state.TutorialManager;
import com.game.difference.image.find.clean.tutorial.state.TutorialState;
import com.game.difference.image.find.clean.util.dialog.DialogHelper;
import com.game.difference.image.find.clean.util.dialog.RateUsDialog;
import com.game.difference.image.find.clean.util.view.TouchFeedback;

import find.image.difference.game.com.ver.three.red.R;

import java.util.ArrayList;
import java.util.List;

public class ListTutorialPresenter implements TutorialContract.TutorialPresenter {

    private static String TAG = "TAG_ListTutorialPres";
    private CoinInteractor moneyInteractor;
    private LevelInteractor levelInteractor;
    private TutorialContract.TutorialView mView;
    private SoundInteractor soundInteractor;
    private AnalyticsInteractor analyticsInteractor;
    /**
     * Source of the tutorial step and completion flag that select nearly every branch in this
     * presenter.
     */
    private TutorialState tutorialInteractor;

    public ListTutorialPresenter(TutorialContract.TutorialView view) {
        this.mView = view;
        soundInteractor = SoundInteractorImpl.getInstance();
        moneyInteractor = CoinInteractorImpl.getInstance();
        // The level singleton is built from the host activity, so the view must already return its
        // activity when the presenter is constructed.
        levelInteractor = LevelInteractorImpl.getInstance(mView.getHostActivity());
        tutorialInteractor = TutorialManager.create();
        analyticsInteractor = AnalyticsInteractorImpl.getInstance();
    }

    @Override
    public void refreshMoney() {
        mView.updateMoney(moneyInteractor.getCoinSnapshot());
    }

    @Override
    public void loadLevels() {
        List<Level> levels;
        int stepUserInTutorial = tutorialInteractor.getStep();
        if (stepUserInTutorial == 4) {
            analyticsInteractor.logTutorialEvent(GameSettings.AnalyticsEvent.TUTORIAL_STEP_MUST_CHOOSE_SECOND_LEVEL);
            // The loop below calls setOpen on the list elements. The copy is shallow: the Level
            // objects in it are the same ones.
            levels = new ArrayList<>(levelInteractor.getAllLevels());
            //Lock all levels except for first and second
            for (int i = 2; i < levels.size(); i++) {
                // Example: levels at indexes 0 to 5 open and 6 closed gives indexes 2 to 5 set
                // closed, and the loop stops at 6; indexes 0 and 1 keep their state. A closed
                // level at index 2 stops the loop at once.
                if (levels.get(i).isOpen()) {
                    levels.get(i).setOpen(false);
                } else {
                    break;
                }
            }
        } else {
            // Outside step 4 the interactor's list goes to the view unchanged.
            levels = levelInteractor.getAllLevels();
            for (Level level : levels) {
                if (!level.isOpen()) {
                    break;
                }
            }
        }
        mView.showLevels(levels);
    }

    @Override
    public void animateLockLevel() {
        // Acts only in replay mode, and only when the first locked number is neither -1 nor 0 and
        // lies below the level count. Example: with 20 levels and first locked 7, replay mode is
        // cleared, the list scrolls to 7, the card animates and an achievement is logged with "7".
        // With 0 or 20 nothing happens and replay mode stays on.
        if (levelInteractor.isReplayMode()) {
            int lockLevelNumber = levelInteractor.getFirstLockedLevel();

            int levelCount = levelInteractor.getAllLevels().size();
            if (lockLevelNumber != -1 && lockLevelNumber != 0 && lockLevelNumber < levelCount) {
                levelInteractor.setReplayMode(false);
                Log.d(TAG, "animate lockLevelNumber: " + lockLevelNumber);
                mView.scrollToLockedLevel(lockLevelNumber);
                openLevel(lockLevelNumber);

                analyticsInteractor.logEventUnlockAchievement(String.valueOf(lockLevelNumber));
            }
        }
    }

    @Override
    public void onPauseView() {
        // GameSettings.userMovingInGame is set to true just before another screen of the game is
        // opened. While it is set, music is not paused here.
        if (!GameSettings.userMovingInGame) {
            soundInteractor.pauseBackgroundMusic();
        }
    }

    @Override
    public void resumeView(int lockLevelNumber) {
        // Music resumes only when it is switched on and the flag set before leaving for another
        // screen is clear. The flag is then reset, so the next pause of this screen pauses music
        // again.
        if (soundInteractor.isMusicOn()) {
            if (!GameSettings.userMovingInGame) {
                soundInteractor.resumeBackgroundMusic();
            }
        }
        GameSettings.userMovingInGame = false;
        // -1 skips the card refresh; any other number is looked up and handed to updateLevel.
        if (lockLevelNumber != -1) {
            Level level = levelInteractor.getLevel(lockLevelNumber);
            mView.updateLevel(level);
        }
        Log.d(TAG, "animate mLevelInteractor.needOpenLevel(): " + levelInteractor.isReplayMode());
        if (!levelInteractor.isReplayMode()) {
            // Runs only when replay mode is off, including right after animateLockLevel has
            // cleared it.
            mView.scrollToLevel(lockLevelNumber);
        }

        int currentStepInTutorial = tutorialInteractor.getStep();
        Log.v("TAG", "*** currentStepInTutorial == USER_CHOOSE_NEXT_LEVEL: " + (currentStepInTutorial == 4));
        // Step 4 forces the list to level 1 and turns scrolling off, and every other step turns it
        // back on. Step 5 then runs the rate prompt, which sets the step to -1.
        if (currentStepInTutorial == 4) {
            mView.scrollToLevel(1);
            mView.setScrollEnabled(false);
        } else {
            mView.setScrollEnabled(true);
        }
        if (currentStepInTutorial == 5) {
            analyticsInteractor.logTutorialEvent(GameSettings.AnalyticsEvent.TUTORIAL_STEP_RATE_APP);
            showPropositionRateApp();
        }
    }

    @Override
    public void openBankFragment() {
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
        // The host activity is cast to AppCompatActivity, so the view must be hosted by one.
        FragmentManager fm = ((AppCompatActivity) mView.getHostActivity()).getSupportFragmentManager();

        BankFragment bankFragment = (BankFragment) fm.findFragmentByTag(BankFragment.class.getSimpleName());

        // A bank fragment already found under its class-name tag is left alone, so repeated taps
        // add only one. The same name is used for the back-stack entry, so back removes it.
        if (bankFragment == null) {
            fm.beginTransaction().addToBackStack(BankFragment.class.getSimpleName())
                    .add(R.id.fragment_container, BankFragment.newInstance(), BankFragment.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    public void exitGame() {
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
        // Only a completed tutorial opens StartActivity in a new task with cleared top. In every
        // case finishAffinity then finishes the host activity and the activities below it in the
        // task that share its affinity.
        if (tutorialInteractor.isComplete()) {
            Intent intent = StartActivity.createIntent(mView.getHostActivity());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            GameSettings.userMovingInGame = true;
            if (mView != null) {
                mView.openGame(intent);
            }
        }
        mView.getHostActivity().finishAffinity();
    }

    @Override
    public void clickToView(int lockLevelNumber) {
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
        Log.e("TAG", "List Tutorial -- clickToView: lockLevelNumber = " + lockLevelNumber);
        final Level level = levelInteractor.getLevel(lockLevelNumber);
        // At step 4 every level except number 1 ignores the click; level number 1 falls through to
        // the open and closed checks below.
        if (tutorialInteractor.getStep() == 4) {
            if (level.getLevelNumber() == 1) {
                //показываем первый уровень как открытый, но при клике на него переходим в ОБУЧАЮЩУЮ ИГРу
            } else {
                return;
            }
        }

        // A closed level opens the DIALOG_OPEN_LEVEL dialog. Its confirm button pops that dialog
        // off the back stack before buyLockLevel runs.
        if (!level.isOpen()) {

            DialogHelper.showDialog(mView.getHostActivity(), DialogHelper.DialogType.DIALOG_OPEN_LEVEL, lockLevelNumber,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
                        popBackStackByTag(DialogHelper.DialogType.DIALOG_OPEN_LEVEL.name());
                        buyLockLevel(lockLevelNumber);
                    }
                }, null, null
            );
        } else {
            final Intent intent;
            // A completed tutorial passes both the level's own number and the list number to
            // GameActivity; otherwise TutorialActivity gets only the level's number.
            if (tutorialInteractor.isComplete()) {
                //OPEN REAL GAME
                intent = GameActivity.createIntent(mView.getHostActivity(), level.getLevelNumber(), lockLevelNumber);
            } else {
                //OPEN TUTORIAL GAME mock level
                intent = TutorialActivity.createIntentForLevel(mView.getHostActivity(), level.getLevelNumber());
            }

            GameSettings.userMovingInGame = true;
            if (mView != null) {
                mView.openGame(intent);
            }
        }
    }

    public void buyLockLevel(int lockLevelNumber) {
        Log.e("TAG", "List Tutorial -- buyLockLevel: lockLevelNumber = " + lockLevelNumber);
        // The same 45 is checked here and spent below, so changing one without the other would
        // make the check and the charge differ.
        if (!moneyInteractor.canAfford(45)) {
            // When coins are short, the low-money dialog's button pops that dialog, opens the bank
            // and logs the click.
            DialogHelper.showDialog(mView.getHostActivity(), DialogHelper.DialogType.DIALOG_LOW_MONEY, 0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popBackStackByTag(DialogHelper.DialogType.DIALOG_LOW_MONEY.name());
                        openBankFragment();
                        analyticsInteractor.logEventClickOnButton("close_level_bank");
                    }
                }, null, null);
        } else {
            Log.e("TAG", "List Tutorial -- buyLockLevel -- money : lockLevelNumber = " + lockLevelNumber);
            Level level = levelInteractor.getLevel(lockLevelNumber);
            // A null level returns without spending coins or changing any state.
            if (level != null) {
                Log.d(TAG, "buyLockLevel: if (level != null)");
                // Coins are spent before the level is opened. refreshMoney then shows the lowered
                // balance before the unlock animation starts.
                moneyInteractor.spendCoins(45);
                levelInteractor.openLevel(lockLevelNumber);
                analyticsInteractor.logEventPurchase(level.getLevelNumber(), GameSettings.AnalyticsEvent.IN_GAME_PURCHASES_LEVEL);
                refreshMoney();
                openLevel(lockLevelNumber);
                mView.openLevel(level);
            }
        }
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public int getStep() {
        return tutorialInteractor.getStep();
    }

    @Override
    public boolean isHintShown() {
        // The hint counts as shown only at step 4.
        int step = tutorialInteractor.getStep();
        return step == 4;
    }

    @Override
    public boolean isMoneyLocked() {
        // Coin controls stay locked for as long as the tutorial is incomplete.
        return !tutorialInteractor.isComplete();
    }

    private void showPropositionRateApp() {
        Log.e(TAG, "stepShowPropositionRateApp: ");
        // The reminder singleton stores whether the user went on to rate. A high rating sets it
        // true, and later or cancel set it false. A low rating leaves it as is and only opens the
        // bad-rating dialog.
        final ReminderInteractor reminderInteractor = ReminderInteractorImpl.getInstance();

        RateUsDialog.LowRatingListener lowRatingListener = new RateUsDialog.LowRatingListener() {
            @Override
            public void onLowRating() {
                soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
                showBadRatingDialog();
            }
        };
        RateUsDialog.HighRatingListener highRatingListener = new RateUsDialog.HighRatingListener() {
            @Override
            public void onHighRating() {
                //go to googlePlay
                soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
                String appPackageName = mView.getHostActivity().getPackageName();
                reminderInteractor.setUserSetsRatingForApp(true);
                analyticsInteractor.logTutorialEvent(GameSettings.AnalyticsEvent.TUTORIAL_STEP_GOOD_RATING);
                // The store app link is tried first. If openUrl throws ActivityNotFoundException,
                // the web store page for the same package is opened instead.
                try {
                    mView.openUrl("market://details?id=" + appPackageName);
                } catch (ActivityNotFoundException e) {
                    mView.openUrl("https://play.google.com/store/apps/details?id=" + appPackageName);
                }
            }
        };
        RateUsDialog.LaterClickListener laterClickListener = new RateUsDialog.LaterClickListener() {
            @Override
            public void onLaterClicked() {
                Log.e(TAG, "clickOnLaterButton: ");
                soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
                analyticsInteractor.logTutorialEvent(GameSettings.AnalyticsEvent.TUTORIAL_STEP_USER_PRESS_LATER);

                reminderInteractor.setUserSetsRatingForApp(false);
            }
        };

        // Cancelling the dialog is logged and stored exactly as pressing later is.
        DialogInterface.OnCancelListener cancelClickListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d(TAG, "ListGameTutorialPresenter -> stepShowPropositionRateApp -> onCancel.");
                analyticsInteractor.logTutorialEvent(GameSettings.AnalyticsEvent.TUTORIAL_STEP_USER_PRESS_LATER);
                reminderInteractor.setUserSetsRatingForApp(false);
            }
        };
        RateUsDialog rateUsDialog = new RateUsDialog(mView.getHostActivity(), highRatingListener, lowRatingListener,
                cancelClickListener, laterClickListener, 3);
        // These steps run after the dialog is built and before it is shown: the step becomes -1,
        // the money button is enabled and completion is logged. They happen whatever the user then
        // picks.
        tutorialInteractor.setStep(-1);

        Log.e(TAG, "stepShowPropositionRateApp: before mView.setEnabledBank(true)");
        mView.setMoneyButtonEnabled(true);
        analyticsInteractor.logTutorialEvent(GameSettings.AnalyticsEvent.TUTORIAL_COMPLETED);
        mView.showDialog(rateUsDialog);
    }

    private void showBadRatingDialog() {
        // The dialog is created empty, and the inflated layout is attached through setView before
        // show.
        AlertDialog.Builder builder = new AlertDialog.Builder(mView.getHostActivity(), R.style.CustomDialog);
        final AlertDialog dialog = builder.create();
        View dialogLayout = LayoutInflater.from(mView.getHostActivity()).inflate(R.layout.dialog_empty, null);

        TextView message = dialogLayout.findViewById(R.id.tv_message);
        message.setText(R.string.tutorial_user_did_not_like_the_application);

        ImageView bLaterDialog = dialogLayout.findViewById(R.id.btn_later);
        // If the layout has no btn_later, the dialog is still shown, just without that dismiss
        // button.
        if (bLaterDialog != null) {
            bLaterDialog.setOnTouchListener(TouchFeedback.getTouchListener());
            bLaterDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
                    dialog.dismiss();
                }
            });
        }
        dialog.setView(dialogLayout);
        dialog.show();
        // The bad-rating event is logged only after the dialog is on screen.
        analyticsInteractor.logTutorialEvent(GameSettings.AnalyticsEvent.TUTORIAL_STEP_BAD_RATING);
    }

    private void popBackStackByTag(String tag) {
        FragmentManager fm = ((AppCompatActivity) mView.getHostActivity()).getSupportFragmentManager();

        Fragment fragment = fm.findFragmentByTag(tag);
        // popBackStack removes the top entry of that fragment's manager, not the entry named by
        // the tag, so this removes the dialog only while it is the last entry added. A tag with no
        // fragment does nothing.
        if (fragment != null) {
            fragment.getFragmentManager().popBackStack();
        }
    }

    /**
     * Scrolls the list to the level, animates its card open and plays the unlock sound. It is
     * shared by purchase and replay unlocks.
     */
    private void openLevel(int lockLevelNumber) {
        mView.scrollToLevel(lockLevelNumber);
        mView.animateLevelOpen(lockLevelNumber);
        soundInteractor.playSound(GameSettings.SoundEffect.LEVEL_OPENED);
    }
}
