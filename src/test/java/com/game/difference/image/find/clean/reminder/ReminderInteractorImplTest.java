package com.game.difference.image.find.clean.reminder;

import android.content.Context;
import android.net.ConnectivityManager;

import com.game.difference.image.find.GameTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rating reminder shows only when requested, online, and while the app is not rated.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderInteractorImplTest {

    @Test
    public void reminderNeedsRequestConnectionAndNoRating() {
        GameTestSupport.reset();
        ReminderInteractor reminder = ReminderInteractorImpl.getInstance();
        assertFalse(reminder.isNeededToShowReminder());
        reminder.setNeededToShowReminder(true);
        assertTrue(reminder.isNeededToShowReminder());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(reminder.isNeededToShowReminder());
        shadowOf(cm).setActiveNetworkInfo(online);

        reminder.setUserSetsRatingForApp(true);
        assertFalse(reminder.isNeededToShowReminder());
        reminder.setUserSetsRatingForApp(false);
        reminder.setNeededToShowReminder(false);
        reminder.setUserSetsRatingForApp(true);
        reminder.setNeededToShowReminder(true);
        reminder.setUserSetsRatingForApp(false);
        assertFalse(reminder.isNeededToShowReminder());
    }
}
