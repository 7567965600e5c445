/*
 * Click callback for bank items; BankFragment implements it to start a purchase with the item's
 * id, its tag and the clicked view.
 */
package com.game.difference.image.find.clean.presentation.bank;

import android.view.View;

public interface BankItemListener {
    void onItemClick(int itemId, String itemTag, View view);
}
