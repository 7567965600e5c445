/*
 * Runs one spot-the-difference level. It loads the level for the given number, gives the view its
 * coin count, title, two asset images and found points, and reacts to taps, hints, level
 * completion and lifecycle events. Coins, sound, ads, analytics and the rating reminder come from
 * shared singleton interactors fetched in the constructor, and level state is read and saved
 * through the level interactor. A hint costs 10 coins and reveals one spot, and a hint that brings
 * the visible count to five finishes the level through onAllDifferencesFound. The static
 * GameSettings.userMovingInGame flag links onBackClicked, onNextLevelClicked, onPause and onResume
 * so that music keeps playing across in-game navigation.
 */
package com.game.difference.image.find.clean.presentation.game;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.game.difference.image.find.GameSettings;
import com.game.difference.image.find.clean.analytics.AnalyticsInteractor;
import com.game.difference.image.find.clean.analytics.AnalyticsInteractorImpl;
import com.game.difference.image.find.clean.coins.CoinInteractor;
import com.game.difference.image.find.clean.coins.CoinInteractorImpl;
import com.game.difference.image.find.clean.level.LevelInteractor;
import com.game.difference.image.find.clean.level.LevelInteractorImpl;
import com.game.difference.image.find.clean.level.Level;
import com.game.difference.image.find.clean.level.PointDifference;
import com.game.difference.image.find.clean.presentation.bank.BankFragment;
import com.game.difference.image.find.clean.reminder.ReminderInteractor;
import com.game.difference.image.find.clean.reminder.ReminderInteractorImpl;
import com.game.difference.image.find.clean.sound.SoundInteractor;
import com.game.difference.image.find.clean.sound.SoundInteractorImpl;
import com.game.difference.image.find.clean.util.ads.AdController;
import com.game.difference.image.find.clean.util.ads.AdManager;
import com.game.difference.image.find.clean.util.dialog.DialogHelper;

import find.image.difference.game.com.ver.three.red.R;

import java.util.List;

public class GamePresenter implements GameContract.GamePresenter {

    private GameContract.GameView view;
    private LevelInteractor levelRepository;
    /**
     * Loaded once in the constructor; getPuzzle, the hint path and completion all read and change
     * this same object.
     */
    private Level currentLevel;
    /**
     * Taken from the constructor argument and used for the image asset names; the title uses
     * currentLevel's own number instead.
     */
    private int levelNumber;

    private CoinInteractor wallet;
    private SoundInteractor soundInteractor;
    private AdController adController;
    private AnalyticsInteractor firebaseLogger;
    private ReminderInteractor ratingPrompt;

    /**
     * The view's host activity must already be available, because the level and ad interactors are
     * obtained from it.
     */
    public GamePresenter(GameContract.GameView view, int levelNumber) {
        this.view = view;
        levelRepository = LevelInteractorImpl.getInstance(view.getHostActivity());
        wallet = CoinInteractorImpl.getInstance();
        soundInteractor = SoundInteractorImpl.getInstance();
        this.levelNumber = levelNumber;
        adController = AdManager.getInstance(view.getHostActivity());
        firebaseLogger = AnalyticsInteractorImpl.getInstance();
        ratingPrompt = ReminderInteractorImpl.getInstance();
        // The listener is registered on an ad singleton, and onDestroy takes it off again. The
        // view is still checked for null, and isOpen is passed unchanged to setInteractive.
        adController.setStateListener(new AdManager.AdStateListener() {
            @Override
            public void onAdStateChanged(boolean isOpen) {
                if (GamePresenter.this.view != null) {
                    GamePresenter.this.view.setInteractive(isOpen);
                }
            }
        });
        // The other methods use currentLevel without a null check, so getLevel must return a level
        // for this number.
        currentLevel = levelRepository.getLevel(levelNumber);
        Log.e("GamePresenter", "***Count of not completed Levels = " + levelRepository.countIncompleteLevels());
    }

    @Override
    public Level getPuzzle() {
        return currentLevel;
    }

    @Override
    public void setPuzzle(Level puzzle) {
        // Only persists the given level; currentLevel is not replaced, so later reads still use
        // the object loaded in the constructor.
        levelRepository.saveLevel(puzzle);
    }

    public void refreshCoins() {
        // Sends the wallet's whole coin snapshot array to the view; called on creation, on resume,
        // after a hint purchase and after the completion reward.
        view.setMoney(wallet.getCoinSnapshot());
    }

    @Override
    public List<PointDifference> getDifferencePoints() {
        return levelRepository.getVisibleSpots(currentLevel);
    }

    @Override
    public void onViewCreated() {
        refreshCoins();

        int levelNumber = currentLevel.getLevelNumber();
        // Level number 0 gets no title; any other number, for example 12, becomes the level_text
        // string, a space and 12.
        if (levelNumber == 0) {
            view.hideTitle();
        } else {
            String levelText = view.getHostActivity().getResources().getString(R.string.level_text);
            String title = levelText + " " + levelNumber;
            view.setTitle(title);
        }
    }

