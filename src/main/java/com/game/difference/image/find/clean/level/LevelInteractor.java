package com.game.difference.image.find.clean.level;

import java.util.List;

/**
 * Level progress: the current level is the first locked one, and replay mode holds that number
 * fixed from when replay started.
 */
public interface LevelInteractor {
    public Level getCurrentLevel();
    public void openLevel(int levelNumber);
    public void enableReplayMode();
    public int getFirstLockedLevel();
    public void insertLevel(Level level);
    public List<PointDifference> getVisibleSpots(Level level);
    public List<Level> getAllLevels();
    public Level getLevel(int levelNumber);
    public Integer getLevelCount();
    public void saveLevel(Level level);
    public void completeCurrentLevel();
    public PointDifference revealSpot(Level level);
    public long countIncompleteLevels();
    public void setReplayMode(boolean replayMode);
    public boolean isReplayMode();
}
