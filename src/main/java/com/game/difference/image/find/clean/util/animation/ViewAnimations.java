/*
 * Runs one-shot UI animations on views supplied by the caller: a counting number in a TextView, a
 * copy of a button that flies toward the coin position stored in GameSettings, XML-defined
 * animations for level cards, and the level-complete dialog sequence. Every method is static and
 * keeps no state between calls. Each call builds fresh animators and starts them at once, so calls
 * belong on the UI thread. The coin flight reports its level to a SoundLevelListener when the
 * flight begins and removes its temporary view when it ends.
 */
package com.game.difference.image.find.clean.util.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.difference.image.find.GameSettings;
import com.game.difference.image.find.clean.util.screen.ViewColorTinter;
import com.game.difference.image.find.clean.util.sound.SoundLevelListener;

import find.image.difference.game.com.ver.three.red.R;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimations {
    /**
     * Counts the text from start to finish over 1500 ms, writing each intermediate int through
     * toString. A finish below start counts down, and equal values just show that one number.
     */
    public static void animateTextCount(final TextView textView, int start, int finish) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, finish);
        valueAnimator.setDuration(1500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setText(animation.getAnimatedValue().toString());
            }
        });
        valueAnimator.start();
    }

    /**
     * Flies a temporary copy of the button from its window position to GameSettings.moneyIconX and
     * moneyIconY, then removes the copy. The button needs nine ancestors with the ninth a
     * ViewGroup, and its layout params must be RelativeLayout.LayoutParams, or the casts fail.
     */
    public static void animateCoinsToBank(View button, SoundLevelListener listener, int soundLevel) {
        // the container nine levels up holds the flying copy of the button
        ViewGroup layout = (ViewGroup) button.getParent().getParent().getParent().getParent().getParent().getParent()
                .getParent().getParent().getParent();

        // Window coordinates of the button's top-left corner; they serve both as the copy's start
        // position and in the delta below.
        final int[] location = new int[2];
        button.getLocationInWindow(location);

        Log.d("AnimationCommonTag", "coinsBankAnimate: location x = " + location[0] + "; y = " + location[1]);

        // The copy is a plain View drawn with the button's background, so it shows the button's
        // look but no text and no click handling.
        final View animatedView = new View(button.getContext());
        animatedView.setLayoutParams(button.getLayoutParams());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) animatedView.getLayoutParams();
        // Zeroed margins keep layout from shifting the copy away from the X and Y set next, since
        // setX and setY work as an offset from the laid-out position.
        layoutParams.setMargins(0, 0, 0, 0);
        // The copy covers the button only when the container's origin is the window's top-left,
        // because X and Y are relative to the parent.
        animatedView.setX(location[0]);
        animatedView.setY(location[1]);
        animatedView.setBackground(button.getBackground());

        // Appended as the container's last child, so it is drawn over the earlier children.
        layout.addView(animatedView);
        Log.d("AnimationCommonTag", "coinsBankAnimate: animatedView.getX() = " + animatedView.getX());
        Log.d("AnimationCommonTag", "coinsBankAnimate: animatedView.getY() = " + animatedView.getY());
        Log.d("AnimationCommonTag", "coinsBankAnimate: ANIMATION_COINS_FINISH_PLACE_X = "
                + GameSettings.moneyIconX);
        Log.d("AnimationCommonTag", "coinsBankAnimate: ANIMATION_COINS_FINISH_PLACE_Y = "
                + GameSettings.moneyIconY);

        // The X delta is the target minus the copy's centre; moneyIconX serves as target X and
        // moneyIconY as target Y. Example: location x 100, width 80, target 500 gives -(100 + 40
        // - 500) = 360. Width and height must be pixel sizes, since MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) would shift the centre by 0 or -1 after integer division.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE,
                0,
                Animation.ABSOLUTE,
                (float) (((location[0] + animatedView.getLayoutParams().width / 2) - GameSettings.moneyIconX) * -1),
                Animation.ABSOLUTE,
                0f,
                Animation.ABSOLUTE,
                (float) (((location[1] + animatedView.getLayoutParams().height / 2) - GameSettings.moneyIconY) * -1));
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // soundLevel picks the flight time. Example: 750 flies for 1750 ms, 1200 for 2000 ms, and
        // any other value, zero or negative included, for 1500 ms.
        switch (soundLevel) {
            case 750:
                animation.setDuration(1750);
                break;
            case 1200:
                animation.setDuration(2000);
                break;
            default:
                animation.setDuration(1500);
                break;
        }
        // The 50 ms offset is added before the chosen duration.
        animation.setStartOffset(50);
        animation.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The listener receives the same soundLevel that chose the duration.
                listener.onLevelChanged(soundLevel);
            }

            // A view Animation changes only drawing, so without removal the copy would snap back
            // to its start. ViewGroup implements ViewManager, which makes the cast hold for the
            // container.
            @Override
            public void onAnimationEnd(Animation animation) {
                ((ViewManager) animatedView.getParent()).removeView(animatedView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Runs on the copy, not on the button, so the button itself stays in place.
        animatedView.startAnimation(animation);
    }

    /**
     * Loads the XML animation anew on each call and starts it on the given view.
     */
    public static void scaleFromZero(Context context, View level) {
        level.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_from_zero_animation));
    }

    /**
     * Besides the XML animation, recolors the card: the level number text turns white and
     * card_view's background is tinted. findViewById searches level and its descendants, and the
     * null checks let a view without these children still animate.
     */
    public static void scaleAndRotate(Context context, View level) {
        level.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_and_rotate_animation));

        RelativeLayout layout = (RelativeLayout)level.findViewById(R.id.card_view);
        TextView levelNumber = (TextView)level.findViewById(R.id.level_number_text);

        if (levelNumber != null) {
            levelNumber.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }

        if (layout != null) {
            ViewColorTinter.tintBackground(layout, R.color.colorCardBackground);
        }

        Log.d("TAG", "scaleAndRotateAnimation: ");
    }

    /**
     * Plays the XML fade-and-scale animation on the given view; no colors are changed.
     */
    public static void transparentAndScale(Context context, View level) {
        level.startAnimation(AnimationUtils.loadAnimation(context, R.anim.transperent_and_scale_animation));
        Log.d("TAG", "AlphaAndScaleAnimation: ");
    }

    /**
     * Both views flip once around the X axis in opposite directions, the shadow and text grow in,
     * and the sun ray grows, fades out and rotates, all started together. dialogView must contain
     * button_choose_next_level and sun_ray, since those lookups are used without null checks.
     */
    public static void animateLevelComplete (final View leftView, final View rightView, final ViewGroup dialogView) {
        ObjectAnimator xLeftRotation = ObjectAnimator.ofFloat(leftView, "rotationX", 0, 360);
        xLeftRotation.setDuration(1200);
        xLeftRotation.start();

        ObjectAnimator xRightRotation = ObjectAnimator.ofFloat(rightView, "rotationX", 0, -360);
        xRightRotation.setDuration(1200);
        xRightRotation.start();

        final FrameLayout levelCompleteShadow = (FrameLayout)dialogView.findViewById(R.id.level_complete_shadow);
        RelativeLayout levelCompleteText = (RelativeLayout) dialogView.findViewById(R.id.level_complete_text_layout);
        final Button chooseNextLevel = (Button) dialogView.findViewById(R.id.button_choose_next_level);
        // An INVISIBLE button takes no touches, so it can't be pressed while the dialog animates;
        // the rotation listener shows it again.
        chooseNextLevel.setVisibility(View.INVISIBLE);
        final ImageView sunRayView = (ImageView) dialogView.findViewById(R.id.sun_ray);

        // Scales on Y only, so the shadow unrolls vertically around its pivot, the view centre by
        // default.
        ObjectAnimator yLevelCompleteShadowScale = ObjectAnimator.ofFloat(levelCompleteShadow, "scaleY", 0, 1);
        yLevelCompleteShadowScale.setDuration(1200);
        yLevelCompleteShadowScale.start();

        ObjectAnimator xLevelCompleteTextScale = ObjectAnimator.ofFloat(levelCompleteText, "scaleX", 0, 1);
        ObjectAnimator yLevelCompleteTextScale = ObjectAnimator.ofFloat(levelCompleteText, "scaleY", 0, 1);
        // One set drives both axes so the text grows evenly; the set's 1200 ms is applied to each
        // child.
        AnimatorSet animatorSetText = new AnimatorSet();
        animatorSetText.playTogether(yLevelCompleteTextScale, xLevelCompleteTextScale);
        animatorSetText.setDuration(1200);
        animatorSetText.start();

//        scale: from zero up to the full size of sunRayView
        sunRayView.setVisibility(View.VISIBLE);
//        rotation 0 to 180
        AnimatorSet sunRayScaleShow = new AnimatorSet();
        sunRayScaleShow.start();
        AnimatorSet sunRayExplode = new AnimatorSet();

        final AnimatorSet sunRayShow = new AnimatorSet();
        List<Animator> sunRayShowAnimations = new ArrayList<>();

        // Show phase: the ray grows from nothing while fading up to 70% opacity, not full.
        final ObjectAnimator sunRayShowYAnimation = ObjectAnimator.ofFloat(sunRayView, "scaleY", 0, 1).setDuration(700);
        ObjectAnimator sunRayShowXAnimation = ObjectAnimator.ofFloat(sunRayView, "scaleX", 0, 1).setDuration(700);
        ObjectAnimator sunRayShowAlphaAnimation = ObjectAnimator.ofFloat(sunRayView, "alpha", 0, 0.7f).setDuration(700);
        sunRayShowAnimations.add(sunRayShowYAnimation);
        sunRayShowAnimations.add(sunRayShowXAnimation);
        sunRayShowAnimations.add(sunRayShowAlphaAnimation);
        sunRayShow.playTogether(sunRayShowAnimations);
        sunRayScaleShow = sunRayShow;

        final AnimatorSet sunRayExplosion = new AnimatorSet();
        List<Animator> sunRayExplosionAnimations = new ArrayList<>();

        // Explosion phase mirrors show: scale shrinks back to 0 and alpha drops from 0.7 to 0.
        final ObjectAnimator sunRayExplosionYAnimation = ObjectAnimator.ofFloat(sunRayView, "scaleY", 1, 0).setDuration(1300);
        ObjectAnimator sunRayExplosionXAnimation = ObjectAnimator.ofFloat(sunRayView, "scaleX", 1, 0).setDuration(1300);
        ObjectAnimator sunRayExplosionAlphaAnimation = ObjectAnimator.ofFloat(sunRayView, "alpha", 0.7f, 0).setDuration(1300);
        sunRayExplosionAnimations.add(sunRayExplosionYAnimation);
        sunRayExplosionAnimations.add(sunRayExplosionXAnimation);
        sunRayExplosionAnimations.add(sunRayExplosionAlphaAnimation);
        sunRayExplosion.playTogether(sunRayExplosionAnimations);

        AnimatorSet sunRayMovement = new AnimatorSet();
        // AnimatorSet.setDuration overrides each child's own duration, so the 700 ms and 1300 ms
        // above become 1200 ms each. In sequence the ray shows for 1200 ms and then fades for 1200
        // ms, 2400 ms in all.
        sunRayMovement.setDuration(1200);
        sunRayMovement.playSequentially(sunRayScaleShow, sunRayExplosion);
        sunRayMovement.start();

        // The rotation ends at 2000 ms, before sunRayMovement's 2400 ms, so the listener below
        // hides the ray while the explosion phase is still in progress.
        ObjectAnimator sunRayRotation = ObjectAnimator.ofFloat(sunRayView, "rotation", 0, 180).setDuration(2000);
        sunRayRotation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE hides the ray and also removes it from layout.
                sunRayView.setVisibility(View.GONE);
                ObjectAnimator yButtonShowAnimation = ObjectAnimator.ofFloat(chooseNextLevel, "scaleY", 0, 1f);
                ObjectAnimator xButtonShowAnimation = ObjectAnimator.ofFloat(chooseNextLevel, "scaleX", 0, 1f);
                AnimatorSet buttonShow = new AnimatorSet();
                buttonShow.playTogether(yButtonShowAnimation, xButtonShowAnimation);
                // Both axes pop in from 0 to 1 over 600 ms.
                buttonShow.setDuration(600);
                buttonShow.start();
                // Undoes the INVISIBLE set at the start, so the button is shown as it scales up.
                chooseNextLevel.setVisibility(View.VISIBLE);
            }
        });
        sunRayRotation.start();
    }

    /**
     * Same sequence as animateLevelComplete, except that level_complete_text_layout is not scaled
     * in. Flips, shadow, sun ray and button keep identical timings, and dialogView needs the same
     * two views.
     */
    public static void animateLevelCompleteVariant (final View leftView, final View rightView, final ViewGroup dialogView) {
        ObjectAnimator xLeftRotation = ObjectAnimator.ofFloat(leftView, "rotationX", 0, 360);
        xLeftRotation.setDuration(1200);
        xLeftRotation.start();

        ObjectAnimator xRightRotation = ObjectAnimator.ofFloat(rightView, "rotationX", 0, -360);
        xRightRotation.setDuration(1200);
        xRightRotation.start();

        final FrameLayout levelCompleteShadow = (FrameLayout)dialogView.findViewById(R.id.level_complete_shadow);
        RelativeLayout levelCompleteText = (RelativeLayout) dialogView.findViewById(R.id.level_complete_text_layout);
        final Button chooseNextLevel = (Button) dialogView.findViewById(R.id.button_choose_next_level);
        // Kept hidden until the rotation listener runs, as in animateLevelComplete.
        chooseNextLevel.setVisibility(View.INVISIBLE);
        final ImageView sunRayView = (ImageView) dialogView.findViewById(R.id.sun_ray);

        ObjectAnimator yLevelCompleteShadowScale = ObjectAnimator.ofFloat(levelCompleteShadow, "scaleY", 0, 1);
        yLevelCompleteShadowScale.setDuration(1200);
        yLevelCompleteShadowScale.start();

//        scale: from zero up to the full size of sunRayView
        sunRayView.setVisibility(View.VISIBLE);
//        rotation 0 to 180
        AnimatorSet sunRayScaleShow = new AnimatorSet();
        sunRayScaleShow.start();
        AnimatorSet sunRayExplode = new AnimatorSet();

        final AnimatorSet sunRayShow = new AnimatorSet();
        List<Animator> sunRayShowAnimations = new ArrayList<>();

        final ObjectAnimator sunRayShowYAnimation = ObjectAnimator.ofFloat(sunRayView, "scaleY", 0, 1).setDuration(700);
        ObjectAnimator sunRayShowXAnimation = ObjectAnimator.ofFloat(sunRayView, "scaleX", 0, 1).setDuration(700);
        ObjectAnimator sunRayShowAlphaAnimation = ObjectAnimator.ofFloat(sunRayView, "alpha", 0, 0.7f).setDuration(700);
        sunRayShowAnimations.add(sunRayShowYAnimation);
        sunRayShowAnimations.add(sunRayShowXAnimation);
        sunRayShowAnimations.add(sunRayShowAlphaAnimation);
        sunRayShow.playTogether(sunRayShowAnimations);
        sunRayScaleShow = sunRayShow;

        final AnimatorSet sunRayExplosion = new AnimatorSet();
        List<Animator> sunRayExplosionAnimations = new ArrayList<>();

        final ObjectAnimator sunRayExplosionYAnimation = ObjectAnimator.ofFloat(sunRayView, "scaleY", 1, 0).setDuration(1300);
        ObjectAnimator sunRayExplosionXAnimation = ObjectAnimator.ofFloat(sunRayView, "scaleX", 1, 0).setDuration(1300);
        ObjectAnimator sunRayExplosionAlphaAnimation = ObjectAnimator.ofFloat(sunRayView, "alpha", 0.7f, 0).setDuration(1300);
        sunRayExplosionAnimations.add(sunRayExplosionYAnimation);
        sunRayExplosionAnimations.add(sunRayExplosionXAnimation);
        sunRayExplosionAnimations.add(sunRayExplosionAlphaAnimation);
        sunRayExplosion.playTogether(sunRayExplosionAnimations);

        AnimatorSet sunRayMovement = new AnimatorSet();
        // The show and explosion phases again run 1200 ms each, overriding their own 700 ms and
        // 1300 ms.
        sunRayMovement.setDuration(1200);
        sunRayMovement.playSequentially(sunRayScaleShow, sunRayExplosion);
        sunRayMovement.start();

        ObjectAnimator sunRayRotation = ObjectAnimator.ofFloat(sunRayView, "rotation", 0, 180).setDuration(2000);
        // The button waits only for this 2000 ms rotation, not for sunRayMovement or the flips.
        sunRayRotation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                sunRayView.setVisibility(View.GONE);
                ObjectAnimator yButtonShowAnimation = ObjectAnimator.ofFloat(chooseNextLevel, "scaleY", 0, 1f);
                ObjectAnimator xButtonShowAnimation = ObjectAnimator.ofFloat(chooseNextLevel, "scaleX", 0, 1f);
                AnimatorSet buttonShow = new AnimatorSet();
                buttonShow.playTogether(yButtonShowAnimation, xButtonShowAnimation);
                buttonShow.setDuration(600);
                buttonShow.start();
                chooseNextLevel.setVisibility(View.VISIBLE);
            }
        });
        sunRayRotation.start();
    }
}
