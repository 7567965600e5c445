/*
 * Displays a message dialog inside the activity's layout, with a header, message, OK button, an
 * optional underlined cancel link and a close button. newInstance puts the texts and the
 * cancelable flag into the arguments Bundle, and onCreate reads them back into fields.
 * onCreateView then inflates the layout, fills the texts, wires the clicks and sizes every part
 * from the body width. Listeners come through setters and live only in fields, and dismissDialog
 * closes the dialog by popping the fragment back stack.
 */
package com.game.difference.image.find.clean.util.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.difference.image.find.clean.sound.SoundInteractor;
import com.game.difference.image.find.clean.sound.SoundInteractorImpl;
import com.game.difference.image.find.clean.util.view.TouchFeedback;
import com.game.difference.image.find.GameSettings.SoundEffect;

import find.image.difference.game.com.ver.three.red.R;

public class MessageDialogFragment extends Fragment implements View.OnClickListener {

    private String header, message, okText, cancelText;
    /**
     * When false, taps on the backdrop are consumed by setTouchBlocked and also ignored by
     * onClick.
     */
    private boolean cancelable;
    private RelativeLayout dialogContainer, headerLayout, bodyLayout, textLayout, buttonLayout;
    private TextView headerView, bodyView, okView, cancelView;
    private ImageView okButton, cancelButton;

    /**
     * A non-null okListener fully replaces this fragment's own OK handling, so it must close the
     * dialog itself.
     */
    private View.OnClickListener okListener;
    private View.OnClickListener extraListener;
    private View.OnClickListener dismissListener;

    private SoundInteractor soundInteractor = SoundInteractorImpl.getInstance();


    /**
     * The cancel text may be null; onCreateView then hides the cancel link.
     */
    public static MessageDialogFragment newInstance(String header, String message, String ok, String cancel, boolean cancelable) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();

        args.putString("header", header);
        args.putString("message", message);
        args.putString("ok", ok);
        args.putString("cancel", cancel);
        args.putBoolean("cancelable", cancelable);
        fragment.setArguments(args);

        Log.e("Tag","*** cancelable: " + cancelable);

        return fragment;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    public void setExtraListener(View.OnClickListener extraListener) {
        this.extraListener = extraListener;
    }

    public void setDismissListener(View.OnClickListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the texts stay null and cancelable stays false, and onCreateView shows
        // empty strings.
        if (getArguments() != null) {
            header = getArguments().getString("header");
            header = getArguments().getString("header");
            message = getArguments().getString("message");
            okText = getArguments().getString("ok");
            cancelText = getArguments().getString("cancel");
            cancelable = getArguments().getBoolean("cancelable");
            Log.e("Tag", "*** mCancelable: " + cancelable);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_layout, container, false);

        dialogContainer = (RelativeLayout) view.findViewById(R.id.dialog_container);
        dialogContainer.setOnClickListener(this);
        // When the dialog is not cancelable, the backdrop consumes each touch, so its click
        // listener never fires.
        setTouchBlocked(dialogContainer, !cancelable);

        bodyLayout = (RelativeLayout) view.findViewById(R.id.body_layout_base);
        // The body always consumes its touches, so taps inside the dialog never reach the
        // backdrop's dismiss handling.
        setTouchBlocked(bodyLayout, true);

        headerLayout = (RelativeLayout) view.findViewById(R.id.header_base);
        headerView = (TextView) view.findViewById(R.id.header_text);

        textLayout = (RelativeLayout) view.findViewById(R.id.text_layout);
        bodyView = (TextView) view.findViewById(R.id.body_text);

        buttonLayout = (RelativeLayout) view.findViewById(R.id.button_layout);
        okView = (TextView) view.findViewById(R.id.text_ok);
        cancelView = (TextView) view.findViewById(R.id.text_cancel);

        headerView.setText(header == null ? "" : header);

        bodyView.setText(message == null ? "" : message);
        okView.setText(okText == null ? "" : okText);

        okButton = (ImageView) view.findViewById(R.id.button_ok);
        okButton.setOnTouchListener(TouchFeedback.getTouchListener());
        // When okListener is set, the R.id.button_ok case in onClick is never reached: no click
        // sound plays and no automatic dismiss happens.
        if (okListener != null) {
            okButton.setOnClickListener(okListener);
        } else {
            okButton.setOnClickListener(this);
        }

        String cancelString = cancelText == null ? "" : cancelText;
        SpannableString spanString = new SpannableString(cancelString);
        // The underline spans the whole string; for an empty string it covers the range 0 to 0.
        spanString.setSpan(new UnderlineSpan(), 0, cancelString.length(), 0);
        cancelView.setText(spanString);
        if (cancelText != null) {
            cancelView.setOnClickListener(this);
        } else {
            cancelView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) okButton.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            okButton.setLayoutParams(params);
        }

