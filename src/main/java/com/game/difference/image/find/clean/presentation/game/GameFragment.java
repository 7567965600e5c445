/*
 * Shows a level as two circular zoomable images whose zoom and pan are kept in step, plus toolbars
 * for money, hints and back. The fragment builds a GamePresenter from the level number in its
 * arguments. onCreateView finds and sizes the views, binds the images and difference points from
 * the presenter, and then hands board touches to a BoardTouchController. Button clicks and the
 * resume, pause and destroy lifecycle calls go to the presenter, which drives the screen back
 * through the GameView methods.
 */
package com.game.difference.image.find.clean.presentation.game;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.game.difference.image.find.clean.level.PointDifference;
import com.game.difference.image.find.clean.util.ads.AdManager;
import com.game.difference.image.find.clean.util.animation.ViewAnimations;
import com.game.difference.image.find.clean.util.screen.BoardTouchController;
import com.game.difference.image.find.clean.util.screen.ScreenUtils;
import com.game.difference.image.find.clean.util.view.CircleView;
import com.game.difference.image.find.clean.util.view.TouchFeedback;

import find.image.difference.game.com.ver.three.red.R;

import java.util.List;

public class GameFragment extends Fragment implements View.OnClickListener, GameContract.GameView {

    private CircleView topImage;
    private CircleView bottomImage;
    private ImageView moneyLayout;
    private ImageView moneyPlusButton;
    private RelativeLayout topToolbar;
    private RelativeLayout bottomToolbar;
    private TextView moneyText;
    private ImageView moneyIcon;
    private ImageButton backButton;
    private RelativeLayout titleLevelImage;
    private TextView titleText;
    private RelativeLayout levelCompleteLayout;
    private RelativeLayout completeGameLayout;
    private ImageView helpButton;
    private ImageView hintIcon;
    private TextView hintCostText;
    private Button chooseNextLevelButton;
    private GameContract.GamePresenter presenter;
    private RelativeLayout titleLevelLayout;

    /**
     * AdManager is an activity-scoped singleton; it shows an interstitial whenever this fragment
     * is created and is told when a level is completed.
     */
    private AdManager adManager;
    private Button downloadButton;

