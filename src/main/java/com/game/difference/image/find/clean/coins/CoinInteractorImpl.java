/*
 * Singleton over the money value stored in the preferences GameSettings. Every add, spend and
 * check first rereads the stored amount, so the store decides the balance, not the cached field.
 * previousCoins and coins hold the balance before and after the last change for getCoinSnapshot.
 */
package com.game.difference.image.find.clean.coins;

import com.game.difference.image.find.clean.data.repository.preferences.GameSettings;
import com.game.difference.image.find.clean.data.repository.preferences.GameSettingsImpl;

public class CoinInteractorImpl implements CoinInteractor {

    private static CoinInteractor instance;
    private final GameSettings repository;
    private int previousCoins;
    private int coins;

    private CoinInteractorImpl() {
        this.repository = GameSettingsImpl.getInstance();
        coins = repository.getMoney();
        previousCoins = coins;
    }

    public static CoinInteractor getInstance() {
        if (instance == null) {
            instance = new CoinInteractorImpl();
        }
        return instance;
    }

    @Override
    public void addCoins(int coins) {
        // For example, stored 50 plus 20 sets previousCoins to 50, coins to 70 and stores 70.
        previousCoins = repository.getMoney();
        this.coins = previousCoins + coins;
        repository.setMoney(this.coins);
    }

    @Override
    public boolean spendCoins(int coins) {
        int coinsFromRepo = repository.getMoney();
        // An exact balance is enough; a short balance returns false and changes neither the store
        // nor the fields.
        if (coinsFromRepo >= coins) {
            previousCoins = coinsFromRepo;
            this.coins = previousCoins - coins;
            repository.setMoney(this.coins);
            return true;
        }
        return false;
    }

    @Override
    public boolean canAfford(int cost) {
        int currentMoney = repository.getMoney();
        return currentMoney >= cost;
    }

    // Returns {previous, current} balance and then forgets the previous value
    @Override
    public int[] getCoinSnapshot() {
        int[] coinSnapshot = new int[]{previousCoins, coins};
        resetPreviousCoins();
        return coinSnapshot;
    }

    public void resetPreviousCoins() {
        // Until the next add or spend, a snapshot then returns two equal values.
        previousCoins = coins;
    }


}
