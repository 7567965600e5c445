/*
 * Launch screen for the tutorial. A tutorial that is already complete goes straight to
 * StartActivity. Otherwise a loading overlay blocks touches while PopulateHelper fills the local
 * database, and its callback checks completion again to choose between StartActivity and adding
 * TutorialStartFragment.
 */
package com.game.difference.image.find.clean.tutorial.presentation.start;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.game.difference.image.find.clean.data.local.db.populate.PopulateHelper;
import com.game.difference.image.find.clean.data.local.db.populate.PopulateMigrationTask;
import com.game.difference.image.find.clean.presentation.start.StartActivity;
import com.game.difference.image.find.clean.tutorial.state.TutorialManager;

import find.image.difference.game.com.ver.three.red.R;

public class StartTutorialActivity extends AppCompatActivity {

    RelativeLayout loadingLayout;
    RoundCornerProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_tutorial);

        // Checked before any loading, so a finished tutorial never waits for population.
        if (TutorialManager.create().isComplete()) {
            Log.e("TAG_StartTutAct", "onCreate: if (TutorialInteractorImpl.getInstance().isTutorialCompleted())");
            startActivity(StartActivity.createIntent(this));
            finish();
        } else {

            loadingLayout = findViewById(R.id.db_populate);
            progressBar = loadingLayout.findViewById(R.id.progressBar);
            // Swallow touches while the loading overlay is shown
            loadingLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            loadAndNavigate();
        }
    }

    private void showTutorialFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, TutorialStartFragment.newInstance());
        // The callback may arrive after the activity has saved its state. commit would then throw
        // IllegalStateException, while commitAllowingStateLoss still adds the fragment and accepts
        // that it may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void loadAndNavigate() {
        new PopulateHelper(loadingLayout, progressBar, new PopulateMigrationTask.PopulateCallback() {
            @Override
            public void onComplete() {
                // Completion is read again after population rather than reusing the result from
                // onCreate. finish removes this activity, so back does not return to the loading
                // screen.
                if (TutorialManager.create().isComplete()) {
                    Log.e("TAG_StartTutAct", "onCreate: if (TutorialInteractorImpl.getInstance().isTutorialCompleted())");
                    startActivity(StartActivity.createIntent(StartTutorialActivity.this));
                    finish();
                } else {
                    Log.e("TAG_StartTutAct", "onCreate: else");
                    showTutorialFragment();
                }
            }
        });
    }

}
