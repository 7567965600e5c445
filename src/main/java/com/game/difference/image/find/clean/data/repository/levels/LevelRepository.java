/*
 * Declares the operations for reading, adding, changing and clearing stored levels, plus level
 * counts and the first locked level number.
 */
package com.game.difference.image.find.clean.data.repository.levels;

import com.game.difference.image.find.clean.level.Level;

import java.util.List;

public interface LevelRepository {

    List<Level> getLevels();

    Level getLevel(int number);

    void updateLevel(Level level);

    void insertLevel(Level level);

    int getLevelCount();

    int getFirstLockedLevelNumber();

    long countIncompleteLevels();

    void reset();
}