    @Override
    public void onBackClicked() {
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
        // Marks this as in-game navigation so that the following onPause leaves the background
        // music running.
        GameSettings.userMovingInGame = true;
        view.getHostActivity().finish();
    }

    @Override
    public void onHelpClicked() {
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
        List<PointDifference> points = levelRepository.getVisibleSpots(currentLevel);
        // The hint dialog is offered only while fewer than five spots are visible; at five or more
        // the tap only plays the click sound.
        if (points.size() < 5) {
            // The dialog gets the first locked level as its number argument, and its confirm
            // handler pops the dialog by its type-name tag before trying the purchase.
            DialogHelper.showDialog(view.getHostActivity(),
                                    DialogHelper.DialogType.DIALOG_OPEN_POINT,
                                    levelRepository.getFirstLockedLevel(),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            popFragmentByTag(DialogHelper.DialogType.DIALOG_OPEN_POINT.name());
                                            tryOpenPoint();
                                        }
                                    }, null, null);
        }
    }

    @Override
    public void onNextLevelClicked() {
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
        GameSettings.userMovingInGame = true;
        // Unlike onBackClicked, this tolerates a missing host activity, in which case it only
        // plays the sound and sets the flag.
        if (view.getHostActivity() != null) {
            view.getHostActivity().finish();
        }
    }

    @Override
    public void onPlusClicked() {
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
        // The host must be an AppCompatActivity for this cast to the support fragment manager.
        android.support.v4.app.FragmentManager fragmentManager = ((AppCompatActivity) view.getHostActivity())
                .getSupportFragmentManager();
        BankFragment bankFragment = (BankFragment) fragmentManager
                .findFragmentByTag(BankFragment.class.getSimpleName());
        // The bank is added only when no fragment has its tag, so repeated taps do not stack
        // copies, and it goes on the back stack so that Back removes it.
        if (bankFragment == null) {
            fragmentManager.beginTransaction()
                           .addToBackStack(BankFragment.class.getSimpleName())
                           .add(R.id.fragment_container, BankFragment.newInstance(), BankFragment.class
                                                                                             .getSimpleName())
                           .commit();
        }
    }

    /**
     * Warns the user who clicks too fast.
     */
    @Override
    public void onTooManyWrongClicks() {
        soundInteractor.playSound(GameSettings.SoundEffect.TOO_MANY_WRONG_CLICKS);
        DialogHelper.showDialog(view.getHostActivity(),
                                DialogHelper.DialogType.DIALOG_FAST_CLICK,
                                0, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        soundInteractor.playSound(
                                GameSettings.SoundEffect.CLICK_BUTTON);
                        popFragmentByTag(DialogHelper.DialogType.DIALOG_FAST_CLICK
                                                 .name());
                    }
                }, null, null);
    }

    @Override
    public void onDifferenceFound() {
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_OPEN_POINT);
    }

    @Override
    public Pair<ImageSource, ImageSource> getImages() {
        // Level 12, for instance, loads pictures/level_12.jpg and pictures/level_12_.jpg from
        // assets, both with tiling disabled.
        return new Pair<>(ImageSource.asset("pictures/level_"+ levelNumber + ".jpg").tilingDisabled(),
                          ImageSource.asset("pictures/level_" + levelNumber + "_.jpg").tilingDisabled());
    }

    @Override
    public void onResume() {
        if (soundInteractor.isMusicOn()) {
            // Music resumes only when it is enabled and the pause did not come from in-game
            // navigation; the flag is cleared afterwards so the next ordinary pause stops the
            // music again.
            if (!GameSettings.userMovingInGame) {
                soundInteractor.resumeBackgroundMusic();
            }
        }
        GameSettings.userMovingInGame = false;

        refreshCoins();
        view.showMoneyPlus();
    }

    @Override
    public boolean isLevelComplete() {
        return currentLevel.isComplete();
    }

    @Override
    public void onAllDifferencesFound() {
        // Each completed level pays 4 coins, and the coin display is refreshed right after.
        final int REWARD_AMOUNT = 4;

        wallet.addCoins(REWARD_AMOUNT);
        refreshCoins();

        // The event carries the level number and element 1 of the coin snapshot, taken after the
        // reward and converted to a string.
        firebaseLogger.logEventLevelComplete(
                currentLevel.getLevelNumber(),
                String.valueOf(wallet.getCoinSnapshot()[1]));
        currentLevel.setComplete(true);

        // The level is marked complete before saving, so the saved state includes the completion
        // before the incomplete levels are counted.
        levelRepository.saveLevel(currentLevel);
        levelRepository.enableReplayMode();

        // A positive count means levels remain and the level-complete screen shows. Zero or less
        // shows the whole-game screen.
        long incompleteLevels = levelRepository.countIncompleteLevels();
        if (incompleteLevels > 0) {
            view.showLevelComplete();
        } else {
            view.showCompleteGame();
        }

        soundInteractor.playSound(GameSettings.SoundEffect.LEVEL_COMPLETE);

        // Whatever level the interactor now reports as current is marked open and saved; a null
        // result skips this step.
        Level newLevel = levelRepository.getCurrentLevel();
        if (newLevel != null) {
            newLevel.setOpen(true);
            levelRepository.saveLevel(newLevel);
        }

        // Levels whose number is a multiple of 5 (0, 5, 10 and so on) set the rating reminder,
        // unless the user has already rated.
        if (((currentLevel.getLevelNumber() % 5) == 0) && !ratingPrompt.isUserSetsRatingForApp()) {
            ratingPrompt.setNeededToShowReminder(true);
        }
    }

    /**
     * Buys a hint at a fixed price of 10 coins. Too few coins shows the low-money dialog;
     * otherwise it spends the coins, logs the purchase, refreshes the coins and reveals one spot.
     */
    private void tryOpenPoint() {
        if (!wallet.canAfford(10)) {
            showLowMoneyDialog();
            return;
        }

        // If spending still reports failure, nothing else happens and no spot is revealed.
        if (wallet.spendCoins(10)) {
            int levelNumber = currentLevel.getLevelNumber();
            Log.e("GamePresenter", "openPointHint: before sending message to firebase. Current level = " + levelNumber);
            firebaseLogger.logEventPurchase(levelNumber, GameSettings.AnalyticsEvent.IN_GAME_PURCHASES_HINT);
            view.setMoney(wallet.getCoinSnapshot());

            List<PointDifference> points = levelRepository.getVisibleSpots(currentLevel);

            Log.e("TAG", "openPointHint: before opening: " + levelRepository.getVisibleSpots(currentLevel));
            // A null result skips the animation and the found sound.
            PointDifference newDifference = levelRepository.revealSpot(currentLevel);
            if (newDifference != null) {
                // The new spot is appended to the list fetched before revealing, so the view
                // animates every visible spot, including the new one.
                points.add(newDifference);
                view.animateDifferences(points);
                onDifferenceFound();
            }

            Log.e("TAG", "openPointHint: after opening: " + levelRepository.getVisibleSpots(currentLevel));

            // Exactly five visible spots finishes the level, which pays the reward and saves it.
            if (levelRepository.getVisibleSpots(currentLevel).size() == 5) {
                onAllDifferencesFound();
            }
        }
    }

    @Override
    public PointDifference[] getDifferenceArray() {
        return currentLevel.getPoints();
    }

    @Override
    public void onEmptySpaceClicked() {
        // Only logs and plays the empty-spot click sound.
        Log.d("GamePresenterTag", "clickOnEmptySpaceInGame: ");
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_ON_PLACE_WITHOUT_POINT);
    }

    @Override
    public void onPause() {
        if (!GameSettings.userMovingInGame) {
            soundInteractor.pauseBackgroundMusic();
        }
    }

    @Override
    public void onDownload() {
        try {
            // Opens the store listing through the market scheme; when no app handles that scheme,
            // the same listing opens as a web URL.
            view.getHostActivity().startActivity(
                    new Intent(Intent.ACTION_VIEW,
                               Uri.parse("market://details?id=spot.the.difference.game")));
        } catch (ActivityNotFoundException anfe) {
            view.getHostActivity().startActivity(
                    new Intent(Intent.ACTION_VIEW,
                               Uri.parse("https://play.google.com/store/apps/details?id=spot.the.difference.game")));
        }
    }

    /**
     * Its confirm handler closes the dialog, opens the bank through onPlusClicked and logs a
     * hint_bank button click.
     */
    private void showLowMoneyDialog() {
        DialogHelper.showDialog(view.getHostActivity(),
                                DialogHelper.DialogType.DIALOG_LOW_MONEY,
                                0, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popFragmentByTag(DialogHelper.DialogType.DIALOG_LOW_MONEY
                                                 .name());
                        onPlusClicked();
                        firebaseLogger.logEventClickOnButton("hint_bank");
                    }
                }, null, null);
    }

    @Override
    public void onDestroy() {
        // The other methods use view without checks, so they must not run after this.
        view = null;
        adController.setStateListener(null);
    }

    /**
     * Finds a fragment by tag and pops the top entry of its manager's back stack; if no fragment
     * has the tag, nothing happens.
     */
    private void popFragmentByTag(String tag) {
        android.support.v4.app.FragmentManager fragmentManager =
                ((AppCompatActivity) view.getHostActivity()).getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragment.getFragmentManager().popBackStack();
        }
    }
}
