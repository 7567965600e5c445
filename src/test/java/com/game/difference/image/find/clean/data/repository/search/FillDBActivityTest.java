/*
 * Runs FillDBActivity over the shipped picture pairs and checks its results against the level
 * records that LevelLoader reads. The activity's rows appear in its linear_layout over time, so
 * the test spins the main looper until the row count matches the records or two minutes pass. Each
 * row must name the pair's two picture files and show the centres that were found. The stored
 * levels must match the recorded centres to within 3 pixels on each axis.
 */
package com.game.difference.image.find.clean.data.repository.search;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.difference.image.find.GameTestSupport;
import com.game.difference.image.find.clean.data.local.db.populate.LevelLoader;
import com.game.difference.image.find.clean.level.LevelInteractorImpl;
import com.game.difference.image.find.clean.level.Level;
import com.game.difference.image.find.clean.level.PointDifference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import find.image.difference.game.com.ver.three.red.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * FillDBActivity computes the five centres of every shipped picture pair, lists them and
 * stores them; they are the centres point_record.xml gives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FillDBActivityTest {

    @Before
    public void setUp() {
        GameTestSupport.reset();
    }

    @Test
    public void findsListsAndStoresTheRecordedCentresOfEveryPair() {
        FillDBActivity activity = Robolectric.buildActivity(FillDBActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.linear_layout);
        // The records give both the number of pairs to expect and the reference centres.
        List<Level> records = new LevelLoader(activity).loadLevels();
        // Eight pairs of 720x480 pixels take longer than GameTestSupport.idleUntil waits.
        long end = System.currentTimeMillis() + 120_000;
        // Idles the main looper 20 ms at a time so posted work can run, and stops once every row
        // is there or the deadline has passed; the assert below reports any shortfall.
        while (list.getChildCount() < records.size() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(records.size(), list.getChildCount());

        List<Level> stored = LevelInteractorImpl.getInstance(activity).getAllLevels();
        assertEquals(records.size(), stored.size());
        for (int n = 0; n < records.size(); n++) {
            TextView names = list.getChildAt(n).findViewById(R.id.text_top);
            TextView centres = list.getChildAt(n).findViewById(R.id.text_bottom);
            // Pair n is level_n.jpg and level_n_.jpg in the pictures folder, joined by two spaces,
            // a bar and two spaces.
            assertEquals("pictures/level_" + n + ".jpg  |  pictures/level_" + n + "_.jpg",
                    names.getText().toString());
            assertEquals(n, stored.get(n).getLevelNumber());
            for (int i = 0; i < 5; i++) {
                PointDifference expected = records.get(n).getPoints()[i];
                PointDifference found = stored.get(n).getPoints()[i];
                String where = "level " + n + " point " + i;
                // A found centre may be off by up to 3 pixels on each axis: a recorded 639 passes
                // against 636 to 642.
                assertTrue(where, Math.abs(expected.getPointX() - found.getPointX()) <= 3);
                assertTrue(where, Math.abs(expected.getPointY() - found.getPointY()) <= 3);
                // The bottom text must contain each stored point's toString, which shows that the
                // list and the database hold the same centres.
                assertTrue(where, centres.getText().toString().contains(found.toString()));
            }
        }
    }
}
