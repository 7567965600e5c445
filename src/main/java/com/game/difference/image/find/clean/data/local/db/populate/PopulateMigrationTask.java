/*
 * Loads levels from the XML resource and writes them into the level repository on a background
 * thread, keeping progress from levels already stored. On an empty table it inserts the loaded
 * levels with the first five opened. Otherwise it copies each stored level's open, complete and
 * found-point flags onto the loaded level one index later, resets the repository and reinserts the
 * merged list. Progress updates drive the bar on the UI thread, and onPostExecute hides the
 * container, clears the migration flag and calls the callback.
 */
package com.game.difference.image.find.clean.data.local.db.populate;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.game.difference.image.find.clean.data.repository.levels.LevelRepository;
import com.game.difference.image.find.clean.data.repository.levels.LevelRepositoryImpl;
import com.game.difference.image.find.clean.data.repository.preferences.GameSettingsImpl;
import com.game.difference.image.find.clean.level.Level;
import com.game.difference.image.find.clean.tutorial.state.TutorialManager;

import java.util.ArrayList;
import java.util.List;

public class PopulateMigrationTask extends AsyncTask<Void, Integer, Void> {
    private List<Level> levels;
    private LevelRepository levelRepository;
    private RoundCornerProgressBar progressBar;
    private PopulateCallback callback;
    private ViewGroup container;

    /**
     * Stored level count read before loading; zero selects the first-time insert path.
     */
    private int dbLevelCount;

    public PopulateMigrationTask(ViewGroup progressContainer,
                                 RoundCornerProgressBar progressBar) {
        this.progressBar = progressBar;
        this.container = progressContainer;
        levelRepository = LevelRepositoryImpl.getInstance(progressBar.getContext());
        levels = new ArrayList<>();
    }

    public PopulateMigrationTask(ViewGroup progressContainer,
                                 RoundCornerProgressBar progressBar, PopulateCallback callback) {
        this.callback = callback;
        this.progressBar = progressBar;
        this.container = progressContainer;
        levelRepository = LevelRepositoryImpl.getInstance(progressBar.getContext());
        levels = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void... args) {
        Log.d(PopulateMigrationTask.class.getSimpleName(),
                "************************* Populate process...");
        LevelLoader loader = new LevelLoader(progressBar.getContext());

        dbLevelCount = levelRepository.getLevelCount();
        // Replaces the constructor's empty list; onProgressUpdate reads this field for the bar
        // maximum.
        levels = loader.loadLevels();
        Log.d(PopulateMigrationTask.class.getSimpleName(),
                "************************* int mLevels.size(): " + levels.size());

        if (dbLevelCount == 0) {
            insertFirstLevels(levels);
            Log.d(PopulateMigrationTask.class.getSimpleName(),
                    "************************* Need feel files to DB - " +
                            "first initiate DB");
        } else {
            boolean anyPointFound = false;
            List<Level> levelList = levelRepository.getLevels();
            // The smaller of the two sizes, e.g. 100 loaded and 80 stored gives 80.
            int copyCount = levels.size() >= levelList.size() ? levelList.size() : levels.size();
            // the stored level at index i is copied onto the loaded level at index i + 1
            for (int i = 0; i < copyCount; i++) {
                // Guards the shifted index: with 80 loaded and 80 stored, i = 79 would target
                // index 80, which does not exist, so that stored level is not copied.
                if (i + 1 < levels.size()) {
                    Level levelDB = levelList.get(i);

                    levels.get(i + 1).setOpen(levelDB.isOpen());
                    levels.get(i + 1).setComplete(levelDB.isComplete());

                    // Runs over the stored level's point count and writes into the loaded level's
                    // array at the same index, so a loaded level needs at least that many points;
                    // loaded levels have five.
                    for (int k = 0; k < levelDB.getPoints().length; k++) {
                        boolean found = levelDB.getPoints()[k].isVisible();
                        if(found) {
                            anyPointFound = true;
                        }
                        levels.get(i + 1).getPoints()[k].setVisible(found);
                    }
                }
            }
            Log.e("PopulateDBMigration", "doInBackground: anyPointFound = " + anyPointFound);
            // A single found point in any stored level marks the tutorial complete.
            if(anyPointFound) {
                GameSettingsImpl.getInstance().setTutorialComplete(true);
                Log.e("PopulateDBMigration", "isTutorialCompleted(): " + TutorialManager.create().isComplete());
            }



            // Rewrites the whole table from the merged list; loaded levels that received no stored
            // copy keep their XML flags.
            rewriteLevels(levels);
            Log.d(PopulateMigrationTask.class.getSimpleName(),
                    "************************* Migration in Process DB");
            Log.d(PopulateMigrationTask.class.getSimpleName(),
                    "************************* Migration getGameCoins: " +
                            GameSettingsImpl.getInstance().getMoney());
        }
        return null;
    }

    private void insertFirstLevels(List<Level> levels) {
        if (levels == null) {
            Log.d(PopulateMigrationTask.class.getSimpleName(),
                    "*************************  Populate fail! ListLevels == null!");
            return;
        }

        for (int i = 0; i < levels.size(); i++) {
            Level levelToInsert = levels.get(i);
            // Indices 0 to 4 are opened regardless of their XML flag; later levels keep it.
            if (i < 5) {
                levelToInsert.setOpen(true);
            }
            levelRepository.insertLevel(levelToInsert);
            // Progress is the zero-based index, so the last update is size - 1, not size.
            publishProgress(i);
        }
    }

    private void rewriteLevels(List<Level> levels) {
        if (levels == null) {
            Log.d(PopulateMigrationTask.class.getSimpleName(),
                    "*************************  Populate fail! ListLevels == null!");
            return;
        }
        // Clears the stored levels first so the merged list replaces them instead of adding to
        // them.
        levelRepository.reset();
        for (int i = 0; i < levels.size(); i++) {
            Level levelToInsert = levels.get(i);
            levelRepository.insertLevel(levelToInsert);
            publishProgress(i);
        }
    }


    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (progressBar != null) {
            // Max is set again on each update to the full loaded count.
            progressBar.setMax(levels.size());
            progressBar.setProgress(progress[0]);
        }
    }

    @Override
    protected void onPostExecute(Void args) {
        super.onPostExecute(args);
        container.setVisibility(View.GONE);
        // Cleared only once the task has finished, so a run that never reaches onPostExecute
        // leaves the flag as it was.
        GameSettingsImpl.getInstance().setMigrationNeeded(false);
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Called on the UI thread from onPostExecute, after the container is hidden.
     */
    public interface PopulateCallback {
        void onComplete();
    }
}
