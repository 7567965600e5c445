/*
 * Shows the coin bank screen as the view side of BankContract, with a BankPresenter created in
 * onCreate and destroyed in onDestroy. onCreateView inflates the layout, sizes the header, buttons
 * and item row as fractions of the body layout's width, and then adds four BankItemView rows sized
 * to the item row's width. Item clicks disable the buttons, remember the clicked view and pass the
 * position and product id to presenter.buyCoins; animateCoins later runs one coin animation from
 * that view. The watch-video button goes to presenter.onWatchAdsClicked, and the presenter drives
 * the button state through setButtonsEnabled and the countdown through showTimeLeft. Every click
 * disables the buy and cancel buttons, and onResume turns them back on.
 */
package com.game.difference.image.find.clean.presentation.bank;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.difference.image.find.clean.util.animation.ViewAnimations;
import com.game.difference.image.find.clean.util.sound.SoundLevelListener;
import com.game.difference.image.find.clean.util.text.TextColorHelper;
import com.game.difference.image.find.clean.util.timer.CountdownHelper;
import com.game.difference.image.find.clean.util.view.TouchFeedback;

import find.image.difference.game.com.ver.three.red.R;

/**
 * Fragment for bank
 */

public class BankFragment extends Fragment implements View.OnClickListener, BankItemListener, BankContract.View {

    private final String TAG = "BankFragment";
    //Views
    private RelativeLayout dialogContainer;
    private TextView watchVideoText;
    private ImageView watchVideoButton;
    private LinearLayout bankItemLayout;

    //Layout Params
    private RelativeLayout bodyLayout;
    private RelativeLayout headerBase;
    private ImageView cancelButton;
    private ImageView bankOptionButton;
    private TextView headerText;
    private TextView watchRewardedText;
    private RelativeLayout bankTimerLayout;

    private BankItemView bankItem1, bankItem2, bankItem3, bankItem4;
    private BankContract.Presenter presenter;
    private View animatingView;


