/*
 * Turns touches on two linked difference images into tutorial hits and misses. Each view gets a
 * touch listener and a gesture detector. While a finger is down on one view, the other view takes
 * in its touches, and lifting or cancelling gives the other view full handlers again. On
 * ACTION_UP, a move within 25 px on each axis counts as a tap. A hit on an unfound difference is
 * recorded at once if the press lasted longer than the tap timeout; otherwise it waits until the
 * detector confirms a single tap. Recorded hits update the point array, the presenter's found list
 * and both views' animations. The presenter is told about misses, repeated misses and completion.
 */
package com.game.difference.image.find.clean.tutorial.touch;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.game.difference.image.find.clean.level.Level;
import com.game.difference.image.find.clean.level.PointDifference;
import com.game.difference.image.find.clean.tutorial.presentation.tutorial.TutorialContract;
import com.game.difference.image.find.clean.tutorial.presentation.tutorial.TutorialFragment;
import com.game.difference.image.find.clean.util.display.DensityUtil;
import com.game.difference.image.find.clean.util.view.CircleView;

import java.util.List;

public class TutorialTouchHandler {
    private CircleView firstCircle;
    private CircleView secondCircle;
    private TutorialFragment.ZoomRestoreListener callback;
    private TutorialContract.TutorialPresenter presenter;
    private PointDifference[] pointArray;
    private List<PointDifference> pointList;
    /**
     * Index into pointArray of the difference hit by the latest hit test, or -1 after a miss.
     * addFoundPoint reads it.
     */
    private int lastHitIndex;
    /**
     * Counts misses in a row. It resets on a hit or once it reaches three, and drops by one on a
     * double tap.
     */
    private int wrongClickCount;
    /**
     * Holds the hit-test result from the latest ACTION_DOWN, which ACTION_UP reads.
     */
    private boolean isPointHit;
    private boolean doubleTapped;
    /**
     * Set when a quick tap hits a point, so that onSingleTapConfirmed records the hit.
     */
    private boolean awaitingConfirm;
    private Context context;
    /**
     * Shared by both views' listeners and used to tell a long press from a quick tap.
     */
    private long touchDownTime;

    public TutorialTouchHandler(TutorialContract.TutorialPresenter presenter, CircleView circleLevel1, CircleView circleLevel2) {
        this.presenter = presenter;
        this.firstCircle = circleLevel1;
        this.secondCircle = circleLevel2;
        this.context = this.firstCircle.getContext();
        // The presenter's difference array and found list must already be available, because they
        // are read here.
        this.pointArray = presenter.getDifferenceArray();
        this.pointList = presenter.getDifferencePoints();
        // Each view gets its own listener, and a touch on one view blocks the other until the
        // finger lifts or the gesture is cancelled.
        this.attachTouchHandlers(this.firstCircle, this.secondCircle);
        this.attachTouchHandlers(this.secondCircle, this.firstCircle);
    }

    /**
     * Gives both views the same found list to animate.
     */
    private void updateAnimationPoints(List<PointDifference> differencePoints) {
        this.firstCircle.setPointDifferenceListForAnimation(differencePoints);
        this.secondCircle.setPointDifferenceListForAnimation(differencePoints);
    }

