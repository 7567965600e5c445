/*
 * Starts the tutorial game on level 0 from step 4 through the TutorialTest helpers. It then sends
 * taps and raw touch events to the bottom picture. Results are read from the level's visible spots
 * and from the fast-click dialog fragment, found by its tag. found() reads the same level 0
 * through TutorialTest.levels(game).
 */
package com.game.difference.image.find.clean.tutorial.touch;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.game.difference.image.find.GameTestSupport;
import com.game.difference.image.find.TutorialTest;
import com.game.difference.image.find.clean.level.PointDifference;
import com.game.difference.image.find.clean.tutorial.presentation.tutorial.TutorialActivity;
import com.game.difference.image.find.clean.tutorial.state.TutorialManager;
import com.game.difference.image.find.clean.util.view.CircleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import find.image.difference.game.com.ver.three.red.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The tutorial game's tap rules on level 0 once the step overlays are done: hits, misses, double
 * taps and held presses.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTouchHandlerTest {

    private TutorialActivity game;
    private CircleView picture;
    private PointDifference[] points;

    @Before
    public void setUp() {
        GameTestSupport.reset();
        // Step 4 with tapToPlay and startGame puts the test straight into play on level 0.
        TutorialManager.create().setStep(4);
        game = TutorialTest.startGame(TutorialTest.tapToPlay());
        picture = game.findViewById(R.id.imageViewBottom);
        points = TutorialTest.levels(game).getLevel(0).getPoints();
    }

    @Test
    public void thirdMissInARowShowsFastClickDialogAndAHitResetsTheCount() {
        // A point that lies on no difference of level 0, so every tap on it is a miss.
        PointDifference empty = new PointDifference(360, 440, false);
        TutorialTest.tap(game, picture, empty);
        TutorialTest.tap(game, picture, empty);
        // The hit on points[2] ends the two-miss streak, so the two misses after it leave no
        // dialog.
        TutorialTest.tap(game, picture, points[2]);
        TutorialTest.tap(game, picture, empty);
        TutorialTest.tap(game, picture, empty);
        assertNull(game.getSupportFragmentManager().findFragmentByTag("DIALOG_FAST_CLICK"));
        assertEquals(1, found());

        // Third miss in a row since the hit.
        TutorialTest.tap(game, picture, empty);
        assertNotNull(game.getSupportFragmentManager().findFragmentByTag("DIALOG_FAST_CLICK"));
    }

    @Test
    public void heldPressFindsPointAtOnceAndDoubleTapTakesBackAMiss() throws InterruptedException {
        long time = SystemClock.uptimeMillis();
        // Down and up on points[0] 200 ms apart, a held press. Both the looper and the real clock
        // are advanced in between, and the press alone marks the point found.
        TutorialTest.touch(game, picture, points[0], MotionEvent.ACTION_DOWN, time, time);
        GameTestSupport.idle(200);
        Thread.sleep(200);
        TutorialTest.touch(game, picture, points[0], MotionEvent.ACTION_UP, time, time + 200);
        assertEquals(1, found());

        PointDifference empty = new PointDifference(360, 440, false);
        TutorialTest.tap(game, picture, empty);
        time = SystemClock.uptimeMillis();
        // Two down-up pairs 80 ms apart on the same empty spot form a double tap.
        TutorialTest.touch(game, picture, empty, MotionEvent.ACTION_DOWN, time, time);
        TutorialTest.touch(game, picture, empty, MotionEvent.ACTION_UP, time, time + 20);
        TutorialTest.touch(game, picture, empty, MotionEvent.ACTION_DOWN, time + 80, time + 80);
        TutorialTest.touch(game, picture, empty, MotionEvent.ACTION_UP, time + 80, time + 100);
        // Lets 400 ms pass before the last single tap.
        GameTestSupport.idle(400);
        TutorialTest.tap(game, picture, empty);
        assertNull(game.getSupportFragmentManager().findFragmentByTag("DIALOG_FAST_CLICK"));
        assertEquals(1, found());
    }

    /**
     * The visible spots of level 0 are the differences found so far.
     */
    private int found() {
        return TutorialTest.levels(game).getVisibleSpots(TutorialTest.levels(game).getLevel(0)).size();
    }
}
