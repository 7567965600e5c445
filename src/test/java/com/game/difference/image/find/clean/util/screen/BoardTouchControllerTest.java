/*
 * Fills the levels, opens level 1 in GameActivity and taps both pictures through the
 * GameActivityTest helpers. The helpers take a view, x, y and a flag that the double-tap steps
 * set. The test follows the miss streak that brings up the fast-click dialog, found by its tag,
 * and reads hits from level 1's points in LevelInteractorImpl.
 */
package com.game.difference.image.find.clean.util.screen;

import android.view.View;

import com.game.difference.image.find.clean.level.LevelInteractorImpl;
import com.game.difference.image.find.clean.level.PointDifference;
import com.game.difference.image.find.clean.presentation.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import find.image.difference.game.com.ver.three.red.R;

import static com.game.difference.image.find.clean.presentation.game.GameActivityTest.fillLevels;
import static com.game.difference.image.find.clean.presentation.game.GameActivityTest.startLevel;
import static com.game.difference.image.find.clean.presentation.game.GameActivityTest.tagged;
import static com.game.difference.image.find.clean.presentation.game.GameActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Taps on the game pictures: hits, misses, double taps and the three-miss rule.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardTouchControllerTest {

    @Test
    public void threeMissesInARowShowFastClickDialog() {
        fillLevels();
        GameActivity game = startLevel(1);
        View top = game.findViewById(R.id.imageViewTop);
        View bottom = game.findViewById(R.id.imageViewBottom);
        // The points are read from level 1 before any tap, so points[2] gives the target's
        // coordinates; visibility is read again from a fresh getLevel(1).
        PointDifference[] points = LevelInteractorImpl.getInstance(game).getLevel(1).getPoints();

        tap(top, 100, 40, false);
        tap(bottom, 300, 420, false);
        // A tap 20 px right of and 20 px above points[2] still counts as a hit on it.
        tap(bottom, points[2].getPointX() + 20, points[2].getPointY() - 20, false);
        assertTrue(LevelInteractorImpl.getInstance(game).getLevel(1).getPoints()[2].isVisible());
        // The hit ended the streak, and a double tap takes back the miss its first tap counted.
        tap(top, 100, 40, false);
        tap(top, 550, 420, true);
        tap(top, 550, 420, false);
        assertNull(tagged(game, "DIALOG_FAST_CLICK"));

        // A miss on the other picture continues the streak and brings up the dialog.
        tap(bottom, 100, 40, false);
        assertNotNull(tagged(game, "DIALOG_FAST_CLICK"));
        // The found point is not found twice.
        tap(top, points[2].getPointX(), points[2].getPointY(), false);
        // Counted through the level's visible spots, so the second tap on points[2] leaves the
        // count at 1.
        assertEquals(1, LevelInteractorImpl.getInstance(game).getVisibleSpots(
                LevelInteractorImpl.getInstance(game).getLevel(1)).size());
    }
}
