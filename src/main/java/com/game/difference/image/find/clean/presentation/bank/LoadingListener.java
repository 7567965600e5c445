/*
 * Callback through which BankPresenter's setLoading toggles the buy buttons' clickability.
 */
package com.game.difference.image.find.clean.presentation.bank;

public interface LoadingListener {

    void setLoading(boolean isVisible);
}
