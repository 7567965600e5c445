/*
 * Builds a RateUsDialog on a plain AppCompatActivity with a threshold of 3 and listeners that
 * record "high", "low" or "later". It then sets ratings on the dialog's bar and checks which
 * listener ran and that the dialog closed.
 */
package com.game.difference.image.find.clean.util.dialog;

import android.support.v7.app.AppCompatActivity;
import android.widget.RatingBar;

import com.game.difference.image.find.GameTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import find.image.difference.game.com.ver.three.red.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {

    @Before
    public void setUp() {
        GameTestSupport.reset();
    }

    @Test
    public void ratingUpToThresholdCallsLowListenerAboveItHighAndEitherCloses() {
        List<String> calls = new ArrayList<>();
        RateUsDialog dialog = new RateUsDialog(
                Robolectric.buildActivity(AppCompatActivity.class).setup().get(),
                () -> calls.add("high"), () -> calls.add("low"), null, () -> calls.add("later"), 3);
        dialog.show();
        RatingBar bar = dialog.findViewById(R.id.rating_bar);
        // A rating of 3 equals the threshold, so it counts as low.
        bar.setRating(3);
        assertFalse(dialog.isShowing());

        // Shown again, the same bar takes 4, which is above the threshold, so only "high" is
        // added.
        dialog.show();
        bar.setRating(4);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("low", "high"), calls);
    }
}
