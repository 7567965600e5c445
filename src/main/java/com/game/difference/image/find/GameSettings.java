/*
 * Holds game-wide constants and shared state: sound effects tied to raw audio resources,
 * preference keys, analytics event names, a coin pack table, and three mutable static fields any
 * code can read or write.
 */
package com.game.difference.image.find;

import android.util.Pair;

import find.image.difference.game.com.ver.three.red.R;

import java.util.HashMap;
import java.util.Map;

public class GameSettings {

    /**
     * Plain static fields, not persisted: they start as false and 0 in each new process.
     */
    public static boolean userMovingInGame;
    public static int moneyIconX;
    public static int moneyIconY;

    /**
     * Each constant carries the raw resource id of its audio clip, read through getResId.
     */
    public enum SoundEffect {
        BACKGROUND(R.raw.background),
        CLICK_BUTTON(R.raw.button_click),
        TOO_MANY_WRONG_CLICKS(R.raw.too_many_wrong_clicks),
        CLICK_OPEN_POINT(R.raw.difference_found),
        LEVEL_COMPLETE(R.raw.complete_level),
        USED_HINT(R.raw.used_hint),
        CLICK_ON_PLACE_WITHOUT_POINT(R.raw.click_on_place_without_difference),
        USER_BOUGHT_S_COINS(R.raw.user_bought_small_coins),
        USER_BOUGHT_M_COINS(R.raw.user_bought_medium_coins),
        USER_BOUGHT_L_COINS(R.raw.user_bought_large_coins),
        USER_BOUGHT_XL_COINS(R.raw.user_bought_xlarge_coins),
        LEVEL_OPENED(R.raw.level_opened),
        USER_SPENT_MONEY(R.raw.user_spent_money);

        private int resId;

        SoundEffect(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }

    /**
     * Keys carry no value of their own, so code can tell them apart only by the constant's name or
     * ordinal; renaming or reordering constants changes those.
     */
    public enum PreferenceKey {
        BOOLEAN_GAME_COMPLETE,
        BOOLEAN_NEED_OPEN_LEVEL,
        INT_FIRST_CLOSE_LEVEL,
        INT_GAME_COINS,
        INT_LEVEL_COUNT,
        SETTING_SOUND,
        SETTING_MUSIC,
        TIME_WATCH_REWARDED_COUNTER,
        MIGRATION_DB_COMPLETE,
        IS_TUTORIAL_COMPLETE,
        REMINDER_STATE,
        LOCALE_CUSTOM
    }

    /**
     * Each constant maps to an event name string; IN_GAME_PURCHASES_LEVEL and
     * IN_GAME_PURCHASES_HINT share one name, so the string alone can't tell them apart.
     */
    public enum AnalyticsEvent {

        TUTORIAL_BEGIN("tutorial_begin"),
        TUTORIAL_HINT_WITH_CURSOR("StepTutorialFirstPointWithCursor"),
        TUTORIAL_STEP_MESSAGE_AFTER_CURSOR("StepTutorialMesAfterFirstPoint"),
        TUTORIAL_OPEN_POINT_WITH_FREE_HINT("StepTutorialFreeHint"),
        TUTORIAL_STEP_MUST_CHOOSE_SECOND_LEVEL("StepTutorialUserMustChooseLvl2"),
        TUTORIAL_STEP_IN_SECOND_LEVEL("StepTutorialSecondLevel"),
        TUTORIAL_STEP_RATE_APP("StepTutorialUserRateApp"),
        TUTORIAL_STEP_BAD_RATING("StepTutorialUserSetBadRating"),
        TUTORIAL_STEP_GOOD_RATING("StepTutorialUserSetGoodRating"),
        TUTORIAL_STEP_USER_PRESS_LATER("StepTutorialUserPressLater"),
        TUTORIAL_COMPLETED("tutorial_complete"),
        LEVEL_COMPLETE("level_up"),
        UNLOCK_ACHIEVEMENT("unlock_achievement"),
        IN_GAME_PURCHASES_LEVEL("SPEND_VIRTUAL_CURRENCY"),
        IN_GAME_PURCHASES_HINT("SPEND_VIRTUAL_CURRENCY");

        private String eventName;

        AnalyticsEvent(String s) {
            this.eventName = s;
        }

        public String getEventName() {
            return eventName;
        }
    }

    /**
     * Maps pack numbers 1 to 4 to a pair of an integer count and a float, e.g. pack 3 gives (750,
     * 7.49f); any other key yields null from get. Only the reference is final, so the HashMap
     * itself stays writable.
     */
    public static final Map<Integer, Pair<Integer, Float>> coinPacks = new HashMap<Integer, Pair<Integer, Float>>() {
        {
            put(1, new Pair<>(100, 1.49f));
            put(2, new Pair<>(300, 3.49f));
            put(3, new Pair<>(750, 7.49f));
            put(4, new Pair<>(1200, 14.59f));
        }
    };
}
