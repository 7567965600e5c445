/*
 * Presents the tutorial game screen: it loads a level by number, keeps a weak reference to the
 * view, and moves a tutorial state through steps 0 to 4. showCurrentStep maps each step to a view
 * call plus an analytics event. Player actions play sounds, reveal spots through the level
 * interactor, spend or award coins, and complete the level once five spots are visible. Most
 * methods call view.get() directly, so they expect the view to be attached between onViewCreated
 * and pausePresenter or onDestroy. onBackClicked and onNextLevelClicked set the static
 * GameSettings.userMovingInGame flag, and onPause and onResume read it to decide whether
 * background music keeps playing.
 */
package com.game.difference.image.find.clean.tutorial.presentation.tutorial;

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
import com.game.difference.image.find.clean.sound.SoundInteractor;
import com.game.difference.image.find.clean.sound.SoundInteractorImpl;
import com.game.difference.image.find.clean.tutorial.presentation.list.ListGameTutorialActivity;
import com.game.difference.image.find.clean.tutorial.state.TutorialManager;
import com.game.difference.image.find.clean.tutorial.state.TutorialState;
import com.game.difference.image.find.clean.util.dialog.DialogHelper;

import find.image.difference.game.com.ver.three.red.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class TutorialPresenter implements TutorialContract.TutorialPresenter {
    /**
     * Weak so the presenter does not keep the view alive; pausePresenter clears it and onDestroy
     * also drops the reference itself.
     */
    private WeakReference<TutorialContract.TutorialView> view;
    /**
     * Step counter read by showCurrentStep, getImages, isMoneyPlusLocked and checkWinLevel;
     * onStepCompleted, the hint listener and checkStepChooseNextLevel advance it.
     */
    private TutorialState tutorialState;
    private Level currentLevel;
    private LevelInteractor levelInteractor;
    private CoinInteractor coinInteractor;
    private SoundInteractor soundInteractor;
    private AnalyticsInteractor analyticsInteractor;
    /**
     * True until the fragment's first layout has shown the current step.
     */
    private boolean firstLayoutPending = true;

    /**
     * Needs the view's host activity to obtain the level interactor, then turns the level number
     * into a Level. The last log reads the first entry of getAllLevels, so an empty level list
     * would throw here.
     */
    public TutorialPresenter(TutorialContract.TutorialView view, int currentLevel) {
        this.view = new WeakReference<>(view);
        levelInteractor = LevelInteractorImpl.getInstance(view.getHostActivity());
        coinInteractor = CoinInteractorImpl.getInstance();
        soundInteractor = SoundInteractorImpl.getInstance();
        tutorialState = TutorialManager.create();
        analyticsInteractor = AnalyticsInteractorImpl.getInstance();
        Log.e("TAG_TutPresenter", "TutorialPresenter: currentLevel = " + currentLevel);
        this.currentLevel = levelInteractor.getLevel(currentLevel);
        Log.e("TAG_TutPresenter", "TutorialPresenter: mCurrentLevel = " + this.currentLevel);
        Log.e("TAG_TutPresenter", "TutorialPresenter: mLevelInteractor.getLevels().get(0) = " + levelInteractor.getAllLevels().get(0));
    }

    @Override
    public Level getPuzzle() {
        return currentLevel;
    }

    @Override
    public void setPuzzle(Level puzzle) {
        levelInteractor.saveLevel(puzzle);
    }

    /**
     * Completes the interactor's current level only when this level is not already complete, that
     * level's number is below the level count, and the tutorial is not on step 4. For example,
     * level 0 of 5 on step 3 qualifies. setLevelComplete runs in every case, so coins are awarded
     * even when the first check fails.
     */
    private void checkWinLevel() {
        Log.e("TAG_TutPresenter", "checkWinLevel: ");
        if (!currentLevel.isComplete() && levelInteractor.getCurrentLevel().getLevelNumber() < levelInteractor.getLevelCount() && tutorialState.getStep() != 4) {
            levelInteractor.completeCurrentLevel();
        }
        setLevelComplete();
    }

    @Override
    public void showCurrentStep() {
        // Hides any overlay before choosing, so each step starts without the previous one's
        // overlay. Once the state is complete nothing more is shown, and step values above 4 match
        // no case.
        int stepInTutorial = tutorialState.getStep();
        Log.e("TAG_TutPresenter", "determineCurrentStepInTutorial: mCurrentStepInTutorial = " + stepInTutorial);
        view.get().hideStepOverlay();
        if (tutorialState.isComplete()) return;
        switch (stepInTutorial) {
            case 0:
                showBeginStep();
                break;
            case 1:
                showHintWithCursor();
                break;
            case 2:
                showStepAfterCursor();
                break;
            case 3:
                showOpenPointWithFreeHint();
                break;
            case 4:
                checkStepChooseNextLevel();
                break;
        }
    }

    private void showStepAfterCursor() {
        view.get().showFindFirstStep();
        analyticsInteractor.logTutorialEvent(GameSettings.AnalyticsEvent.TUTORIAL_STEP_MESSAGE_AFTER_CURSOR);
    }

    /**
     * Shows nothing; it only moves the state past step 4, and only when the player is on level 1.
     * On any other level the state stays at step 4.
     */
    private void checkStepChooseNextLevel() {
        if (tutorialState.getStep() == 4 && currentLevel.getLevelNumber() == 1) {
            Log.e("TAG_TutPresenter", "checkStepChooseNextLevel: ");
            analyticsInteractor.logTutorialEvent(GameSettings.AnalyticsEvent.TUTORIAL_STEP_IN_SECOND_LEVEL);
            tutorialState.advanceStep();
        }
    }

    private void showHintWithCursor() {
        // The cursor target is the level's second point (index 1), not a visible or unfound spot.
        view.get().showPointWithCursor(getPointDifferences());
        analyticsInteractor.logTutorialEvent(GameSettings.AnalyticsEvent.TUTORIAL_HINT_WITH_CURSOR);
    }

    private void showOpenPointWithFreeHint() {
        view.get().showFreeHintStep();
        analyticsInteractor.logTutorialEvent(GameSettings.AnalyticsEvent.TUTORIAL_OPEN_POINT_WITH_FREE_HINT);
    }

    private void showBeginStep() {
        analyticsInteractor.logTutorialEvent(GameSettings.AnalyticsEvent.TUTORIAL_BEGIN);
        view.get().showZeroStep();
    }

    @Override
    public void pausePresenter() {
        view.clear();
    }

    @Override
    public boolean isFirstLayoutPending() {
        return firstLayoutPending;
    }

    @Override
    public void setFirstLayoutPending(boolean firstLayoutPending) {
        this.firstLayoutPending = firstLayoutPending;
    }

    @Override
    public List<PointDifference> getDifferencePoints() {
        Log.e("TAG_TutPresenter", "getVisiblePointsDeference: mCurrentLevel = " + currentLevel);
        return levelInteractor.getVisibleSpots(currentLevel);
    }

    /**
     * Level 0 is the tutorial level and gets no title. Level 3 gets the level_text string, a
     * space, then "3".
     */
    @Override
    public void onViewCreated() {
        refreshView();
        final int number = currentLevel.getLevelNumber();
        if (number == 0)
            view.get().hideTitle();
        else {
            String title = view.get().getHostActivity().getResources().getString(R.string.level_text) + " " + String.valueOf(number);
            view.get().setTitle(title);
        }
        // Passes the spots already visible, so a reopened level shows its earlier finds.
        view.get().setDifferenceList(levelInteractor.getVisibleSpots(currentLevel));
    }

    @Override
    public boolean isLevelComplete() {
        return currentLevel.isComplete();
    }

    @Override
    public int getCurrentStep() {
        return tutorialState.getStep();
    }

    /**
     * Adds 4 coins before updating the money display so the view shows the new total. Unlike
     * onAllDifferencesFound, it enables no replay mode and opens no next level.
     */
    public void setLevelComplete() {
        Log.e("TAG_TutPresenter", "*** mCurrentLevel setCurrentLevelComplete METHOD ");
        coinInteractor.addCoins(4);
        view.get().setMoney(coinInteractor.getCoinSnapshot());
        currentLevel.setComplete(true);
        levelInteractor.saveLevel(currentLevel);
        Log.e("TAG_TutPresenter", "*** mCurrentLevel getLevelNumber: " + currentLevel.getLevelNumber());
        view.get().showLevelComplete();
        soundInteractor.playSound(GameSettings.SoundEffect.LEVEL_COMPLETE);
    }

    @Override
    public PointDifference getPointDifferences() {
        // Assumes the level has at least two points.
        return currentLevel.getPoints()[1];
    }

    @Override
    public boolean isMoneyPlusLocked() {
        // The coin "plus" button stays locked until the whole tutorial is complete.
        return !tutorialState.isComplete();
    }

    @Override
    public PointDifference[] getDifferenceArray() {
        return currentLevel.getPoints();
    }

    @Override
    public void onEmptySpaceClicked() {
        Log.d("TutorialPresenterTag", "clickOnEmptySpaceInGame: ");
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_ON_PLACE_WITHOUT_POINT);
    }

    @Override
    public void onPause() {
        // GameSettings.userMovingInGame is set to true just before this screen is left through back
        // or next level. While it is set, music is not paused, so it keeps playing across the
        // transition.
        if (!GameSettings.userMovingInGame) {
            soundInteractor.pauseBackgroundMusic();
        }
    }

    /**
     * Tries the store app's market URI first; if no activity can handle it, opens the same page as
     * an https URL instead. A failure of the second startActivity is not caught.
     */
    @Override
    public void onDownload() {
        Intent appStore;
        try {
            appStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=spot.the.difference.game"));
            view.get().getHostActivity().startActivity(appStore);
        } catch (ActivityNotFoundException anfe) {
            appStore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=spot.the.difference.game"));
            view.get().getHostActivity().startActivity(appStore);
        }
    }

    @Override
    public void onStepCompleted() {
        view.get().hideStepOverlay();
        // Advancing first makes showCurrentStep show the following step rather than repeat the
        // current one.
        tutorialState.advanceStep();
        showCurrentStep();
    }

    @Override
    public View.OnClickListener getHintClickListener() {
        // A free hint: unlike tryOpenPointWithHint, it spends no coins.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
                final List<PointDifference> points = levelInteractor.getVisibleSpots(currentLevel);
                final PointDifference point = levelInteractor.revealSpot(currentLevel);
                // revealSpot may return null, and then no sound or animation plays, but the step
                // below still advances.
                if (point != null) {
                    points.add(point);
                    onDifferenceFound();
                    view.get().animateDifferences(points);
                }
                // Five visible spots count as a finished level here.
                if (levelInteractor.getVisibleSpots(currentLevel).size() == 5) {
                    checkWinLevel();
                }
                view.get().hideStepOverlay();
                // Advances on every click, so each hint press also moves the tutorial one step on.
                tutorialState.advanceStep();
                showCurrentStep();
            }
        };
    }

    /**
     * Music resumes only if it is enabled and the player is not arriving from an in-game move. The
     * flag is then reset so a later ordinary leave pauses music again.
     */
    @Override
    public void onResume() {
        if (soundInteractor.isMusicOn() && !GameSettings.userMovingInGame) {
            // Money is refreshed on each resume, since coins may change on other screens.
            soundInteractor.resumeBackgroundMusic();
        }
        GameSettings.userMovingInGame = false;
        refreshView();
        view.get().showMoneyPlus();

    }

    @Override
    public void onDestroy() {
        view.clear();
        view = null;
    }

    /**
     * The order matters: the level is marked and saved, and replay mode is enabled, before
     * getCurrentLevel is asked for the next level to open. The 4 coins are added after the
     * completion view shows, and refreshView at the end updates the money display.
     */
    @Override
    public void onAllDifferencesFound() {
        Log.e("TAG_TutPresenter", "*** mCurrentLevel completeLevel METHOD");
        currentLevel.setComplete(true);
        levelInteractor.saveLevel(currentLevel);
        levelInteractor.enableReplayMode();
        Log.e("TAG_TutPresenter", "*** mCurrentLevel getLevelNumber: " + currentLevel.getLevelNumber());
        view.get().showLevelComplete();
        coinInteractor.addCoins(4);
        // Logs the second entry of the coin snapshot as a string, read after the 4 coins were
        // added.
        analyticsInteractor.logEventLevelComplete(currentLevel.getLevelNumber(), String.valueOf(coinInteractor.getCoinSnapshot()[1]));
        Level nextLevel = levelInteractor.getCurrentLevel();
        if (nextLevel != null) {
            // Whatever level getCurrentLevel returns is opened and saved; if it returns null,
            // nothing is opened.
            nextLevel.setOpen(true);
            levelInteractor.saveLevel(nextLevel);
        }
        soundInteractor.playSound(GameSettings.SoundEffect.LEVEL_COMPLETE);
        refreshView();
    }

    @Override
    public void onBackClicked() {
        Log.e("TAG_TutPresenter", "clickOnBackBtn: ");
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
        // Set before finish() so that onPause, which runs during finishing, keeps the music
        // playing.
        GameSettings.userMovingInGame = true;
        view.get().getHostActivity().finish();
    }

    @Override
    public void onHelpClicked() {
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
        // The paid-hint dialog is offered only while fewer than five spots are visible.
        if (levelInteractor.getVisibleSpots(currentLevel).size() < 5) {
            DialogHelper.DialogType dialogType = DialogHelper.DialogType.DIALOG_OPEN_POINT;
            // This local shadows the field; it holds the first locked level's number, which is
            // passed to the dialog.
            final int currentLevel = levelInteractor.getFirstLockedLevel();
            DialogHelper.showDialog(view.get().getHostActivity(), dialogType, currentLevel,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closes the dialog by its tag, the dialog type's name, before
                            // spending coins on a spot.
                            closeFragment(DialogHelper.DialogType.DIALOG_OPEN_POINT.name());
                            tryOpenPointWithHint();
                        }
                    }, null
                    , null);
        }
    }

    public void refreshView() {
        view.get().setMoney(coinInteractor.getCoinSnapshot());
    }

    @Override
    public void onNextLevelClicked() {
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
        GameSettings.userMovingInGame = true;
        // Sets the flag first so music continues into the level list, which is opened with the
        // "tutorial" argument.
        view.get().launchGame(ListGameTutorialActivity.createIntent(view.get().getHostActivity(), "tutorial"));
    }

    @Override
    public void onPlusClicked() {
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
        ((AppCompatActivity) view.get().getHostActivity()).getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(BankFragment.class.getSimpleName())
                .add(R.id.fragment_container, BankFragment.newInstance(),
                        BankFragment.class.getSimpleName())
                .commit();

    }

    @Override
    public void onTooManyWrongClicks() {
        soundInteractor.playSound(GameSettings.SoundEffect.TOO_MANY_WRONG_CLICKS);
        DialogHelper.DialogType dialogType = DialogHelper.DialogType.DIALOG_FAST_CLICK;
        // The level argument is 0, and the dialog's button only closes it.
        DialogHelper.showDialog(view.get().getHostActivity(), dialogType, 0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeFragment(DialogHelper.DialogType.DIALOG_FAST_CLICK.name());
                    }
                }, null
                , null);
    }

    @Override
    public void onDifferenceFound() {
        soundInteractor.playSound(GameSettings.SoundEffect.CLICK_OPEN_POINT);
    }

    @Override
    public Pair<ImageSource, ImageSource> getImages() {
        // Before step 4 the tutorial always shows the level 0 pictures
        if (tutorialState.getStep() < 4) {
            return new Pair<>(ImageSource.asset("pictures/level_0.jpg").tilingDisabled(),
                    ImageSource.asset("pictures/level_0_.jpg").tilingDisabled());
        }
        // From step 4 on, asset names follow the level number. Level 2 gives
        // "pictures/level_2.jpg" and "pictures/level_2_.jpg".
        return new Pair<>(ImageSource.asset("pictures/level_" + currentLevel.getLevelNumber() + ".jpg").tilingDisabled(),
                ImageSource.asset("pictures/level_" + currentLevel.getLevelNumber() + "_.jpg").tilingDisabled());
    }

    private void tryOpenPointWithHint() {
        // A hint costs 10 coins. If canAfford or spendCoins fails, nothing else happens.
        if (!coinInteractor.canAfford(10)) {
            doNothing();
        } else if (coinInteractor.spendCoins(10)) {
            final int currentLevel = this.currentLevel.getLevelNumber();
            Log.e("TAG_TutPresenter", "openPointHint: before sending message to firebase. Current level = " + currentLevel);
            analyticsInteractor.logEventPurchase(currentLevel, GameSettings.AnalyticsEvent.IN_GAME_PURCHASES_HINT);
            // The balance is redrawn right after spending, before the spot is revealed.
            view.get().setMoney(coinInteractor.getCoinSnapshot());
            final List<PointDifference> points = levelInteractor.getVisibleSpots(this.currentLevel);
            final PointDifference point = levelInteractor.revealSpot(this.currentLevel);
            if (point != null) {
                points.add(point);
                view.get().animateDifferences(points);
                onDifferenceFound();
            }
            Log.e("TAG", "openPointHint: after opening: " + levelInteractor.getVisibleSpots(this.currentLevel));
            // The final spot completes the level through onAllDifferencesFound, which pays back 4
            // coins. That makes the last hint's net cost 10 - 4 = 6 coins.
            if (levelInteractor.getVisibleSpots(this.currentLevel).size() == 5) {
                onAllDifferencesFound();
            }
        }
    }

    private void closeFragment(String tag) {
        // Looks the dialog up by tag; if no fragment has that tag, nothing is popped.
        Fragment dialog = ((AppCompatActivity) view.get().getHostActivity()).getSupportFragmentManager().findFragmentByTag(tag);
        if (dialog != null)
            dialog.getFragmentManager().popBackStack();
    }

    private void doNothing() {
    }
}