    public static GameFragment newInstance(int level) {
        GameFragment fragment = new GameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("level_number", level);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fragment falls back to level 1, matching GameActivity's default.
        int currentLevelNumber = getArguments() != null ? getArguments().getInt("level_number") : 1;
        presenter = new GamePresenter(this, currentLevelNumber);
        adManager = AdManager.getInstance(getActivity());
        // This runs on every fragment creation, including recreation after a configuration change.
        adManager.showInterstitial();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("TAG", "GameFragment -> onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_game, container, false);

        // Views must be found before bindImages and layoutViews use them, and the presenter is
        // told the view is ready only after both.
        findViews(view);

        bindImages();

        layoutViews();

        presenter.onViewCreated();

        ScreenUtils.adjustCircleSizes(getActivity(), topImage,bottomImage,topToolbar,bottomToolbar);

        // The controller is not stored here; it stays reachable through whatever listeners it
        // registers on the two images.
        new BoardTouchController(presenter, topImage, bottomImage);

        // Reopening a level that is already complete leaves the help button disabled, as
        // showLevelComplete does.
        if (presenter.isLevelComplete())
            helpButton.setEnabled(false);

        return view;
    }

    /**
     * Images come in order: the first goes to the top view and the second to the bottom view.
     */
    private void bindImages() {
        Pair<ImageSource, ImageSource> images = presenter.getImages();
        topImage.setImage(images.first);
        bottomImage.setImage(images.second);

        // Both directions are bound, so zooming or panning either image moves the other to the
        // same scale and center.
        bindZoom(topImage, bottomImage);
        bindZoom(bottomImage, topImage);

        // Both views get the same list of difference points, so a find marked on one shows on the
        // other.
        List<PointDifference> list = presenter.getDifferencePoints();
        topImage.setPointDifferenceList(list);
        bottomImage.setPointDifferenceList(list);
    }

    private void findViews(View v) {
        topImage = (CircleView) v.findViewById(R.id.imageViewTop);
        bottomImage = (CircleView) v.findViewById(R.id.imageViewBottom);
        topToolbar = (RelativeLayout) v.findViewById(R.id.top_toolbar);
        bottomToolbar = (RelativeLayout) v.findViewById(R.id.bottom_toolbar);
        titleText = (TextView) v.findViewById(R.id.text_title);
        titleLevelImage = (RelativeLayout) v.findViewById(R.id.title_level_image);
        moneyText = (TextView) v.findViewById(R.id.text_money);
        moneyIcon = (ImageView) v.findViewById(R.id.moneyIcon);
        moneyLayout = (ImageView) v.findViewById(R.id.money_layout);
        moneyPlusButton = (ImageView) v.findViewById(R.id.money_button_plus);
        moneyPlusButton.setOnClickListener(this);

        helpButton = (ImageView) v.findViewById(R.id.image_help);

        hintIcon = (ImageView) v.findViewById(R.id.money_icon_hint);

        hintCostText = (TextView) v.findViewById(R.id.text_hint_coast);
        hintCostText.setText(String.valueOf(10));

        levelCompleteLayout = (RelativeLayout) v.findViewById(R.id.level_complete_layout);
        completeGameLayout = (RelativeLayout) v.findViewById(R.id.complate_game_layout);
        // consume touches so they don't pass through to views beneath
        completeGameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        downloadButton = (Button) v.findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(this);

        backButton = (ImageButton) v.findViewById(R.id.back_button);

        chooseNextLevelButton = (Button) v.findViewById(R.id.button_choose_next_level);
        // Center crop as the minimum scale stops the user zooming out past filling the circle, and
        // the minimum dpi of 100 caps how far in they can zoom.
        topImage.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        bottomImage.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        topImage.setMinimumDpi(100);
        bottomImage.setMinimumDpi(100);

        helpButton.setOnClickListener(this);
        topImage.setOnClickListener(this);
        bottomImage.setOnClickListener(this);
        chooseNextLevelButton.setOnClickListener(this);
        chooseNextLevelButton.setOnTouchListener(TouchFeedback.getTouchListener());
        backButton.setOnClickListener(this);

        titleLevelLayout = (RelativeLayout) v.findViewById(R.id.title_level_image);
    }

    /**
     * Derives sizes from the plus button's declared width. For 100 px: the money background is 280
     * by 83 (280 / 3.34, truncated), and the money icon is 64 square with side margins of 12.
     * Widths must be fixed pixel values in the layout, since nothing has been measured yet.
     */
    private void layoutViews() {

        int width = moneyPlusButton.getLayoutParams().width;
        moneyLayout.getLayoutParams().width = (int) (width * 2.8f);
        moneyLayout.getLayoutParams().height = (int) (moneyLayout.getLayoutParams().width / 3.34f);

        moneyIcon.getLayoutParams().width = (int) (width / 1.55f);
        moneyIcon.getLayoutParams().height = moneyIcon.getLayoutParams().width;

        int rightMarginIcon = moneyIcon.getLayoutParams().width / 5;
        ((RelativeLayout.LayoutParams) moneyIcon.getLayoutParams())
                .setMargins(rightMarginIcon, 0, rightMarginIcon, 0);

        // For a help button 100 px high: the hint icon is 130 wide (100 / 0.768, truncated) and 38
        // high, and its left margin of -43 pulls it back over the button.
        int heightHelpButton = helpButton.getLayoutParams().height;
        hintIcon.getLayoutParams().width = (int) (heightHelpButton / 0.768f);
        ((RelativeLayout.LayoutParams)hintIcon.getLayoutParams())
                .setMargins(-hintIcon.getLayoutParams().width/3,0,0,0);
        hintIcon.getLayoutParams().height = (int) (hintIcon.getLayoutParams().width / 3.37f);

        // The cost text gets the remaining third of the hint icon width: 130 - 86 = 44 in the
        // example.
        hintCostText.getLayoutParams().width = hintIcon.getLayoutParams().width - hintIcon.getLayoutParams().width*2/3;
    }


    /**
     * For example, [50, 60] counts the text up from 50 to 60, while [60, 60] just sets it to 60.
     */
    @Override
    public void setMoney(int[] money) {
        int startNumber = money[0];
        int finishNumber = money[1];
        if (startNumber == finishNumber) {
            moneyText.setText(String.valueOf(finishNumber));
        } else {
            ViewAnimations.animateTextCount(moneyText, startNumber, finishNumber);
        }
    }

    /**
     * invalidate forces both circles to redraw with the new highlight list right away.
     */
    @Override
    public void animateDifferences(List<PointDifference> highlightedDifferenceList) {
        topImage.setPointDifferenceListForAnimation(highlightedDifferenceList);
        bottomImage.setPointDifferenceListForAnimation(highlightedDifferenceList);

        topImage.invalidate();
        bottomImage.invalidate();
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void showLevelComplete() {
        ViewAnimations.animateLevelComplete(topImage, bottomImage, levelCompleteLayout);
        // Help is disabled once the level is done, so no hint can be bought after completion.
        helpButton.setEnabled(false);
        levelCompleteLayout.setVisibility(View.VISIBLE);
        adManager.onLevelCompleted();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                presenter.onBackClicked();
                break;

            case R.id.btn_download:
                presenter.onDownload();
                // The complete-game overlay is hidden after the presenter handles the download.
                completeGameLayout.setVisibility(View.GONE);
                break;

            case R.id.button_choose_next_level:
                presenter.onNextLevelClicked();
                break;

            case R.id.image_help:
                presenter.onHelpClicked();
                break;

            case R.id.money_button_plus:
                presenter.onPlusClicked();
                break;
        }
    }

    @Override
    public void setInteractive(boolean isEnabled) {

    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void showMoneyPlus() {
        ViewAnimations.scaleFromZero(getActivity(), moneyPlusButton);
    }

    @Override
    public void setTitle(String s) {
        titleText.setText(s);
    }

    /**
     * Replacing the list and redrawing both views keeps the two boards showing the same found
     * state.
     */
    @Override
    public void setDifferenceList(List<PointDifference> list) {
        topImage.setPointDifferenceList(list);
        bottomImage.setPointDifferenceList(list);

        topImage.invalidate();
        bottomImage.invalidate();
    }

    @Override
    public void hideTitle() {
        titleText.setVisibility(View.INVISIBLE);
        titleLevelImage.setVisibility(View.INVISIBLE);
    }


    @Override
    public void showCompleteGame() {
        completeGameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Listens on one view and copies its scale and center to the other; the scale comes from
     * zoomImageView on a center change, and the center on a scale change, so both values always
     * describe the same view.
     */
    private void bindZoom(final SubsamplingScaleImageView zoomImageView, final SubsamplingScaleImageView stickZoom) {
        zoomImageView.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
            @Override
            public void onScaleChanged(float scale, int zoomType) {
                PointF center = zoomImageView.getCenter();
                stickZoom.setScaleAndCenter(scale, center);
            }

            @Override
            public void onCenterChanged(PointF center, int zoomType) {
                float scale = zoomImageView.getScale();
                stickZoom.setScaleAndCenter(scale, center);
            }
        });
    }


    @Override
    public void onDestroy() {
        // The presenter is torn down before super.onDestroy().
        presenter.onDestroy();
        super.onDestroy();
    }
}
