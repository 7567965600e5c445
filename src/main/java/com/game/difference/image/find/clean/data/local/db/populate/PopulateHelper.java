/*
 * Starts level population as soon as it is constructed. Each constructor reads the migration flag
 * from GameSettingsImpl, then startPopulate shows the progress container and launches one
 * AsyncTask. When migration is flagged, PopulateMigrationTask rebuilds the stored levels from the
 * XML. Otherwise PopulateTask adds only the levels not yet stored. The chosen task hides the
 * container and calls the optional callback when it finishes, so the caller makes no further call.
 */
package com.game.difference.image.find.clean.data.local.db.populate;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.game.difference.image.find.clean.data.repository.levels.LevelRepository;
import com.game.difference.image.find.clean.data.repository.levels.LevelRepositoryImpl;
import com.game.difference.image.find.clean.data.repository.preferences.GameSettingsImpl;

public class PopulateHelper {
    private Context context;
    private LevelRepository levelRepository;
    /**
     * A snapshot taken at construction; the task choice uses this value, not a later change to the
     * setting.
     */
    private boolean needsMigration;

    public PopulateHelper(ViewGroup progressContainer,
                          RoundCornerProgressBar progressBar) {
        this.context = progressContainer.getContext();
        this.needsMigration = GameSettingsImpl.getInstance().isMigrationNeeded();
        this.levelRepository = LevelRepositoryImpl.getInstance(progressBar.getContext().getApplicationContext());
        // Without a callback the task still runs and hides the container, but no one is notified.
        startPopulate(progressContainer, progressBar, null);
    }

    public PopulateHelper(ViewGroup progressContainer, RoundCornerProgressBar progressBar,
                          PopulateMigrationTask.PopulateCallback callback) {
        this.context = progressContainer.getContext();
        this.needsMigration = GameSettingsImpl.getInstance().isMigrationNeeded();
        this.levelRepository = LevelRepositoryImpl.getInstance(progressBar.getContext().getApplicationContext());
        startPopulate(progressContainer, progressBar, callback);
    }


    private void startPopulate(ViewGroup progressContainer, RoundCornerProgressBar progressBar,
                               PopulateMigrationTask.PopulateCallback callback) {
        // Made visible before the task starts; only the task's onPostExecute hides it again.
        progressContainer.setVisibility(View.VISIBLE);
        if (needsMigration) {
            Log.d(PopulateHelper.class.getSimpleName(),
                    "************************* PopulateHelper Need migration");
            if (callback != null) {
                new PopulateMigrationTask(progressContainer, progressBar, callback).execute();
            } else {
                new PopulateMigrationTask(progressContainer, progressBar).execute();
            }
        } else {
            Log.d(PopulateHelper.class.getSimpleName(),
                    "************************* PopulateHelper NO Need migration");
            // PopulateTask checks its callback for null before use, so this branch needs no split
            // on callback.
            new PopulateTask(progressContainer, progressBar, callback).execute();
        }
    }


}
