/*
 * Lets a host activity hand its back press to a fragment, which decides what back does.
 */
package com.game.difference.image.find.clean.tutorial.presentation.list;

public interface BackHandler {
    void handleBack();
}
