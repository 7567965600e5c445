/*
 * Hosts the level list. On a fresh start it puts a GameListFragment into fragment_container,
 * passing the intent's mode extra as the fragment's first argument, or an empty string when there
 * is no mode extra.
 */
package com.game.difference.image.find.clean.presentation.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.difference.image.find.clean.presentation.bank.BankActivity;

import find.image.difference.game.com.ver.three.red.R;

public class ListGameActivity extends BankActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that it applies to the
        // inflated layout.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards_game);
        // On recreation the fragment manager restores the list fragment itself.
        if (savedInstanceState != null) {
            return;
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        GameListFragment gameListFragment;
        if (getIntent().getStringExtra("mode") != null) {
            gameListFragment = GameListFragment.newInstance(getIntent().getStringExtra("mode"), "");
        } else {
            gameListFragment = GameListFragment.newInstance("", "");
        }
        // The list fragment itself goes on the back stack, which is why onBackPressed finishes at
        // one entry instead of popping it.
        transaction.addToBackStack(GameListFragment.class.getSimpleName());
        transaction.add(R.id.fragment_container, gameListFragment, GameListFragment.class.getSimpleName());
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // With more than one entry, the top entry is popped; with only the list left, the activity
        // finishes rather than emptying the container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Builds the launch intent with the mode extra that onCreate reads.
     */
    public static Intent newIntent(Context packageContext, String mode) {
        Intent intent = new Intent(packageContext, ListGameActivity.class);
        intent.putExtra("mode", mode);
        return intent;
    }
}
