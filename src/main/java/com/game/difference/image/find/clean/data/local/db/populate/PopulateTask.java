/*
 * Appends levels that exist in the XML resource but not yet in the level repository, working on a
 * background thread. doInBackground compares the stored count with the loaded list. When the table
 * is non-empty and shorter, filterNewLevels picks the loaded levels past the stored count and
 * insertLevels writes them, publishing progress as done and total pairs. onProgressUpdate applies
 * those to the bar on the UI thread, and onPostExecute hides the container and calls the optional
 * callback. An empty table is left untouched by this task.
 */
package com.game.difference.image.find.clean.data.local.db.populate;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.game.difference.image.find.clean.data.repository.levels.LevelRepository;
import com.game.difference.image.find.clean.data.repository.levels.LevelRepositoryImpl;
import com.game.difference.image.find.clean.level.Level;

import java.util.ArrayList;
import java.util.List;

public class PopulateTask extends AsyncTask<Void, Integer, Void> {
    private List<Level> levels;
    private LevelRepository levelRepository;
    private RoundCornerProgressBar progressBar;
    private PopulateMigrationTask.PopulateCallback callback;
    private ViewGroup container;

    private int dbLevelCount;

    public PopulateTask(ViewGroup progressContainer,
                        RoundCornerProgressBar progressBar, PopulateMigrationTask.PopulateCallback callback) {
        this.callback = callback;
        this.progressBar = progressBar;
        this.container = progressContainer;
        levelRepository = LevelRepositoryImpl.getInstance(progressBar.getContext());
        levels = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void... args) {
        Log.d(PopulateTask.class.getSimpleName(), "************************* Populate process...");
        LevelLoader loader = new LevelLoader(progressBar.getContext());
        dbLevelCount = levelRepository.getLevelCount();
        levels = loader.loadLevels();
        Log.d(PopulateTask.class.getSimpleName(), "************************* int mLevels.size(): " + levels.size());

        // The non-short-circuit & evaluates both sides; e.g. 80 stored and 100 loaded inserts,
        // while 0 stored or 100 stored skips the insert.
        if (dbLevelCount < levels.size() & dbLevelCount != 0) {
            // loader.getLevels() is the same list just assigned to levels, so the filter sees
            // exactly the loaded records.
            List<Level> newLevels = filterNewLevels(loader.getLevels());

            insertLevels(newLevels);
            Log.d(PopulateTask.class.getSimpleName(),
                    "************************* Add new Levels success");
        } else {
            Log.d(PopulateTask.class.getSimpleName(),
                    "************************* No need update, this levels is exist in DB");
        }
        return null;
    }

    /**
     * Each level is written through insertLevel and reported with the number of new levels, so
     * progress runs from 1 to size.
     */
    private void insertLevels(List<Level> levels) {
        if (levels == null) {
            Log.d(PopulateTask.class.getSimpleName(),
                    "*************************  Populate fail! ListLevels == null!");
            return;
        }

        for (int i = 0; i < levels.size(); i++) {
            Level levelToInsert = levels.get(i);
            levelRepository.insertLevel(levelToInsert);
            publishProgress(i + 1, levels.size());
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (progressBar != null) {
            // Max is the number of new levels being written, not the full loaded count.
            progressBar.setMax(progress[1]);
            progressBar.setProgress(progress[0]);
        }
    }

    @Override
    protected void onPostExecute(Void args) {
        super.onPostExecute(args);
        container.setVisibility(View.GONE);
        if (callback != null) {
            callback.onComplete();
        }
    }

    private List<Level> filterNewLevels(List<Level> loadedLevels) {
        List<Level> newLevels = new ArrayList<>();
        Level lastLevel = levelRepository.getLevel(dbLevelCount);
        boolean isOpen = lastLevel.isOpen();
        // Starts at index dbLevelCount and also requires a level number above it; with 80 stored,
        // index 80 holding level 81 is added, while a number of 80 or less at that index is
        // skipped.
        for (int i = dbLevelCount; i < loadedLevels.size(); i++) {
            if (loadedLevels.get(i).getLevelNumber() > dbLevelCount) {
                newLevels.add(loadedLevels.get(i));
                Log.d(PopulateTask.class.getSimpleName(), "************************* Add level to DB" +
                        ", number this level: " + loadedLevels.get(i).getLevelNumber());
            }
        }
        return newLevels;
    }
}