    /**
     * Each call builds a new detector and listener, so attaching again after ACTION_UP or
     * ACTION_CANCEL also resets the down coordinates kept by the listener.
     */
    private void attachTouchHandlers(final SubsamplingScaleImageView zoomView, final SubsamplingScaleImageView overlayView) {
        final GestureDetector gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.w("Tag", "*** Click Enter onSingleTapConfirmed");
                // Only a quick tap on a point leaves awaitingConfirm set. Any other confirmed
                // single tap just returns true.
                if (TutorialTouchHandler.this.awaitingConfirm) {
                    Log.e("Tag", "*** Click confirm open point onSingleTapConfirmed");
                    TutorialTouchHandler.this.markHitPointFound();
                    TutorialTouchHandler.this.awaitingConfirm = false;
                }

                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The next short ACTION_UP in the touch listener reads this flag and clears it.
                TutorialTouchHandler.this.doubleTapped = true;
                return super.onDoubleTap(e);
            }
        });
        zoomView.setOnTouchListener(new View.OnTouchListener() {
            // These positions are in view pixels, not source coordinates, and each listener keeps
            // its own.
            float downX = 0.0F;
            float downY = 0.0F;
            float upX = 0.0F;
            float upY = 0.0F;
            int pendingIndex = 0;
            long startTime = 0L;
            long lastTime = 0L;

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch(motionEvent.getAction()) {
                    // Actions other than these three only reach the gesture detector.
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture also gives the other view its touch handler back.
                        TutorialTouchHandler.this.attachTouchHandlers(overlayView, zoomView);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        TutorialTouchHandler.this.touchDownTime = System.currentTimeMillis();
                        PointF pointF;
                        // The hit test runs only when zoomView.isReady() is true; otherwise isPointHit
                        // keeps its value from an earlier touch.
                        if (zoomView.isReady()) {
                            // Converts the touch to image source coordinates, which is the space
                            // the difference points are compared in.
                            pointF = zoomView.viewToSourceCoord(motionEvent.getX(), motionEvent.getY());
                            TutorialTouchHandler.this.isPointHit = TutorialTouchHandler.this.isTouchOnPoint(pointF);
                        }

                        // the other view ignores touches until this gesture ends
                        overlayView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                        this.downX = motionEvent.getX();
                        this.downY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // The other view's handlers are attached before anything else, so even the
                        // early return below leaves that view usable.
                        TutorialTouchHandler.this.attachTouchHandlers(overlayView, zoomView);
                        long taptime = System.currentTimeMillis();
                        this.upX = motionEvent.getX();
                        this.upY = motionEvent.getY();
                        float deltaX = this.downX - this.upX;
                        float deltaY = this.downY - this.upY;
                        // For example, a move of 20 px across and 10 px down is a tap. A move of
                        // 30 px on either axis counts as a swipe or zoom and changes nothing.
                        if (Math.abs(deltaY) <= 25.0F && Math.abs(deltaX) <= 25.0F) {
                            // For the second tap of a double tap, no hit or miss is counted and
                            // one miss is taken back. This makes up for the first tap of the pair
                            // when that tap missed.
                            if (TutorialTouchHandler.this.doubleTapped) {
                                TutorialTouchHandler.this.doubleTapped = false;
                                if (TutorialTouchHandler.this.wrongClickCount > 0) {
                                    TutorialTouchHandler.this.wrongClickCount--;
                                }

                                Log.w("Tag", "*** Click double tap!");
                                break;
                            }

                            if (TutorialTouchHandler.this.isPointHit) {
                                // For a press longer than the tap timeout, the hit is recorded
                                // now, and awaitingConfirm is cleared so a later confirmation
                                // cannot record it again.
                                if (System.currentTimeMillis() - TutorialTouchHandler.this.touchDownTime > ViewConfiguration.getTapTimeout()) {
                                    TutorialTouchHandler.this.markHitPointFound();
                                    Log.e("Tag", "*** Click point find !");
                                    TutorialTouchHandler.this.awaitingConfirm = false;
                                } else {
                                    // For a quick tap, recording waits for onSingleTapConfirmed.
                                    TutorialTouchHandler.this.awaitingConfirm = true;
                                    Log.w("Tag", "*** Click goto confirmClick !");
                                }

                                TutorialTouchHandler.this.wrongClickCount = 0;
                            } else {
                                TutorialTouchHandler.this.wrongClickCount++;
                                Log.e("Tag", "*** Click wrong click: " + TutorialTouchHandler.this.wrongClickCount);
                                Log.e("Tag", "*** mPresenter = " + TutorialTouchHandler.this.presenter);
                                // The presenter hears about every miss before the three-miss check
                                // runs.
                                TutorialTouchHandler.this.presenter.onEmptySpaceClicked();
                                // On the third miss in a row, the counter resets and the presenter
                                // reacts. If the puzzle is already complete, the listener returns
                                // false without passing the event to the detector, and the count
                                // stays at three or more.
                                if (TutorialTouchHandler.this.wrongClickCount >= 3) {
                                    if (TutorialTouchHandler.this.presenter.getPuzzle().isComplete()) {
                                        return false;
                                    }

                                    TutorialTouchHandler.this.wrongClickCount = 0;
                                    TutorialTouchHandler.this.presenter.onTooManyWrongClicks();
                                }
                            }
                        } else {
                            Log.w("Tag", "*** Click swipe, zoom");
                        }
                }

                // Every event, including moves and the cases above, also goes to the detector, and
                // its result is what the listener returns.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
    }

    /**
     * Clearing isPointHit stops a later ACTION_UP that had no new hit test from recording the hit
     * again.
     */
    private void markHitPointFound() {
        this.addFoundPoint();
        this.firstCircle.invalidate();
        this.secondCircle.invalidate();
        this.isPointHit = false;
    }

    /**
     * The hit test uses a square box around each point, with the second view's circle radius as
     * its half-width, or 35 dp when that radius is 0. For example, with radius 50 and a point at
     * (300, 200), a touch at (340, 160) hits and one at (360, 200) misses.
     */
    private boolean isTouchOnPoint(PointF point) {
        this.lastHitIndex = -1;
        float radius = this.secondCircle.getRadius();
        if (radius == 0.0F) {
            radius = DensityUtil.dpToPx(this.context, 35.0F);
        }

        // At tutorial step 1 the touch must also fall inside the box around the presenter's single
        // guided point. Outside it, the touch is a miss even if it lands on another difference.
        if (this.presenter.getCurrentStep() == 1) {
            PointDifference tutorialPoint = this.presenter.getPointDifferences();
            PointF pointToClick = new PointF(tutorialPoint.getPointX(), tutorialPoint.getPointY());
            if (point.x < pointToClick.x - radius || point.x > pointToClick.x + radius || point.y < pointToClick.y - radius || point.y > pointToClick.y + radius) {
                return false;
            }
        }

        // Only the first five entries are scanned, so pointArray must hold at least five. The
        // first unfound entry whose box contains the touch is taken.
        for(int i = 0; i < 5; ++i) {
            PointF difPoint = new PointF(this.pointArray[i].getPointX(), this.pointArray[i].getPointY());
            if (point.x >= difPoint.x - radius & point.x <= difPoint.x + radius & point.y >= difPoint.y - radius & point.y <= difPoint.y + radius & !this.pointArray[i].isVisible()) {
                this.pointList = this.presenter.getDifferencePoints();
                for (PointDifference pointDif : this.pointList) {
                    PointF foundDifPoint = new PointF(pointDif.getPointX(), pointDif.getPointY());
                    if (difPoint.x == foundDifPoint.x & difPoint.y == foundDifPoint.y) {
                        break;
                    }
                }

                // Stores the index for addFoundPoint.
                this.lastHitIndex = i;
                return true;
            }
        }

        return false;
    }

    private void addFoundPoint() {
        // Does nothing after a miss, when the index is -1.
        if (this.lastHitIndex >= 0) {
            PointF newPoint = new PointF(this.pointArray[this.lastHitIndex].getPointX(), this.pointArray[this.lastHitIndex].getPointY());
            this.pointList = this.presenter.getDifferencePoints();
            // A point already in the found list, matched by coordinates, is skipped. This check
            // only runs when the list holds more than one entry.
            if (this.pointList.size() > 1) {
                for (PointDifference pointDif : this.pointList) {
                    PointF foundDifPoint = new PointF(pointDif.getPointX(), pointDif.getPointY());
                    if (newPoint.x == foundDifPoint.x & newPoint.y == foundDifPoint.y) {
                        return;
                    }
                }
            }

            // Marks the point found in the array and appends it to the list returned by
            // getDifferencePoints.
            this.pointArray[this.lastHitIndex].setVisible(true);
            this.pointList.add(this.pointArray[this.lastHitIndex]);
            this.updatePointsState(this.pointArray);
            this.updateAnimationPoints(this.pointList);
            // At step 1 the zoom-restore callback fires, if one has been set.
            if (this.presenter.getCurrentStep() == 1 && this.callback != null) {
                this.callback.onZoomRestored();
            }

            // The presenter is told all differences are found when the found list reaches exactly
            // five entries.
            if (this.pointList.size() == 5) {
                this.presenter.onAllDifferencesFound();
            }

        }
    }

    /**
     * Writes the array into the level, tells the presenter a difference was found, then hands the
     * level back to it.
     */
    private void updatePointsState(PointDifference[] pointDifferences) {
        Level level = this.presenter.getPuzzle();
        level.setPoints(pointDifferences);
        this.presenter.onDifferenceFound();
        this.presenter.setPuzzle(level);
    }

    /**
     * If no callback is set, hits at step 1 skip the zoom restore.
     */
    public void setCallback(TutorialFragment.ZoomRestoreListener callback) {
        this.callback = callback;
    }
}
