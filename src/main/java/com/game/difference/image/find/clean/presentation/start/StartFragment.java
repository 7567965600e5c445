/*
 * Shows the start menu. It inflates the menu, gives the start, settings and more-games panels
 * click and touch-feedback listeners, and forwards each click and lifecycle event to a
 * StartPresenter. The presenter calls back through the StartView methods to get the host activity
 * and to open screens. The order of calls matters: the presenter is created in onCreate, before
 * onCreateView calls onViewCreated on it. In onDestroy the presenter is detached before the
 * superclass call, and after that it no longer holds this fragment.
 */
package com.game.difference.image.find.clean.presentation.start;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.difference.image.find.clean.locale.LocaleHelper;
import com.game.difference.image.find.clean.util.prefs.TutorialPrefs;
import com.game.difference.image.find.clean.util.view.TouchFeedback;

import find.image.difference.game.com.ver.three.red.R;

public class StartFragment extends Fragment implements DialogInterface.OnDismissListener, View.OnClickListener,
        StartContract.StartView {
    private RelativeLayout buttonStartLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout moreGameLayout;
    private ImageView startButtonImage;
    private ImageView logoImage;
    private TextView startButtonText;
    private StartContract.StartPresenterContract presenter;
    private boolean isStarted = false;

    public static StartFragment newInstance() {
        return new StartFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls getViewActivity, so it must run while the fragment is
        // attached, which holds in onCreate.
        this.presenter = new StartPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_start, container, false);
        Log.e("TAG", "onCreateView: " + TutorialPrefs.isTutorialCompleted(this.getActivity()));
        ((RelativeLayout)rootView.findViewById(R.id.container_for_content)).setVisibility(View.VISIBLE);
        this.startButtonImage = (ImageView)rootView.findViewById(R.id.button_start);
        this.startButtonText = (TextView)rootView.findViewById(R.id.text_button_start);
        this.logoImage = (ImageView)rootView.findViewById(R.id.image_logo);
        this.buttonStartLayout = (RelativeLayout)rootView.findViewById(R.id.button_start_layout);
        this.settingLayout = (RelativeLayout)rootView.findViewById(R.id.setting_layout);
        this.moreGameLayout = (RelativeLayout)rootView.findViewById(R.id.more_game_layout);
        this.buttonStartLayout.setOnClickListener(this);
        this.settingLayout.setOnClickListener(this);
        this.moreGameLayout.setOnClickListener(this);
        this.buttonStartLayout.setOnTouchListener(TouchFeedback.getTouchListener());
        this.settingLayout.setOnTouchListener(TouchFeedback.getTouchListener());
        this.moreGameLayout.setOnTouchListener(TouchFeedback.getTouchListener());
        // This must run after the view lookups above, because it reads the start image's layout
        // params.
        this.updateButtonTextWidth();
        this.presenter.onViewCreated();
        return rootView;
    }

    private void updateButtonTextWidth() {
        // The text width is 70% of the image's layout width, truncated to an int. For example, 200
        // px gives 140 px. The constants MATCH_PARENT (-1) and WRAP_CONTENT (-2) give 0 and -1.
        this.startButtonText.getLayoutParams().width = (int)(this.startButtonImage.getLayoutParams().width * 0.7F);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.onResumeView();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.onPauseView();
    }

    @Override
    public void onDestroy() {
        this.presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Any id not listed below is ignored.
        switch (view.getId()) {
            case R.id.button_start_layout:
                this.presenter.onStartClick();
                break;
            case R.id.more_game_layout:
                this.presenter.onMoreGamesClick();
                break;
            case R.id.setting_layout:
            case R.id.settings_image:
                this.presenter.onSettingsClick();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closes the dialog that reported its dismissal. A null dialog is ignored.
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    @Override
    public Activity getViewActivity() {
        // getActivity returns null while the fragment is not attached, so callers get null at that
        // time.
        return this.getActivity();
    }

    @Override
    public void openScreen(Intent intent) {
        this.startActivity(intent);
    }

    @Override
    public void setMusicOn(boolean isEnable) {
    }

    /**
     * Reloads the logo and the start label from resources for the saved language, then works out
     * the label width again. It can only be called after onCreateView has filled logoImage and
     * startButtonText.
     */
    public void applyThemeResources() {
        String languageCode = LocaleHelper.getLanguage(this.getActivity());
        Resources resources = LocaleHelper.applyLocale(this.getActivity(), languageCode).getResources();
        this.logoImage.setImageDrawable(resources.getDrawable(R.drawable.ic_logo));
        this.startButtonText.setText(resources.getString(R.string.start_game_button));
        this.updateButtonTextWidth();
    }
}
