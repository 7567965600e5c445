/*
 * Reads the tutorial flag from private shared preferences; it is false until something stores
 * true.
 */
package com.game.difference.image.find.clean.util.prefs;

import android.content.Context;

public class TutorialPrefs {

    public static boolean isTutorialCompleted(Context context) {
        return context.getSharedPreferences("game_shar_pref", Context.MODE_PRIVATE).getBoolean("tutorial_completed", false);
    }

}
