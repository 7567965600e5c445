/*
 * Implements the level repository as one shared instance that passes every call straight to the
 * LevelDao obtained from the first context given. It adds no caching or checks of its own, so
 * results and failures are those of the DAO.
 */
package com.game.difference.image.find.clean.data.repository.levels;

import android.content.Context;

import com.game.difference.image.find.clean.data.db.LevelDao;
import com.game.difference.image.find.clean.level.Level;

import java.util.List;

public class LevelRepositoryImpl implements LevelRepository {

    private static LevelRepository instance;

    private LevelDao store;

    private LevelRepositoryImpl(Context context){
        store = LevelDao.getInstance(context);
    }

    /**
     * Later calls ignore their context argument and return the instance built on the first call.
     */
    public static LevelRepository getInstance(Context context){
        if(instance == null){
            instance = new LevelRepositoryImpl(context);
            return instance;
        } else {
            return instance;
        }
    }

    @Override
    public List<Level> getLevels() {
        return store.getAllLevels();
    }

    @Override
    public Level getLevel(int levelNumber) {
        return store.getLevel(levelNumber);
    }

    @Override
    public void updateLevel(Level level) {
        store.updateLevel(level);
    }

    @Override
    public void insertLevel(Level level) {
        store.insertLevel(level);
    }

    @Override
    public int getLevelCount() {
        // The count is the DAO's highest level number, not a row count.
        return store.getMaxLevelNumber();
    }

    @Override
    public int getFirstLockedLevelNumber() {
        return store.findFirstLockedLevelNumber();
    }

    @Override
    public long countIncompleteLevels() {
        return store.countIncompleteLevels();
    }

    @Override
    public void reset() {
        store.deleteAllLevels();
    }
}
