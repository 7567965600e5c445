/*
 * Contract for the rating reminder: whether it was asked for and should show, and whether the user
 * has already rated.
 */
package com.game.difference.image.find.clean.reminder;

public interface ReminderInteractor {

    void setNeededToShowReminder(boolean neededToShow);

    boolean isNeededToShowReminder();

    void setUserSetsRatingForApp(boolean isSets);

    boolean isUserSetsRatingForApp();

}
