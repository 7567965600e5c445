/*
 * Callback for the end of an animation; BankPresenter's implementation credits five coins.
 */
package com.game.difference.image.find.clean.presentation.bank;

public interface AnimationListener {

    void onAnimationEnd();
}