    public static BankFragment newInstance() {
        return new BankFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new BankPresenter(this);

        Log.d(TAG, "onCreate: ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank, container, false);
        Log.e(TAG, "onCreateView: ");

        dialogContainer = view.findViewById(R.id.dialog_container);
        // Consumes every touch on the container, so touches do not pass through to the views
        // behind the bank dialog.
        dialogContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        bodyLayout = view.findViewById(R.id.body_layout_base);
        headerBase = view.findViewById(R.id.header_base);
        cancelButton = view.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(this);
        bankOptionButton = view.findViewById(R.id.button_bank_option);

        watchVideoButton = view.findViewById(R.id.button_bank_watch_video);
        watchVideoButton.setOnClickListener(this);
        watchVideoButton.setOnTouchListener(TouchFeedback.getTouchListener());

        bankTimerLayout = view.findViewById(R.id.bank_timer_layout);
        watchVideoText = view.findViewById(R.id.text_button_bank_watch_video);
        headerText = view.findViewById(R.id.header_text);
        watchRewardedText = view.findViewById(R.id.text_watch_rewarded);
        String coloredText = getString(R.string.bank_watch_video_text);
        TextColorHelper.setColoredText(watchRewardedText, coloredText, true, getResources().getColor(R.color.colorBankSelected));

        bankItemLayout = view.findViewById(R.id.bank_item_layout);

        // Must run before the item views are built, because it sets the item row width that those
        // views read.
        adjustLayoutSizes();

        // Each item gets the row width computed in adjustLayoutSizes. For example, a body width of
        // 1090 gives 1000.
        bankItem1 = new BankItemView(getContext()).withSize(bankItemLayout.getLayoutParams().width).withClickListener(this);
        bankItem2 = new BankItemView(getContext()).withSize(bankItemLayout.getLayoutParams().width).withClickListener(this);
        bankItem3 = new BankItemView(getContext()).withSize(bankItemLayout.getLayoutParams().width).withClickListener(this);
        bankItem4 = new BankItemView(getContext()).withSize(bankItemLayout.getLayoutParams().width).withClickListener(this);

        bankItemLayout.addView(bankItem1);
        bankItemLayout.addView(bankItem2);
        bankItemLayout.addView(bankItem3);
        bankItemLayout.addView(bankItem4);


        // Runs once per view creation, not on each resume.
        presenter.trackBankButton();
        return view;
    }

    @Override
    public void onResume() {
        // Registers one-shot layout listeners before super.onResume, so that each item sizes
        // itself on its next layout pass.
        layoutItem(bankItem1);
        layoutItem(bankItem2);
        layoutItem(bankItem3);
        layoutItem(bankItem4);

        super.onResume();

        // Re-enables the buy and cancel buttons after any earlier click disabled them.
        presenter.checkRewardTimer();
        setBuyButtonsClickable(true);
    }

    private void layoutItem(final BankItemView item) {
        item.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        item.applyAutoSize();
                        // Removing the listener inside its own callback makes applyAutoSize run
                        // only on the first layout pass after registration.
                        item.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void setBuyButtonsClickable(boolean flag) {
        Log.d(TAG, "setAllButtonsBuyClickable: flag = " + flag);

        bankItem1.setAllButtonsBuyClickable(flag);
        // The cancel button follows the same flag, so it is also blocked while a purchase is in
        // progress.
        cancelButton.setClickable(flag);
    }

    @Override
    public void onClick(View view) {
        // Buttons are disabled before any action. They stay disabled until
        // setBuyButtonsClickable(true) runs again, as it does in onResume.
        setBuyButtonsClickable(false);
        switch (view.getId()) {
            case R.id.button_cancel: {
                presenter.trackClick();
                setBuyButtonsClickable(false);
                // Popping the back stack closes the bank fragment.
                getFragmentManager().popBackStack();
                break;
            }
            case R.id.button_bank_watch_video: {
                presenter.onWatchAdsClicked();
                break;
            }
        }
    }

    @Override
    public void setButtonsEnabled(boolean enabled) {
        // The label is reset only when enabling; disabling leaves the current text, such as a
        // running countdown, in place.
        if (enabled) {
            watchVideoText.setText(R.string.ad_watch_reward_video_button);
        }
        watchVideoButton.setClickable(enabled);
    }


    @Override
    public void showTimeLeft(long millisUntilFinished) {
        CountdownHelper.startCountdown(watchVideoText, watchVideoButton, millisUntilFinished);
    }


    @Override
    public void onItemClick(int position, String productId, View view) {
        setBuyButtonsClickable(false);
        // Kept so that animateCoins can start the coin animation from the item that was clicked.
        this.animatingView = view;
        presenter.buyCoins(position, productId);
    }

    @Override
    public void animateCoins(SoundLevelListener soundListener, int coins) {
        // Animates at most once per click, because the view is cleared afterwards; with no stored
        // view, the call does nothing.
        if (animatingView != null) {
            ViewAnimations.animateCoinsToBank(animatingView, soundListener, coins);
            Log.d("AnimationCommonTag", "coinsBankAnimate: bankfragment animateItem");
            animatingView = null;
        }
    }

    /**
     * Sizes views from the body layout's width in its layout params, not from a measured size. For
     * example, a width of 600 gives a 300 × 80 header, text padding of 12, a 60 × 60 cancel
     * button, a 120 × 50 option button, a 550-wide item row, timer padding of 24, and a 272 × 77
     * watch button.
     */
    private void adjustLayoutSizes() {
        int bodyLayoutWidth = bodyLayout.getLayoutParams().width;

        headerBase.getLayoutParams().width = bodyLayoutWidth / 2;
        headerBase.getLayoutParams().height = (int) (headerBase.getLayoutParams().width / 3.75f);

        int headerTextPadding = (int) (headerBase.getLayoutParams().height * 0.15);
        headerText.setPadding(headerTextPadding, headerTextPadding, headerTextPadding, headerTextPadding);

        int marginTop = headerBase.getLayoutParams().height / 2;
        RelativeLayout.LayoutParams buttonCancelParams = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
        buttonCancelParams.setMargins(0, marginTop, 0, 0);

        cancelButton.getLayoutParams().width = bodyLayoutWidth / 10;
        cancelButton.getLayoutParams().height = cancelButton.getLayoutParams().width;

        buttonCancelParams = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
        // Sets all four margins on the same params object, so the top margin set earlier becomes
        // bodyLayoutWidth / 60. The right margin is negative; for example, 600 gives -26.
        buttonCancelParams.setMargins(0, bodyLayoutWidth / 60, -bodyLayoutWidth / 23, 0);


        final View parent = (View) cancelButton.getParent();
        parent.post(new Runnable() {
            public void run() {
                // Post in the parent's message queue to make sure the parent
                // lays out its children before we call getHitRect()
                int addSize = cancelButton.getLayoutParams().width / 2;
                // The hit area grows by half the button width on every side. For example, a
                // 60-pixel button gets a 120 × 120 touch area.
                final Rect rect = new Rect();
                cancelButton.getHitRect(rect);
                rect.top -= addSize;    // increase top hit area
                rect.left -= addSize;   // increase left hit area
                rect.bottom += addSize; // increase bottom hit area
                rect.right += addSize;  // increase right hit area
                // The parent passes touches inside the enlarged rectangle to the cancel button; a
                // view can hold only one touch delegate at a time.
                parent.setTouchDelegate(new TouchDelegate(rect, cancelButton));
            }
        });

        bankOptionButton.getLayoutParams().width = bodyLayoutWidth / 5;
        bankOptionButton.getLayoutParams().height = bodyLayoutWidth / 12;

        bankItemLayout.getLayoutParams().width = (int) (bodyLayoutWidth / 1.09f);

        RelativeLayout.LayoutParams watchRewardedTextParams = (RelativeLayout.LayoutParams) watchRewardedText.getLayoutParams();
        watchRewardedTextParams.setMargins(0, bodyLayoutWidth / 60, 0, 0);

        bankTimerLayout.setPadding(0, bodyLayoutWidth / 25, 0, bodyLayoutWidth / 25);

        watchVideoButton.getLayoutParams().width = (int) (bodyLayoutWidth / 2.2f);
        watchVideoButton.getLayoutParams().height = (int) (watchVideoButton.getLayoutParams().width / 3.5f);
    }


    @Override
    public void onDestroy() {
        // The presenter is torn down before the fragment's own onDestroy runs.
        presenter.onDestroy();
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
    }


}
