package com.game.difference.image.find.clean.reminder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.game.difference.image.find.App;
import com.game.difference.image.find.clean.data.repository.preferences.GameSettings;
import com.game.difference.image.find.clean.data.repository.preferences.GameSettingsImpl;

public class ReminderInteractorImpl implements ReminderInteractor{

    /**
     * Created lazily on the first getInstance() call and reused after that.
     */
    private static ReminderInteractor instance;

    // Shared preference repository
    private GameSettings sharedPrefRepo;

    // True when the reminder has been requested
    private boolean neededToShowReminder;

    private ReminderInteractorImpl() {

        // Get the shared preference repository
        sharedPrefRepo = GameSettingsImpl.getInstance();
    }

    public static ReminderInteractor getInstance() {

        if (instance == null) {
            instance = new ReminderInteractorImpl();
        }
        return instance;
    }

    /**
     * Shows only if no rating is stored, a reminder was requested, and the active network is
     * connected. A missing connectivity service or no active network counts as offline.
     */
    @Override
    public boolean isNeededToShowReminder() {

        // Get the connectivity manager
        ConnectivityManager cm = (ConnectivityManager) (App.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE));

        Log.d("ReminderInteractorImpl", "isNeededToShowReminder: cm = " + cm);

        // Get the active network connection info
        NetworkInfo netInfo;
        // Stays false when cm or netInfo is null, so the reminder is not shown without a known
        // connection.
        boolean isInternetConnected = false;

        if (cm != null) {

            netInfo = cm.getActiveNetworkInfo();

            Log.d("ReminderInteractorImpl", "isNeededToShowReminder: netInfo = " + netInfo);

            if (netInfo != null) {
                isInternetConnected = netInfo.isConnected();
            }
        }

        // Decision to show reminder is based on 3 heuristics

        // 1. User sets a rating for this app or not
        boolean isUserSetsRatingForApp = isUserSetsRatingForApp();

        Log.d("ReminderInteractorImpl", "isNeededToShowReminder: isInternetConnected = " + isInternetConnected);

        Log.d("ReminderInteractorImpl", "isNeededToShowReminder: isNeededToShowReminder = " + neededToShowReminder);

        Log.d("ReminderInteractorImpl", "isNeededToShowReminder: isUserSetsRatingForApp() = " + isUserSetsRatingForApp);

        // 2. Reminder was requested or not [neededToShowReminder]
        // 3. Connected to the Internet or not [isInternetConnected]

        boolean result = !isUserSetsRatingForApp && neededToShowReminder && isInternetConnected;

        Log.d("ReminderInteractorImpl", "isNeededToShowReminder: result = " + result);

        return result;

    }

    // Requests the reminder; whether it is shown is decided in isNeededToShowReminder()
    @Override
    public void setNeededToShowReminder(boolean isNeededToShowReminder) {

        Log.d("ReminderInteractorImpl", "setIsNeededToShowReminder: isNeededToShowReminder = " + isNeededToShowReminder);

        // A request made before the rating was stored is left as is. It still has no effect,
        // because isNeededToShowReminder() checks the stored rating again on every call.
        if (!isUserSetsRatingForApp()) { // Don't even try to show reminder when user already set rating for app
            neededToShowReminder = isNeededToShowReminder;
        }
    }

    // True when user already set a rating for this app
    @Override
    public boolean isUserSetsRatingForApp() {

        // The preference is read twice: once for the log and once for the return value.
        Log.d("ReminderInteractorImpl", "isUserSetsRatingForApp: mSharPrefRepo.isUserSetRatingForApp() = " + sharedPrefRepo.isReminderState());

        return sharedPrefRepo.isReminderState();
    }

    // If user sets a rating don't show reminder ever again
    @Override
    public void setUserSetsRatingForApp(boolean isUserSetsRatingForApp) {

        Log.d("ReminderInteractorImpl", "userSetsRatingForApp: isSets = " + isUserSetsRatingForApp);

        // Stored in shared preferences, so it survives restarts. The reminder request flag is only
        // a field and starts as false in a new process.
        sharedPrefRepo.setReminderState(isUserSetsRatingForApp);
    }
}