        cancelButton = (ImageView) view.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(this);
        // post delays the work until after layout, so the hit rect is known and the width is the
        // one set by layoutViews. For a close button 80 px wide, touchArea is 40 and an 80 by 80
        // hit area grows to 160 by 160.
        final View parent = (View) cancelButton.getParent();
        // Enlarges the touch area of the close button by half its width on each side
        parent.post(new Runnable() {
            @Override
            public void run() {
                final int touchArea = cancelButton.getLayoutParams().width / 2;
                Rect bounds = new Rect();
                cancelButton.getHitRect(bounds);

                bounds.top -= touchArea;
                bounds.left -= touchArea;
                bounds.bottom += touchArea;
                bounds.right += touchArea;

                parent.setTouchDelegate(new TouchDelegate(bounds, cancelButton));
            }
        });

        layoutViews();
        return view;
    }

    // Sizes the dialog parts relative to the body width
    private void layoutViews() {
        // The body's layout-params width must be a concrete pixel size for these ratios to hold.
        // For a width of 920, the header is 460 by 122 with 18 padding and the body top margin is
        // 61. The body text padding is 122 on top and 61 below, the buttons are 356 by 122 and the
        // close button is 80.
        float bodyPadding = bodyLayout.getLayoutParams().width;

        headerLayout.getLayoutParams().width = (int) (bodyPadding / 2);
        headerLayout.getLayoutParams().height = (int) (headerLayout.getLayoutParams().width / 3.75f);
        int padding = (int) (headerLayout.getLayoutParams().height * 0.15);
        headerView.setPadding(padding, padding, padding, padding);

        RelativeLayout.LayoutParams bodyLayoutParams = (RelativeLayout.LayoutParams) bodyLayout.getLayoutParams();
        bodyLayoutParams.setMargins(0, headerLayout.getLayoutParams().height / 2, 0, 0);

        padding = headerLayout.getLayoutParams().height;
        bodyView.setPadding(0, padding, 0, padding / 2);
        textLayout.setPadding(padding, 0, padding, 0);

        float buttonWidth = bodyPadding / 2.58f, buttonHeight = buttonWidth / 2.9f;
        okView.getLayoutParams().width = (int) buttonWidth;
        okView.getLayoutParams().height = (int) buttonHeight;

        cancelView.getLayoutParams().width = (int) buttonWidth;
        cancelView.getLayoutParams().height = (int) buttonHeight;
        RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams) cancelView.getLayoutParams();
        cancelParams.setMargins(0, 0, (int) (bodyPadding / 20), 0);

        bodyLayout.setPadding(0, 0, 0, padding / 2);

        float closeButtonSize = bodyPadding / 11.5f;
        cancelButton.getLayoutParams().width = (int) closeButtonSize;
        cancelButton.getLayoutParams().height = (int) closeButtonSize;
        RelativeLayout.LayoutParams crossParams = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
        // With the 920 example, the close button gets a top margin of 61 minus 40, which is 21.
        // Its right margin of minus 40 shifts it half its width past the right edge.
        crossParams.setMargins(0, (headerLayout.getLayoutParams().height / 2) - ((int) closeButtonSize / 2), -((int) closeButtonSize / 2), 0);

    }

    @Override
    public void onClick(View view) {
        // The cancel button and the cancel link both play the click sound, notify dismissListener,
        // then dismiss. OK only dismisses, and only when no okListener was given.
        switch (view.getId()) {
            case R.id.button_cancel:
                soundInteractor.playSound(SoundEffect.CLICK_BUTTON);
                if (dismissListener != null) dismissListener.onClick(view);
                dismissDialog();
                break;
            case R.id.button_ok:
                soundInteractor.playSound(SoundEffect.CLICK_BUTTON);
                dismissDialog();
                break;
            case R.id.dialog_container:
                // This check repeats the touch blocking set in onCreateView, so a non-cancelable
                // dialog stays open even if a click does arrive.
                if (cancelable) {
                    if (dismissListener != null) dismissListener.onClick(view);
                    dismissDialog();
                }
                break;
            case R.id.text_cancel:
                soundInteractor.playSound(SoundEffect.CLICK_BUTTON);
                if (dismissListener != null) dismissListener.onClick(view);
                dismissDialog();
                break;
        }
    }

    // Consumes touches on the view when blocked is true
    private void setTouchBlocked(View v, final boolean blocked) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true marks the touch as consumed, so the view's click listener gets no
                // event.
                return blocked;
            }
        });
    }

    private void dismissDialog() {
        // This pops the top back-stack entry, which is the one showFragment added only while this
        // dialog is on top.
        getFragmentManager().popBackStack();
    }
}
