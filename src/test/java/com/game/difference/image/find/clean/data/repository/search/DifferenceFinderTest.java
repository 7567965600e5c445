package com.game.difference.image.find.clean.data.repository.search;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.game.difference.image.find.clean.level.PointDifference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * DifferenceFinder's threshold and PointFinder's grouping of the differing pixels into five
 * regions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DifferenceFinderTest {

    @Test
    public void ignoresSmallColourShiftsAndSeparatesBlobsInTheSameColumns() {
        Bitmap picture = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(100, 100, 100));
        Bitmap changed = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
        // Channels differing by 5 + 3 + 2 = 10 in all: still the same pixel.
        changed.eraseColor(Color.rgb(105, 103, 102));
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Three blobs one above the other in the same columns, two further right.
        int[][] blobs = {{48, 48}, {48, 200}, {48, 400}, {500, 400}, {640, 200}};
        for (int[] blob : blobs) {
            new Canvas(changed).drawRect(blob[0], blob[1], blob[0] + 32, blob[1] + 32, red);
        }

        DifferenceFinder finder = new DifferenceFinder();
        finder.findDifferences(picture, changed);

        PointDifference[] cells = finder.getCells();
        for (int i = 0; i < blobs.length; i++) {
            assertEquals(blobs[i][0] + 15, cells[i].getPointX());
            assertEquals(blobs[i][1] + 15, cells[i].getPointY());
        }
    }
}
