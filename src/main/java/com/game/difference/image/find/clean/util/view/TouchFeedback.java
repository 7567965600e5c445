package com.game.difference.image.find.clean.util.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for buttons: the view shrinks and dims while pressed. The touch is not consumed,
 * so the click still reaches the view's click listener.
 */
public class TouchFeedback {

    public static View.OnTouchListener getTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setScaleX(0.9f);
                        v.setScaleY(0.9f);
                        v.setAlpha(0.7f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                        v.setAlpha(1f);
                        break;
                }
                return false;
            }
        };
    }
}
