/*
 * Receives the adapter position of a tapped level card.
 */
package com.game.difference.image.find.clean.tutorial.presentation.list;

public interface CardClickListener {
    void onCardClick(int position);
}
