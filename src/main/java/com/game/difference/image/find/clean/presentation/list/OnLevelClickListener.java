/*
 * Callback through which card taps report their adapter position.
 */
package com.game.difference.image.find.clean.presentation.list;

public interface OnLevelClickListener {
    void onLevelClick(int level);
}
