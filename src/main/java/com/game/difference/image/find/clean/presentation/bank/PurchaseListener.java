/*
 * Purchase result callback; BankPresenter credits paid coins or re-enables the buttons.
 */
package com.game.difference.image.find.clean.presentation.bank;

public interface PurchaseListener {

    void onPurchaseSuccess(int paidCoins);

    void onPurchaseFailed();
}
