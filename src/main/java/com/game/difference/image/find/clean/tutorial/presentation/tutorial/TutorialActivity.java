/*
 * Hosts the tutorial screen: onCreate sets the layout, then runFragment places a TutorialFragment
 * for the level carried in the launch intent into fragment_container. The static factories build
 * the intents that start it, with or without a level extra under the key that runFragment reads.
 */
package com.game.difference.image.find.clean.tutorial.presentation.tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.game.difference.image.find.clean.presentation.bank.BankActivity;

import find.image.difference.game.com.ver.three.red.R;

public class TutorialActivity extends BankActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // Runs after setContentView, because the transaction needs fragment_container to exist in
        // the inflated layout.
        runFragment();
    }

    private void runFragment() {
        Intent intent = getIntent();
        // When the extra is absent, for example with an intent from createIntent, the level is 0.
        int currentLevel = intent.getIntExtra("current level", 0);
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        Log.e("TAG","TutorialActivity -> runFragment: level = " + currentLevel);
        TutorialFragment gameFragment = TutorialFragment.newInstance(currentLevel);
        // Replacing instead of adding keeps at most one fragment in the container, found under the
        // class's simple name.
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, gameFragment, TutorialFragment.class.getSimpleName())
                .commit();
    }

    /**
     * Создаёт Intent для запуска Activity туториала для определённого уровня.
     *
     * @param context  контекст, из которого запускается Activity
     * @param levelNumber номер уровня
     * @return Intent для запуска TutorialActivity с параметром уровня
     */
    public static Intent createIntentForLevel(Context context, int levelNumber) {
        Intent intent = new Intent(context, TutorialActivity.class);
        intent.putExtra("current level", levelNumber);
        return intent;
    }

    /**
     * Puts no level extra, so runFragment falls back to level 0.
     */
    public static Intent createIntent(final Context context) {
        return new Intent(context, TutorialActivity.class);
    }
}
