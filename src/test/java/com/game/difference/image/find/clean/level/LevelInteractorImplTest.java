/*
 * Exercises the level interactor and repository on the levels that GameActivityTest.fillLevels
 * sets up; the assertions show levels 0 to 4 open and 5 to 7 locked. The current level is the
 * first locked one. In replay mode getFirstLockedLevel stays put while openLevel unlocks levels,
 * and leaving replay mode, directly or by completing the current level, lets the opened levels
 * count. revealSpot shows and stores the first hidden point and returns null once none are left.
 * The repository test checks that insert adds a row and update rewrites it.
 */
package com.game.difference.image.find.clean.level;

import com.game.difference.image.find.clean.data.repository.levels.LevelRepository;
import com.game.difference.image.find.clean.data.repository.levels.LevelRepositoryImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.game.difference.image.find.clean.presentation.game.GameActivityTest.fillLevels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The current level is the first locked one; replay mode holds it while the next one is opened.
 * The repository stores a new level on insert and rewrites the stored one on update.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelInteractorImplTest {

    @Test
    public void currentLevelIsFirstLockedAndReplayModeHoldsIt() {
        fillLevels();
        LevelInteractor levels = LevelInteractorImpl.getInstance(RuntimeEnvironment.getApplication());
        // Levels 0 to 4 are open, so level 5 is the first locked level and also the current one.
        assertEquals(5, levels.getFirstLockedLevel());
        assertEquals(5, levels.getCurrentLevel().getLevelNumber());

        levels.enableReplayMode();
        // In replay mode the opened level 5 is stored as open, yet the first locked level stays 5
        // until replay ends.
        levels.openLevel(5);
        assertTrue(levels.isReplayMode());
        assertEquals(5, levels.getFirstLockedLevel());
        assertTrue(levels.getLevel(5).isOpen());

        // Once replay mode is off, the opened level 5 counts, so the first locked level moves to
        // 6.
        levels.setReplayMode(false);
        assertEquals(6, levels.getFirstLockedLevel());

        levels.enableReplayMode();
        levels.openLevel(6);
        // Completing the current level also ends replay mode, so level 6 counts and 7 becomes the
        // first locked level.
        levels.completeCurrentLevel();
        assertFalse(levels.isReplayMode());
        assertEquals(7, levels.getFirstLockedLevel());

        levels.openLevel(7);
        // With level 7 open no level is locked left, which is reported as -1 with no current
        // level.
        assertEquals(-1, levels.getFirstLockedLevel());
        assertNull(levels.getCurrentLevel());
    }

    @Test
    public void revealSpotShowsFirstHiddenPointUntilNoneIsLeft() {
        fillLevels();
        LevelInteractor levels = LevelInteractorImpl.getInstance(RuntimeEnvironment.getApplication());
        Level level = levels.getLevel(3);
        // Point 0 is set only in memory; revealSpot skips it, returns point 1 and stores point 1
        // as visible.
        level.getPoints()[0].setVisible(true);
        assertEquals(level.getPoints()[1], levels.revealSpot(level));
        assertTrue(levels.getLevel(3).getPoints()[1].isVisible());
        // Three more reveals show points 2, 3 and 4, so all five are visible and the next call
        // returns null.
        for (int i = 0; i < 3; i++) {
            levels.revealSpot(level);
        }
        assertEquals(5, levels.getVisibleSpots(levels.getLevel(3)).size());
        assertNull(levels.revealSpot(level));
    }

    @Test
    public void repositoryInsertsNewLevelsAndUpdatesStoredOnes() {
        fillLevels();
        LevelRepository repository = LevelRepositoryImpl.getInstance(RuntimeEnvironment.getApplication());
        Level level = repository.getLevel(7);
        // Level 7 is inserted again under number 8, giving a ninth row; the update then rewrites
        // that row instead of adding one, as the count of 9 shows.
        level.setLevelNumber(8);
        repository.insertLevel(level);
        assertNotNull(repository.getLevel(8));
        level.setComplete(true);
        repository.updateLevel(level);
        assertEquals(9, repository.getLevels().size());
        assertTrue(repository.getLevel(8).isComplete());
    }
}
