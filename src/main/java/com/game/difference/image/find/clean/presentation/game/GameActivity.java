/*
 * Hosts one game level. The activity takes a level number and position from its start intent and
 * adds a GameFragment for that level as the first back stack entry. Back presses pop the fragments
 * added on top of it, and finish the activity when only the game entry is left.
 */
package com.game.difference.image.find.clean.presentation.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.game.difference.image.find.clean.presentation.bank.BankActivity;

import find.image.difference.game.com.ver.three.red.R;

public class GameActivity extends BankActivity {

	private int levelPosition;
	@Override
	public void onCreate(Bundle savedInstanceState) {


		// The theme is set before super.onCreate and setContentView so it applies when the layout
		// is inflated.
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_game);

		// On recreation the fragment manager restores the game fragment itself.
		if (savedInstanceState == null) {
			addGameFragment();
		}
		
	}
	
	private void addGameFragment() {

		// A missing extra falls back to level 1 and position 0.
		int currentLevel = getIntent().getIntExtra("com.game.difference.image.find.tutorial.activity.level_number", 1);
		levelPosition = getIntent().getIntExtra("com.game.difference.image.find.tutorial.activity.level_position", 0);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		GameFragment fragment =
				GameFragment.newInstance(currentLevel);

		// This becomes back stack entry number one, which onBackPressed counts when it decides
		// between popping and finishing.
		ft.addToBackStack(GameFragment.class.getSimpleName());
		ft.add(R.id.fragment_container, fragment);
		ft.commit();

	}

	/**
	 * The extra keys here are the ones addGameFragment reads back.
	 */
	public static Intent createIntent(Context context, int currentLevel, int levelPosition) {

		Intent starter = new Intent(context, GameActivity.class);

		starter.putExtra("com.game.difference.image.find.tutorial.activity.level_number", currentLevel);
		starter.putExtra("com.game.difference.image.find.tutorial.activity.level_position", levelPosition);
		return starter;
	}
	

	@Override
	public void onBackPressed() {

		// With the game fragment and, say, one dialog on the stack, the count is 2 and the dialog
		// is popped; with only the game entry, the count is 1 and the activity finishes rather
		// than leaving an empty container.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStack();
		} else
			finish();
	}

}
