/*
 * Turns taps on the two image circles into game events: a tap in the box around an unfound
 * difference marks it found, other taps count as misses, and pans, zooms and double taps are not
 * counted. Both views get listeners from attachTouchListeners and share the hit, pending and
 * miss-count fields. While one view is pressed, the other's listener is swapped for one that
 * swallows events and is rebuilt on ACTION_UP. Slow taps are settled at once; quick ones wait for
 * onSingleTapConfirmed. A found point goes through addFoundPoint to the level and the circles'
 * animation lists.
 */
package com.game.difference.image.find.clean.util.screen;

import android.annotation.SuppressLint;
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
import com.game.difference.image.find.clean.presentation.game.GameContract;
import com.game.difference.image.find.clean.util.display.DensityUtil;
import com.game.difference.image.find.clean.util.view.CircleView;

import java.util.List;

public class BoardTouchController {

	/**
	 * Set by the detector when a second tap comes down and cleared on that tap's ACTION_UP; the
	 * switch in onTouch runs before the detector sees each event, so the flag is set by then.
	 */
	private boolean doubleTapped;

	private int selectedIndex;
	private long lastTapTime;

	/**
	 * Set when a quick tap's outcome waits for onSingleTapConfirmed, which the detector calls only
	 * if no second tap follows.
	 */
	private boolean confirmPending;
	private boolean missPending;
	private boolean hitPoint;

	/**
	 * Misses since the last hit or reset; three in a row trigger onTooManyWrongClicks, and a
	 * double tap takes one back.
	 */
	private int wrongClickCount;
	private GameContract.GamePresenter presenter;

	private PointDifference[] points;
	private List<PointDifference> foundPoints;

	private CircleView leftCircle;
	private CircleView rightCircle;

	private Context context;

	public BoardTouchController(GameContract.GamePresenter presenter, CircleView leftCircle, CircleView rightCircle) {
		this.presenter = presenter;
		this.leftCircle = leftCircle;
		this.rightCircle = rightCircle;

		this.context = this.leftCircle.getContext();

		// findHitPoint reads points at indexes 0 to 4, so the level must supply at least five;
		// foundPoints is re-read from the presenter before each use.
		this.points = presenter.getDifferenceArray();
		this.foundPoints = presenter.getDifferencePoints();

		attachTouchListeners(leftCircle, rightCircle);
		attachTouchListeners(rightCircle, leftCircle);

		lastTapTime = 0;
		wrongClickCount = 0;
	}

