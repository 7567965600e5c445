/*
 * Implements the settings through one shared PrefsHelper built from the application context, so no
 * caller has to supply a context. Each getter supplies its own default for when nothing is stored:
 * 80 coins, sound and music on, a counter of 0, migration needed, and reminder and tutorial off.
 * Writes go through PrefsHelper, which applies them to memory at once, so a following read sees
 * the new value.
 */
package com.game.difference.image.find.clean.data.repository.preferences;

import com.game.difference.image.find.App;
import com.game.difference.image.find.GameSettings.PreferenceKey;

public class GameSettingsImpl implements GameSettings {

    /**
     * Money is stored under this plain string key, not under a PreferenceKey name.
     */
    private static final String GAME_MONEY = "game_money";

    private static GameSettings instance;

    private PrefsHelper prefs;

    private GameSettingsImpl(){
        prefs = PrefsHelper.getInstance(App.getAppContext());
    }

    /**
     * The instance is created on the first call, and later calls return the same one.
     */
    public static GameSettings getInstance(){
        if(instance == null){
            return instance = new GameSettingsImpl();
        } else {
            return instance;
        }
    }

    @Override
    public int getMoney() {
        return prefs.getInt(GAME_MONEY, 80);
    }

    @Override
    public void setMoney(int money) {
        prefs.putInt(GAME_MONEY, money);
    }

    @Override
    public void setSound(boolean sound) {
        prefs.putSettingBoolean(PreferenceKey.SETTING_SOUND, sound);
    }

    @Override
    public boolean isSound() {
        return prefs.getSettingBoolean(PreferenceKey.SETTING_SOUND, true);
    }

    @Override
    public long getTimeWatchRewardedCounter() {
        return prefs.getSettingLong(PreferenceKey.TIME_WATCH_REWARDED_COUNTER, 0);
    }

    @Override
    public void setTimeWatchRewardedCounter(long timeWatchRewardedCounter) {
        prefs.putSettingLong(PreferenceKey.TIME_WATCH_REWARDED_COUNTER, timeWatchRewardedCounter);
    }

    @Override
    public boolean isMigrationNeeded() {
        // With no stored flag, a migration is needed.
        return prefs.getSettingBoolean(PreferenceKey.MIGRATION_DB_COMPLETE, true);
    }

    @Override
    public void setMigrationNeeded(boolean migrationNeeded) {
        // The argument is stored as given under MIGRATION_DB_COMPLETE, so passing false makes
        // isMigrationNeeded return false afterwards.
        prefs.putSettingBoolean(PreferenceKey.MIGRATION_DB_COMPLETE, migrationNeeded);
    }

    @Override
    public boolean isReminderState() {
        return prefs.getSettingBoolean(PreferenceKey.REMINDER_STATE, false);
    }

    @Override
    public void setReminderState(boolean reminderState) {
        prefs.putSettingBoolean(PreferenceKey.REMINDER_STATE, reminderState);
    }

    @Override
    public void setTutorialComplete(boolean isTutorialComplete) {
        prefs.putSettingBoolean(PreferenceKey.IS_TUTORIAL_COMPLETE, isTutorialComplete);
    }

    @Override
    public boolean isTutorialComplete() {
        return prefs.getSettingBoolean(PreferenceKey.IS_TUTORIAL_COMPLETE, false);
    }

    @Override
    public boolean isMusic() {
        return prefs.getSettingBoolean(PreferenceKey.SETTING_MUSIC, true);
    }

    @Override
    public void setMusic(boolean music) {
        prefs.putSettingBoolean(PreferenceKey.SETTING_MUSIC, music);
    }

    @Override
    public void setLocale(String locale) {
        // To read the value back, call getString with the name of LOCALE_CUSTOM, because
        // putSettingString stores under key.name().
        prefs.putSettingString(PreferenceKey.LOCALE_CUSTOM, locale);
    }

    @Override
    public void putString(String key, String value) {
        // Keys here are raw strings in the same store as PreferenceKey names, so a key equal to
        // such a name overwrites that setting.
        prefs.putString(key, value);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
