/*
 * Hosts the tutorial level list. It holds a single TutorialFragment, placed in fragment_container
 * under the fragment's class name, and routes the back key to that fragment. createIntent builds
 * the start intent and carries a mode string.
 */
package com.game.difference.image.find.clean.tutorial.presentation.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.game.difference.image.find.clean.presentation.bank.BankActivity;

import find.image.difference.game.com.ver.three.red.R;

import java.lang.ref.WeakReference;

public class ListGameTutorialActivity extends BankActivity {

    /**
     * Fragment that receives the back press
     */
    private WeakReference<BackHandler> listFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set content view
        setContentView(R.layout.activity_list_game_tutorial);

        // A recreated activity keeps the list fragment restored from its saved state.
        TutorialFragment listFr = (TutorialFragment) getSupportFragmentManager()
                .findFragmentByTag(TutorialFragment.class.getSimpleName());
        if (listFr == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            listFr = TutorialFragment.newInstance();
            // The tag is the same name the lookup above uses, so a recreated activity finds this
            // fragment instead of adding a second one.
            ft.add(R.id.fragment_container, listFr, TutorialFragment.class.getSimpleName());
            ft.commit();
        }
        // Held weakly. After a recreate it points to the restored fragment found by tag.
        listFragment = new WeakReference<BackHandler>(listFr);

    }

    public static Intent createIntent(Context context, String id) {
        // Pass the list mode to the destination.
        Intent intent = new Intent(context, ListGameTutorialActivity.class);
        intent.putExtra("mode", id);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is not called. The fragment decides, and TutorialFragment
        // asks its presenter to exit the game.
        listFragment.get().handleBack();
    }
}