	private void updateCircles(List<PointDifference> differences) {
		this.leftCircle.setPointDifferenceListForAnimation(differences);
		this.rightCircle.setPointDifferenceListForAnimation(differences);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void attachTouchListeners(final SubsamplingScaleImageView touchView, final SubsamplingScaleImageView otherView) {

		// A fresh detector, and below it a fresh touch listener with zeroed coordinates, is made
		// on every call, including each re-attach on ACTION_UP.
		final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {


			@Override
			public boolean onSingleTapConfirmed(MotionEvent event) {
				Log.w("Tag", "*** Click Enter onSingleTapConfirmed");
				// Completes the action deferred on ACTION_UP: it marks the pending hit, or reports
				// a short miss.
				if (confirmPending) {
					Log.e("Tag", "*** Click confirm open point onSingleTapConfirmed");
					markHitPointFound();
					confirmPending = false;
				} else if (missPending) {
					presenter.onEmptySpaceClicked();
					missPending = false;
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {

				doubleTapped = true;
				return super.onDoubleTap(e);
			}
		});

		touchView.setOnTouchListener((new View.OnTouchListener() {
			float downX = 0;
			float downY = 0;
			float upX = 0;
			float upY = 0;

			int tapCount = 0;
			long downTime = 0;
			long upTime = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						//Базрвое время тапа
						lastTapTime = System.currentTimeMillis();
						if (touchView.isReady()) {
							PointF pt = touchView.viewToSourceCoord(event.getX(), event.getY());
							/*
							* Тут определяется что мы нажали на полигон
							* */
							hitPoint = findHitPoint(pt);
						}
						// Swallows every event on the other view until this gesture's ACTION_UP,
						// so the two views cannot register taps at the same time.
						otherView.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								return true;
							}
						});
						downX = event.getX();
						downY = event.getY();

						break;
					case MotionEvent.ACTION_UP:
						// Gives the other view back a working listener; this view keeps its
						// current one.
						attachTouchListeners(otherView, touchView);

						upTime = System.currentTimeMillis();
						upX = event.getX();
						upY = event.getY();

						// A drift over 25 pixels on either axis counts as a pan or zoom with no
						// hit, miss or count change; down at (100, 100) and up at (110, 130) is
						// ignored.
						if (Math.abs(downX - upX) > 25 || Math.abs(downY - upY) > 25) {
							Log.w("Tag", "*** Click swipe, zoom");
						} else {
							if (doubleTapped) {
								doubleTapped = false;
								// The first tap of the pair was counted as a miss on its own
								// ACTION_UP if it hit nothing, so one miss is taken back, never
								// going below zero.
								if (wrongClickCount > 0) {
									wrongClickCount--;
								}
								Log.w("Tag", "*** Click double tap!");
							} else if (!hitPoint) {
								wrongClickCount++;
								Log.e("Tag", "*** Click wrong click: " + wrongClickCount);
								Log.e("Tag", "*** mPresenter = " + presenter);
								// A press held longer than the tap timeout is reported at once; a
								// quicker one is left to onSingleTapConfirmed.
								if (System.currentTimeMillis() - lastTapTime > ViewConfiguration.getTapTimeout()) {
									presenter.onEmptySpaceClicked();
								} else {
									// With counts 1 and 2 the miss is deferred; on the third the
									// branch below handles it, so no empty-space report is queued.
									missPending = wrongClickCount < 3;
								}
								// The third miss in a row resets the count and calls
								// onTooManyWrongClicks. If the puzzle is already complete, the event is
								// reported unhandled and the count is kept.
								if (wrongClickCount >= 3) {
									if (presenter.getPuzzle().isComplete()) {
										return false;
									}
									wrongClickCount = 0;
									presenter.onTooManyWrongClicks();
								}
							} else {
								if ((System.currentTimeMillis() - lastTapTime > ViewConfiguration.getTapTimeout())) {
									markHitPointFound();
									Log.e("Tag", "*** Click point find !");

									confirmPending = false;
								} else {
									confirmPending = true;
									Log.w("Tag", "*** Click goto confirmClick !");
								}

								// Any hit, immediate or deferred, restarts the miss count.
								wrongClickCount = 0;
							}
						}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						break;
					case MotionEvent.ACTION_POINTER_UP:
						break;

					default:
						break;
				}
				return gestureDetector.onTouchEvent(event);
			}
		}));
	}

	private void markHitPointFound() {
		addFoundPoint();
		leftCircle.invalidate();
		rightCircle.invalidate();
		// hitPoint is recomputed only on ACTION_DOWN while the view is ready, so clearing it keeps
		// a marked hit from carrying over to a later tap.
		hitPoint = false;
	}

	/*
	* Тут определяется клик на полигон
	* */
	private boolean findHitPoint(PointF pt) {
		// If nothing is hit, selectedIndex stays -1, which makes addFoundPoint do nothing.
		selectedIndex = -1;
		// The square hit box reaches the circle radius on each side of a point, with 35dp used
		// before the circle has a size; with radius 35 and a point at (100, 100), a tap at (130,
		// 70) hits and one at (140, 100) misses.
		float radius = rightCircle.getRadius();
		if (radius == 0) radius = DensityUtil.dpToPx(context, 35);
		for (int i = 0; i < 5; i++) {
			PointF ptPoly = new PointF(points[i].getPointX(), points[i].getPointY());
			// Visible points are skipped, and a match whose coordinates are already in the found
			// list returns false instead of trying later points.
			if (pt.x >= ptPoly.x - radius & pt.x <= ptPoly.x + radius & pt.y >= ptPoly.y - radius & pt.y <= ptPoly.y + radius & !points[i].isVisible()) {
				foundPoints = presenter.getDifferencePoints();
				for (PointDifference differencePoint: foundPoints) {
					PointF pf1 = new PointF(differencePoint.getPointX(), differencePoint.getPointY());
					if ((ptPoly.x == pf1.x & ptPoly.y == pf1.y)) {
						return false;
					}
				}
				selectedIndex = i;
				return true;
			}
		}
		return false;
	}

	private void addFoundPoint() {
		if (selectedIndex < 0) return;
		PointF ptPoly = new PointF(points[selectedIndex].getPointX(), points[selectedIndex].getPointY());
		/*
		* Тут физистает ли для найденных точек брать данную
		* */
		foundPoints = presenter.getDifferencePoints();
		if(foundPoints.size() > 1) {
			for (PointDifference differencePoint: foundPoints) {
				PointF pf1 = new PointF(differencePoint.getPointX(), differencePoint.getPointY());
				if ((ptPoly.x == pf1.x & ptPoly.y == pf1.y)) {
					return;
				}
			}
		}
		// Marks the point visible, adds it to the found list, writes the points to the level and
		// redraws both circles. The fifth found point triggers onAllDifferencesFound.
		points[selectedIndex].setVisible(true);
		foundPoints.add(points[selectedIndex]);
		applyPointsToModel(points);
		updateCircles(foundPoints);
		if (foundPoints.size() == 5) {
			presenter.onAllDifferencesFound();
		}
	}

	/**
	 * Writes the points into the level, then calls onDifferenceFound before handing the level back
	 * through setPuzzle.
	 */
	private void applyPointsToModel(PointDifference[] points) {
		Level puzzle = presenter.getPuzzle();
		puzzle.setPoints(points);
		presenter.onDifferenceFound();
		presenter.setPuzzle(puzzle);
	}
}
