/*
 * Declares access to persisted player settings: coin balance, sound and music switches, a
 * rewarded-video time counter, migration, reminder and tutorial flags, the locale override, and
 * free-form string values under caller-chosen keys.
 */
package com.game.difference.image.find.clean.data.repository.preferences;

public interface GameSettings {

    int getMoney();

    void setMoney(int money);

    void setSound(boolean sound);

    boolean isSound();

    long getTimeWatchRewardedCounter();

    void setTimeWatchRewardedCounter(long timeWatchRewardedCounter);

    boolean isMigrationNeeded();

    void setMigrationNeeded(boolean migrationNeeded);

    boolean isReminderState();

    void setReminderState(boolean reminderState);

    void setTutorialComplete(boolean isTutorialComplete);

    boolean isTutorialComplete();

    boolean isMusic();

    void setMusic(boolean music);

    void setLocale(String locale);

    void putString(String key, String value);

    String getString(String key, String defaultValue);
}
