/*
 * Singleton over LevelRepository that decides which level is current. Normally that is the
 * repository's first locked level number. While replayMode is true, replayStartLevel, captured
 * when the mode was last set, is used instead, so progress made during a replay does not move the
 * current level. completeCurrentLevel opens the level picked this way and then clears replay mode.
 * The spot methods read and reveal a level's PointDifference entries and write changes back
 * through updateLevel.
 */
package com.game.difference.image.find.clean.level;

import android.content.Context;
import android.util.Log;

import com.game.difference.image.find.clean.data.repository.levels.LevelRepository;
import com.game.difference.image.find.clean.data.repository.levels.LevelRepositoryImpl;

import java.util.ArrayList;
import java.util.List;

public class LevelInteractorImpl implements LevelInteractor {
    private static LevelInteractor instance;
    private LevelRepository levelRepository;

    /**
     * Static, and reset to false each time the constructor runs.
     */
    private static boolean replayMode;
    /**
     * First locked level number captured when replay mode was last set; used instead of the live
     * number while replayMode is true.
     */
    private int replayStartLevel;

    protected LevelInteractorImpl(Context context){
        this.levelRepository = LevelRepositoryImpl.getInstance(context);
        replayMode = false;
        // Captured at construction, so the field has a level number even before replay is first
        // enabled.
        replayStartLevel = levelRepository.getFirstLockedLevelNumber();
    }

    public static LevelInteractor getInstance(Context context) {
        if (instance == null) {
            instance = new LevelInteractorImpl(context);
        }
        return instance;
    }

    /**
     * Marks the level open and writes it back through updateLevel.
     */
    public void completeLevel(Level level) {
        level.setOpen(true);
        levelRepository.updateLevel(level);
    }

    @Override
    public boolean isReplayMode() {
        return replayMode;
    }

    @Override
    public void enableReplayMode() {
        replayMode = true;
        // For example, if level 5 is the first locked one when replay starts, 5 stays current even
        // after further levels are opened.
        replayStartLevel = levelRepository.getFirstLockedLevelNumber();
    }

    @Override
    public void setReplayMode(boolean replayMode) {
        this.replayMode = replayMode;
        // Captured whether the flag is set true or false; the value only matters while the flag is
        // true.
        this.replayStartLevel = levelRepository.getFirstLockedLevelNumber();
    }

    @Override
    public void completeCurrentLevel() {
        int levelNumber;
        Level completedLevel;

        if (replayMode) {
            levelNumber = replayStartLevel;
        } else {
            levelNumber = levelRepository.getFirstLockedLevelNumber();
        }

        // If no level has that number, nothing is opened, but replay mode is still cleared below.
        completedLevel = levelRepository.getLevel(levelNumber);

        if (completedLevel != null) {
            completeLevel(completedLevel);
        }

        // Runs on every call, so each completion ends a replay.
        replayMode = false;
    }

    @Override
    public void openLevel(int levelNumber) {
        Level level = levelRepository.getLevel(levelNumber);
        // An unknown number is ignored with no write.
        if (level == null) return;

        level.setOpen(true);
        levelRepository.updateLevel(level);
    }

    @Override
    public Level getCurrentLevel() {
        // Follows the same replay rule as getFirstLockedLevel.
        return levelRepository.getLevel(getFirstLockedLevel());
    }

    @Override
    public int getFirstLockedLevel() {
        int lockLevelNumber;

        // In replay mode the level count captured when replay started is used
        if (replayMode) {
            lockLevelNumber = replayStartLevel;
        } else {
            lockLevelNumber = levelRepository.getFirstLockedLevelNumber();
        }

        Log.e("TAG", "Level interactor -- getFirstLockedLevelNumber: lockLevelNumber = " + lockLevelNumber);
        return lockLevelNumber;
    }

    @Override
    public List<PointDifference> getVisibleSpots(Level level){
        Log.e("TAG", "getVisiblePointsOfLevel: level = " + level);
        // Spots keep their getPoints order; a null level throws here.
        PointDifference[] spots = level.getPoints();
        List<PointDifference> visibleSpots = new ArrayList<>();

        for (int i = 0; i < spots.length; i++){
            if (spots[i].isVisible()) {
                visibleSpots.add(spots[i]);
            }
        }

        return visibleSpots;
    }

    @Override
    public List<Level> getAllLevels() {
        return levelRepository.getLevels();
    }

    @Override
    public Level getLevel(int levelNumber) {
        return levelRepository.getLevel(levelNumber);
    }

    @Override
    public void saveLevel(Level level) {
        levelRepository.updateLevel(level);
    }

    @Override
    public void insertLevel(Level level) {
        levelRepository.insertLevel(level);
    }

    @Override
    public Integer getLevelCount() {
        // Counts by loading the full level list from the repository.
        return levelRepository.getLevels().size();
    }

    @Override
    public PointDifference revealSpot(Level level) {
        // The first hidden spot in getPoints order is made visible, the level is saved, and that
        // spot is returned; if all are visible, null comes back and nothing is saved.
        for (PointDifference spot : level.getPoints()) {
            if (!spot.isVisible()) {
                spot.setVisible(true);
                getVisibleSpots(level).add(spot);
                levelRepository.updateLevel(level);
                return spot;
            }
        }
        return null;
    }

    @Override
    public long countIncompleteLevels() {
        return levelRepository.countIncompleteLevels();
    }
}
