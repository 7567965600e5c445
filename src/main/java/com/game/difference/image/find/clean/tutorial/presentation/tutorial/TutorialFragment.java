/*
 * Runs the tutorial level screen, which shows two zoomable images kept in step with each other and
 * a chain of overlay steps that a TutorialPresenter drives through the TutorialView methods.
 * onCreateView binds the views, loads the image pair and difference points from the presenter and
 * builds a TutorialTouchHandler. A global layout listener then asks the presenter to show its
 * current step once the views have sizes. Each step method shows a message, cursors and click
 * interceptors, and taps on an interceptor, the hint button or a zoom-restore callback report back
 * through onStepCompleted or the presenter's hint listener. hideStepOverlay clears what the steps
 * showed and restores the normal button listeners.
 */
package com.game.difference.image.find.clean.tutorial.presentation.tutorial;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.game.difference.image.find.clean.level.PointDifference;
import com.game.difference.image.find.clean.tutorial.touch.TutorialTouchHandler;
import com.game.difference.image.find.clean.util.animation.ViewAnimations;
import com.game.difference.image.find.clean.util.screen.ScreenUtils;
import com.game.difference.image.find.clean.util.text.TextColorHelper;
import com.game.difference.image.find.clean.util.view.CircleView;
import com.game.difference.image.find.clean.util.view.TouchFeedback;

import java.util.Arrays;
import java.util.List;

import find.image.difference.game.com.ver.three.red.R;

/**
 * Also serves as the shared click listener for the toolbar buttons, the download button and the
 * step click interceptor, dispatching by view id in onClick.
 */
