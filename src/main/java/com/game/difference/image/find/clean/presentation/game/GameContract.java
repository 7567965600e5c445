/*
 * Sets out the two sides of the game screen: GameView is what the presenter may drive (money,
 * highlights, titles, completion screens), and GamePresenter receives the view's lifecycle calls
 * and user actions.
 */
package com.game.difference.image.find.clean.presentation.game;

import android.app.Activity;
import android.support.v4.util.Pair;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.game.difference.image.find.clean.level.Level;
import com.game.difference.image.find.clean.level.PointDifference;

import java.util.List;

public interface GameContract {
	interface GameView {

		void setInteractive(boolean isEnabled);

		/**
		 * The array holds the start amount at index 0 and the final amount at index 1;
		 * GameFragment animates between them when they differ.
		 */
		void setMoney(int[] newMoney);

		void animateDifferences(List<PointDifference> highlightedDifferenceList);

		Activity getHostActivity();

		void showLevelComplete();

		void showMoneyPlus();

		void setTitle(String s);

		void setDifferenceList(List<PointDifference> list);

		void hideTitle();

		void showCompleteGame();

	}

	interface GamePresenter {

		Level getPuzzle();

		void setPuzzle(Level level);

		List<PointDifference> getDifferencePoints();

		/**
		 * GameFragment calls this after it has found its views and bound the images, and before it
		 * sizes the circles and attaches the touch controller.
		 */
		void onViewCreated();

		void onBackClicked();

		void onHelpClicked();

		void onNextLevelClicked();

		void onPlusClicked();

		void onTooManyWrongClicks();

		void onDifferenceFound();

		Pair<ImageSource,ImageSource> getImages();

		void onResume();

		void onDestroy();

		void onAllDifferencesFound();

		boolean isLevelComplete();

		PointDifference[] getDifferenceArray();

		void onEmptySpaceClicked();

		void onPause();

        void onDownload();
    }

}
