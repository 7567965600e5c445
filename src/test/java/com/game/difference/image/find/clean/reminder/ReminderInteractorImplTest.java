/*
 * Checks the three conditions on the rate reminder one at a time, starting from a reset game where
 * no reminder is pending. Each step changes one input, the request flag, the network or the stored
 * rating, and checks that isNeededToShowReminder follows it.
 */
package com.game.difference.image.find.clean.reminder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.game.difference.image.find.GameTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rate reminder shows only when no rating is stored, it was requested, and the device is
 * online.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderInteractorImplTest {

    @Before
    public void setUp() {
        GameTestSupport.reset();
    }

    @Test
    public void showsOnlyWhenRequestedOnlineAndNotRated() {
        ReminderInteractor reminder = ReminderInteractorImpl.getInstance();
        assertFalse(reminder.isNeededToShowReminder());

        reminder.setNeededToShowReminder(true);
        assertTrue(reminder.isNeededToShowReminder());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back, leaving the device online for the
        // rating check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(reminder.isNeededToShowReminder());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        reminder.setUserSetsRatingForApp(true);
        assertFalse(reminder.isNeededToShowReminder());
        // The rating is stored, so it still holds after a restart.
        GameTestSupport.reset();
        reminder = ReminderInteractorImpl.getInstance();
        reminder.setNeededToShowReminder(true);
        assertFalse(reminder.isNeededToShowReminder());
    }
}