public class TutorialFragment extends Fragment
        implements View.OnClickListener, TutorialContract.TutorialView {

    /**
     * Bundle key under which newInstance stores the level; onCreate and onCreateView read it back.
     */
    private static final String ARG_LEVEL_NUMBER = "level_number";

    /**
     * Assigned in onCreate and again in onCreateView; the layout listener reads this field when it
     * fires, so it uses the instance from onCreateView.
     */
    private TutorialContract.TutorialPresenter presenter;
    /**
     * Built after the presenter in onCreateView; showPointWithCursor gives it a zoom-restore
     * callback and showFindFirstStep sets that callback to null.
     */
    private TutorialTouchHandler hintController;

    private CircleView topImageView;
    private CircleView bottomImageView;
    private RelativeLayout topToolbar;
    private RelativeLayout bottomToolbar;
    private TextView titleText;

    private TextView moneyText;
    private TextView hintCostText;

    private ImageView moneyIcon;
    private ImageView moneyLayout;
    private ImageView helpImage;
    private ImageView moneyPlusButton;
    private ImageView moneyHintIcon;
    private ImageButton backButton;
    private Button downloadButton;
    private Button nextLevelButton;
    private RelativeLayout completeGameLayout;
    private RelativeLayout levelCompleteLayout;

    /**
     * Moved by cursorAnimator in the point step; cursorHint is the bouncing arrow placed above the
     * help button in the free-hint step.
     */
    private ImageView cursor;
    private ImageView cursorHint;
    private RelativeLayout messageTopContainer;
    private RelativeLayout messageBottomContainer;
    /**
     * clickInterceptor turns a tap into onStepCompleted while this fragment is its listener;
     * clickInterceptorGame is shown with no listener and only blocks taps.
     */
    private RelativeLayout clickInterceptor;
    private RelativeLayout clickInterceptorGame;
    private TextView messageTopText;
    private RelativeLayout titleLevelImageLayout;
    private TextView messageBottomText;
    private ImageView coinImage;
    /**
     * Moves the cursor of the cursor step; cancelled when the step overlay is hidden.
     */
    private ValueAnimator cursorAnimator;
    /**
     * Level from the arguments; setTitle uses 0 to choose the fixed instruction title.
     */
    private int currentLevel;

    /**
     * Keeps the level in the arguments bundle, which Android restores when it recreates the
     * fragment.
     */
    public static TutorialFragment newInstance(final int levelNumber) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LEVEL_NUMBER, levelNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Получаем номер уровня из аргументов, переданных через newInstance()
        int levelNumber = 1; // значение по умолчанию
        // Without arguments the level stays at its default of 1.
        if (getArguments() != null) {
            levelNumber = getArguments().getInt(ARG_LEVEL_NUMBER);
        }
        // Создаём Presenter
        presenter = new TutorialPresenter(this, levelNumber);
        currentLevel = levelNumber;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                  final Bundle savedInstanceState) {
        Log.e("TAG","TutorialFragment -> onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_game_tutorial, container, false);

        // Создаём Presenter с уровнем
        int levelNumber = getArguments().getInt(ARG_LEVEL_NUMBER);
        // This presenter replaces the one made in onCreate, and the views bound next, the touch
        // handler and the layout listener all work with it.
        presenter = new TutorialPresenter(this, levelNumber);

        // Инициализация View
        bindViews(view);

        // Привязка изображений
        bindImages();

        // Сообщаем Presenter, что View создана
        presenter.onViewCreated();

        // Настройка параметров View
        ScreenUtils.adjustCircleSizes(getActivity(), topImageView, bottomImageView,
                topToolbar, this.bottomToolbar);

        // Created after bindViews, so both image views exist, and given the same presenter.
        hintController = new TutorialTouchHandler(presenter, topImageView, bottomImageView);

        // A level that is already complete on entry starts with the help button disabled.
        if (presenter.isLevelComplete()) {
            helpImage.setEnabled(false);
        }
        // Runs last and only edits layout params, so the new sizes apply on the next layout pass.
        resizeViews();
        return view;
    }

    /**
     * Привязка всех View из XML к полям класса.
     */
    private void bindViews(final View view) {
        topImageView = (CircleView) view.findViewById(R.id.imageViewTop);
        bottomImageView = (CircleView) view.findViewById(R.id.imageViewBottom);
        topToolbar = (RelativeLayout) view.findViewById(R.id.top_toolbar);
        bottomToolbar = (RelativeLayout) view.findViewById(R.id.bottom_toolbar);
        titleText = (TextView) view.findViewById(R.id.text_title);
        titleLevelImageLayout = (RelativeLayout) view.findViewById(R.id.title_level_image);
        moneyText = (TextView) view.findViewById(R.id.text_money);
        moneyIcon = (ImageView) view.findViewById(R.id.moneyIcon);
        moneyLayout = (ImageView) view.findViewById(R.id.money_layout);
        moneyPlusButton = (ImageView) view.findViewById(R.id.money_button_plus);
        completeGameLayout = (RelativeLayout) view.findViewById(R.id.complate_game_layout);
        // Returning true consumes every touch, so nothing under the complete-game layout reacts
        // while it is shown.
        completeGameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        downloadButton = (Button) view.findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(this);
        helpImage = (ImageView) view.findViewById(R.id.image_help);
        moneyHintIcon = (ImageView) view.findViewById(R.id.money_icon_hint);
        hintCostText = (TextView) view.findViewById(R.id.text_hint_coast);
        // The hint cost label is fixed to 10 here and is not taken from the presenter.
        hintCostText.setText(String.valueOf(10));
        levelCompleteLayout = (RelativeLayout) view.findViewById(R.id.level_complete_layout);
        backButton = (ImageButton) view.findViewById(R.id.back_button);
        nextLevelButton = (Button) view.findViewById(R.id.button_choose_next_level);

        // Both images get the same minimum scale type and minimum dpi, so neither can be zoomed
        // out past filling its circle.
        topImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        bottomImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        topImageView.setMinimumDpi(100);
        bottomImageView.setMinimumDpi(100);

        helpImage.setOnClickListener(this);
        // Image clicks reach onClick but fall into its default branch and are ignored.
        topImageView.setOnClickListener(this);
        bottomImageView.setOnClickListener(this);
        nextLevelButton.setOnClickListener(this);
        nextLevelButton.setOnTouchListener(TouchFeedback.getTouchListener());
        backButton.setOnClickListener(this);

        cursor = (ImageView) view.findViewById(R.id.cursor);
        cursorHint = (ImageView) view.findViewById(R.id.cursor_hint);
        messageTopText = (TextView) view.findViewById(R.id.message_top);
        messageTopContainer = (RelativeLayout) view.findViewById(R.id.container_message_top);
        messageBottomText = (TextView) view.findViewById(R.id.message_bottom);
        messageBottomContainer = (RelativeLayout) view.findViewById(R.id.container_message_bottom);
        clickInterceptor = (RelativeLayout) view.findViewById(R.id.click_interceptor);
        clickInterceptorGame = (RelativeLayout) view.findViewById(R.id.click_interceptor_game);

        coinImage = (ImageView) view.findViewById(R.id.iv_coin_1);

        topImageView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Step methods read view positions and sizes, which are zero before
                        // layout, so the first step is shown from a layout callback; clearing the
                        // flag afterwards keeps later layouts from showing it again.
                        if (presenter.isFirstLayoutPending()) {
                            presenter.showCurrentStep();
                            presenter.setFirstLayoutPending(false);
                        }
                    }
                }
        );
    }

    private void resizeViews() {
        // Sizes follow from the plus button's width, with truncation to int: for a 100 px button
        // the money layout becomes 250 by 80 and the money icon 64 by 50, with 12 px side margins.
        int btnWidth = moneyPlusButton.getLayoutParams().width;
        moneyLayout.getLayoutParams().width = (int) (2.5f * btnWidth);
        moneyLayout.getLayoutParams().height = (int) (moneyLayout.getLayoutParams().width / 3.125f);

        moneyIcon.getLayoutParams().width = (int) (btnWidth / 1.54f);
        moneyIcon.getLayoutParams().height = (int) (moneyIcon.getLayoutParams().width / 1.26f);
        int iconMargin = moneyIcon.getLayoutParams().width / 5;
        ((RelativeLayout.LayoutParams) moneyIcon.getLayoutParams()).setMargins(iconMargin, 0, iconMargin, 0);

        // For a help button 77 px high, the hint coin icon becomes 100 wide and 29 high and is
        // shifted left by 33; the cost label gets 100 - 200 / 3 = 34 px, using integer division.
        int imageHint = helpImage.getLayoutParams().height;
        moneyHintIcon.getLayoutParams().width = (int) (imageHint / 0.768f);
        ((RelativeLayout.LayoutParams) moneyHintIcon.getLayoutParams())
                .setMargins(-moneyHintIcon.getLayoutParams().width / 3, 0, 0, 0);
        moneyHintIcon.getLayoutParams().height = (int) (moneyHintIcon.getLayoutParams().width / 3.37f);
        hintCostText.getLayoutParams().width =
                moneyHintIcon.getLayoutParams().width
                        - moneyHintIcon.getLayoutParams().width * 2 / 3;
    }

    /**
     * Загружает текущую пару изображений через Presenter.
     */
    private void bindImages() {

        // The first image of the pair goes to the top view and the second to the bottom view.
        Pair<ImageSource, ImageSource> images = presenter.getImages();
        topImageView.setImage(images.first);
        bottomImageView.setImage(images.second);

        // Linked in both directions, so a pan or zoom on either image is copied to the other.
        linkZoom(topImageView, bottomImageView);
        linkZoom(bottomImageView, topImageView);

        // Both views get the same difference list, so the marks line up on the pair.
        List<PointDifference> pointDifferenceList = presenter.getDifferencePoints();
        topImageView.setPointDifferenceList(pointDifferenceList);
        bottomImageView.setPointDifferenceList(pointDifferenceList);
    }

    /**
     * Делает так, чтобы два изображения двигались синхронно.
     */
    private void linkZoom(final SubsamplingScaleImageView listener, final SubsamplingScaleImageView follower) {
        listener.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
            @Override
            public void onScaleChanged(final float newScale, final int origin) {
                // A scale change sends the listener's current center along with the new scale, and
                // a center change sends its current scale, so the follower always receives a full
                // scale and center state.
                PointF center = listener.getCenter();
                follower.setScaleAndCenter(newScale, center);
            }

            @Override
            public void onCenterChanged(final PointF newCenter, final int origin) {
                float newScale = listener.getScale();
                follower.setScaleAndCenter(newScale, newCenter);
            }
        });
    }
    // --- UI-шаги туториала ---

    private void showMessage(final int currentStepString) {
        // Takes a string resource id and writes the text into the top message in the bank-selected
        // color; callers make the container visible themselves.
        String title = getString(currentStepString);
        int color = getResources().getColor(R.color.colorBankSelected);

        TextColorHelper.setColoredText(messageTopText, title, false, color);
    }

    @Override
    public void showZeroStep() {
        showMessage(R.string.tutorial_step_zero_message);

        messageTopContainer.setVisibility(View.VISIBLE);
        Animation bounce = AnimationUtils.loadAnimation(getActivity(), R.anim.message_ready_to_play);
        messageTopText.startAnimation(bounce);
        messageTopText.setVisibility(View.VISIBLE);

        // With this fragment as listener, a tap anywhere on the interceptor reaches onClick and
        // calls presenter.onStepCompleted.
        clickInterceptor.setOnClickListener(this);
        clickInterceptor.setVisibility(View.VISIBLE);

    }

    @Override
    public void launchGame(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void hideTitle() {
        titleText.setVisibility(View.INVISIBLE);
        titleLevelImageLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showCompleteGame() {
        completeGameLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDifferenceList(List<PointDifference> pointDifferenceList) {

        // Does the same as animateDifferences: it hands the list to both views and invalidates
        // them so they redraw with it.
        topImageView.setPointDifferenceListForAnimation(pointDifferenceList);
        bottomImageView.setPointDifferenceListForAnimation(pointDifferenceList);

        topImageView.invalidate();
        bottomImageView.invalidate();
    }

    @Override
    public void showFreeHintStep() {
        Log.e("TAG_TutorialFragment","showStepOpenPointWithFreeHint: ");

        // 1) текст про бесплатную подсказку
        clickInterceptorGame.setOnClickListener(null);
        // Shown with a null listener: it blocks taps on the game underneath without advancing the
        // step, until hideStepOverlay hides it.
        clickInterceptorGame.setVisibility(View.VISIBLE);
        messageTopContainer.setVisibility(View.VISIBLE);
        showMessage(R.string.tutorial_free_help_to_the_user);

        // 2) поле подсказки
        // 2.1) координаты изображения подсказки на экране

        int[] location = new int[2];
        helpImage.getLocationInWindow(location);
        float hintX = location[0];
        float hintY = location[1];

        // 2.2) позиция курсора: над подсказкой
        float posX = (float) (hintX + helpImage.getWidth() / 2 - cursorHint.getWidth() * 0.1);
        float posY = hintY - cursorHint.getHeight();

        // Устанавливаем позицию курсора
        cursorHint.setX(posX);
        cursorHint.setY(posY);

        // Показываем курсор и запускаем анимацию
        cursorHint.setVisibility(View.VISIBLE);
        Animation bounce = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_for_arrow_hint);
        cursorHint.startAnimation(bounce);

        // Настраиваем helpImage для получения кликов
        helpImage.setClickable(true);
        // Help taps now go to the presenter's listener instead of onClick, until hideStepOverlay
        // sets this fragment back as the listener.
        helpImage.setOnClickListener(presenter.getHintClickListener());
    }

    @Override
    public void showFindFirstStep() {
        Log.e("TAG_TutorialFragment","handleClick: ");
        showMessage(R.string.tutorial_user_find_first_difference);

        messageTopContainer.setVisibility(View.VISIBLE);
        clickInterceptor.setVisibility(View.VISIBLE);

        // Hides the point step's cursor; cursorAnimator is cancelled only in hideStepOverlay and
        // onDestroy.
        cursor.clearAnimation();
        cursor.setVisibility(View.INVISIBLE);
        clickInterceptor.setOnClickListener(this);
        // Drops the zoom-restore callback that showPointWithCursor handed to the touch handler.
        hintController.setCallback(null);
    }

    /**
     * Шаг: показать курсор и его анимацию у точки отличия.
     * Сообщение: «присмотритесь внимательнее».
     */
    @Override
    public void showPointWithCursor(final PointDifference pointDifference) {
        Log.e("TAG_TutorialFragment","showStepPointWithCursor: ");
        // колбэк, вызываемый обработчиком касаний
        ZoomRestoreListener zoomRestoreCallBack = new ZoomRestoreListener() {
            @Override
            public void onZoomRestored() {
                // The step advances before zoom is turned back on for both images.
                presenter.onStepCompleted();
                topImageView.setZoomEnabled(true);
                bottomImageView.setZoomEnabled(true);
            }
        };

        hintController.setCallback(zoomRestoreCallBack);

        // Back and help stop responding and zoom is off while this step runs; the
        // setOnClickListener calls in hideStepOverlay make back and help clickable again, and only
        // the zoom-restore callback turns zoom back on.
        backButton.setClickable(false);
        helpImage.setClickable(false);
        topImageView.setZoomEnabled(false);
        bottomImageView.setZoomEnabled(false);

        showMessage(R.string.tutorial_look_narrowly);

        messageTopContainer.setVisibility(View.VISIBLE);

        topImageView.focusOnPoint(pointDifference);
        bottomImageView.focusOnPoint(pointDifference);

        // размещаем курсор над точкой отличия
        int[] location = new int[2];
        topImageView.getLocationOnScreen(location);
        // Point coordinates are scaled by the view width over 720: for a 1080 px wide view the
        // scale is 1.5, so a point at (100, 200) places the cursor 150 px right and 300 px down
        // from the view's screen position.
        float scale = topImageView.getWidth() / 720f;
        float x = (pointDifference.getPointX()) * scale;
        float y = (pointDifference.getPointY()) * scale;
        cursor.setX(location[0] + x);
        cursor.setY(location[1] + y);
        cursor.invalidate();
        Log.e("TAG_TutorialFragment","showStepPointWithCursor: mTopImageView.getLocationOnScreen(location) -> location = " + Arrays.toString(location));
        Log.e("TAG_TutorialFragment","showStepPointWithCursor: float x = " + cursor.getX());
        cursor.setVisibility(View.VISIBLE);

        // 2) анимация курсора вниз на высоту нижнего изображения
        float startY = cursor.getY();
        // The cursor then sweeps down by the bottom image's layout height and back up, 1500 ms
        // each way, repeating until cursorAnimator is cancelled.
        float endY = startY + bottomImageView.getLayoutParams().height;
        // Создание анимации
        ValueAnimator animator = ValueAnimator.ofFloat(cursor.getY(), endY);
        animator.setDuration(1500); // Длительность анимации в мс
        animator.addUpdateListener(animation -> {
            // Изменение Y-координаты view
            cursor.setY((float) animation.getAnimatedValue());
        });
        // Настройка повторений (бесконечное воспроизведение)
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // Запуск анимации
        animator.start();
        // Kept so that hideStepOverlay and onDestroy can cancel the endless animation.
        cursorAnimator = animator;
    }

    @Override
    public void onClick(final View view) {
        // money_button_plus only reaches this method while onResume has attached this fragment as
        // its listener.
        switch (view.getId()) {
            case R.id.btn_download:
                presenter.onDownload();
                // The complete-game layout is hidden after the presenter has handled the download.
                completeGameLayout.setVisibility(View.GONE);
                break;
            case R.id.image_help:
                presenter.onHelpClicked();
                break;
            case R.id.back_button:
                Log.e("TAG_TutorialFragment","onClick: back_button");
                presenter.onBackClicked();
                break;
            case R.id.money_button_plus:
                presenter.onPlusClicked();
                break;
            case R.id.button_choose_next_level:
                // Обрабатываем нажатие на кнопку "Следующий уровень" через Presenter
                presenter.onNextLevelClicked();
                break;
            case R.id.click_interceptor:
                presenter.onStepCompleted();
                break;
            default:
                // игнорируем другие клики
                break;
        }
    }

    @Override
    public void hideStepOverlay() {
        // Both step methods that use the interceptor set its listener again, so removing it here
        // stops stray taps from completing a step.
        clickInterceptor.setOnClickListener(null);
        clickInterceptor.setVisibility(View.GONE);
        clickInterceptorGame.setVisibility(View.GONE);
        messageTopContainer.setVisibility(View.INVISIBLE);
        messageTopText.clearAnimation();
        messageBottomContainer.setVisibility(View.INVISIBLE);
        cursor.setVisibility(View.GONE);
        if (cursorAnimator != null) {
            cursorAnimator.cancel();
        }
        coinImage.setVisibility(View.INVISIBLE);
        if (cursorHint.getVisibility() != View.GONE) {
            cursorHint.clearAnimation();
            cursorHint.setVisibility(View.GONE);
        }
        // Undoes showFreeHintStep's swap to the presenter's hint listener.
        helpImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Настраиваем кнопку "плюс" в зависимости от состояния блокировки
        if (presenter.isMoneyPlusLocked()) {
            moneyPlusButton.setOnClickListener(null);
        } else {
            moneyPlusButton.setOnClickListener(this);
        }

        presenter.onResume();
    }

    @Override
    public void setMoney(final int[] moneyCount) {
        // The array holds the old amount and then the new one: [50, 50] just sets 50, while [50,
        // 60] animates the count from 50 to 60.
        int currentMoney = moneyCount[0];
        int newMoney = moneyCount[1];

        if (currentMoney == newMoney) {
            moneyText.setText(String.valueOf(newMoney));
        } else {
            ViewAnimations.animateTextCount(moneyText, currentMoney, newMoney);
        }
    }

    @Override
    public void setInteractive(final boolean isInteractive) {
        // не используется в туториале
    }

    @Override
    public void animateDifferences(final List<PointDifference> differences) {
        topImageView.setPointDifferenceListForAnimation(differences);
        bottomImageView.setPointDifferenceListForAnimation(differences);
        topImageView.invalidate();
        bottomImageView.invalidate();
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void showLevelComplete() {

        ViewAnimations.animateLevelCompleteVariant(topImageView, bottomImageView, levelCompleteLayout);
        // Help is disabled once the level is done, as onCreateView does for a level that is
        // already complete.
        helpImage.setEnabled(false);
        levelCompleteLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMoneyPlus() {
        ViewAnimations.scaleFromZero(getActivity(), moneyPlusButton);
    }

    @Override
    public void setTitle(String title) {
        // нулевой уровень
        if (currentLevel == 0) {
            titleText.setText(R.string.start_game_button_instruction);
        } else {
            titleText.setText(title);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is paused before the superclass call, the reverse order of onPause().
        presenter.pausePresenter();
        // Stops the endless cursor animation so it no longer moves the cursor view once the
        // fragment is gone.
        if (cursorAnimator != null) {
            cursorAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    /**
     * Implemented inline in showPointWithCursor and passed to TutorialTouchHandler.setCallback;
     * onZoomRestored there completes the step and turns zoom back on.
     */
    public interface ZoomRestoreListener {
        void onZoomRestored();
    }
}
