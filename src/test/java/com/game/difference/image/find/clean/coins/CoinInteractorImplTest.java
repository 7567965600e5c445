/*
 * Checks the coin interactor's spending rule and its snapshot of the balance before and after the
 * last change. After one read the snapshot holds the current balance in both slots, so a second
 * read reports no change. Setting money directly moves the base for the next change, so adding 4
 * to 10 reports {10, 14}.
 */
package com.game.difference.image.find.clean.coins;

import com.game.difference.image.find.GameTestSupport;
import com.game.difference.image.find.clean.data.repository.preferences.GameSettingsImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Spending refuses a short balance; the snapshot gives the balance before and after the last move
 * once.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinInteractorImplTest {

    @Test
    public void spendRefusesShortBalanceAndSnapshotReportsChangeOnce() {
        GameTestSupport.reset();
        CoinInteractor coins = CoinInteractorImpl.getInstance();
        assertFalse(coins.canAfford(81));
        // A refused spend leaves the balance at 80 and records no change, so the snapshot shows 80
        // in both slots.
        assertFalse(coins.spendCoins(81));
        assertArrayEquals(new int[]{80, 80}, coins.getCoinSnapshot());

        // Spending exactly the whole balance is allowed and leaves 0.
        assertTrue(coins.spendCoins(80));
        assertArrayEquals(new int[]{80, 0}, coins.getCoinSnapshot());
        assertArrayEquals(new int[]{0, 0}, coins.getCoinSnapshot());

        GameSettingsImpl.getInstance().setMoney(10);
        coins.addCoins(4);
        assertArrayEquals(new int[]{10, 14}, coins.getCoinSnapshot());
    }
}
