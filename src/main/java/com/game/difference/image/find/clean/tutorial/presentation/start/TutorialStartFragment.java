/*
 * Shows the tutorial's tap-to-play screen and forwards its clicks and lifecycle events to a
 * TutorialStartPresenter, which picks the next screen and handles music. The fragment supplies the
 * host activity and starts the intents the presenter builds.
 */
package com.game.difference.image.find.clean.tutorial.presentation.start;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.difference.image.find.clean.tutorial.state.TutorialManager;

import find.image.difference.game.com.ver.three.red.R;

public class TutorialStartFragment extends Fragment implements DialogInterface.OnDismissListener, View.OnClickListener,
        StartContract.StartView {

    private StartContract.StartPresenter presenter;
    private boolean tutorialMode = false;
    private RelativeLayout rootLayout;

    public static TutorialStartFragment newInstance() {
        return new TutorialStartFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is created before onCreateView wires the click listener and is released in
        // onDestroy.
        presenter = new TutorialStartPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_game_tutorial, container, false);
        Log.e("TAG", "onCreateView: " + TutorialManager.create().isComplete());
        rootLayout = view.findViewById(R.id.container_tutorial);

        enableTutorialMode(view);

        return view;
    }

    private void enableTutorialMode(View view) {
        TextView title = (TextView) view.findViewById(R.id.title_tap_to_play);
        // The whole root container is the click target, so a tap anywhere on it reaches
        // onContainerClicked. The title animation starts as the view is built.
        rootLayout.setOnClickListener(this);
        Log.e("TAG", "turnTutorialMode: ");
        tutorialMode = true;
        title.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.animation_for_textview_tap_to_play));
    }

    @Override
    public void onPause() {
        // On every pause, onViewVisible runs before onViewPaused, and both run before
        // super.onPause.
        presenter.onViewVisible();
        presenter.onViewPaused();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: button_start opens the normal game list and container_tutorial
        // goes through the tutorial routing. Any other id is ignored.
        int i = v.getId();
        if (i == R.id.button_start) {
            presenter.onStartGameClicked();

        } else if (i == R.id.container_tutorial) {
            presenter.onContainerClicked();

        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public Activity getHostActivity() {
        // getActivity returns null once the fragment is detached, and the presenter uses this
        // result both for intents and for finishAffinity.
        return getActivity();
    }

    @Override
    public void openIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onViewResumed();
    }


}
