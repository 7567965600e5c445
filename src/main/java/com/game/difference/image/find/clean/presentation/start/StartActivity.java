/*
 * Hosts the start screen. It applies the app theme, inflates the start layout and adds the start
 * fragment to the fragment container, then starts level population with the populate overlay and
 * its progress bar. The overlay takes in every touch, so the views under it never get them.
 */
package com.game.difference.image.find.clean.presentation.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.game.difference.image.find.clean.data.local.db.populate.PopulateHelper;
import com.game.difference.image.find.clean.presentation.bank.BankActivity;

import find.image.difference.game.com.ver.three.red.R;

public class StartActivity extends BankActivity {
    RelativeLayout rootLayout;
    RoundCornerProgressBar loadingBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to every view created
        // afterwards.
        this.setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_start);
        this.rootLayout = (RelativeLayout)this.findViewById(R.id.db_populate);
        this.loadingBar = (RoundCornerProgressBar)this.rootLayout.findViewById(R.id.progressBar);
        // consumes every touch so nothing below the populate layout reacts
        this.rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.showStartFragment();
        this.populateLevels();
    }

    private void populateLevels() {
        // Only the constructor call matters here, because the helper is not stored.
        new PopulateHelper(this.rootLayout, this.loadingBar);
    }

    private void showStartFragment() {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, StartFragment.newInstance());
        transaction.commit();
    }

    /**
     * Builds an explicit intent for this activity, which the caller then starts.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, StartActivity.class);
    }
}
