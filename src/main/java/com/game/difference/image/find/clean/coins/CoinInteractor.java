/*
 * Contract for the coin balance: adding, spending, affordability checks and change snapshots.
 */
package com.game.difference.image.find.clean.coins;

public interface CoinInteractor {
    public void addCoins(int coins);
    public boolean spendCoins(int coins);
    public int[] getCoinSnapshot();
    public boolean canAfford(int cost);
}
