/*
 * Singleton linking store data to the coin balance. updateSkuDetails caches each entry's price
 * string in the preferences GameSettings repository. getPackDetails builds a pack's sku from the
 * app-level GameSettings.coinPacks and reads that cached price, with a fallback default.
 * grantPurchasedCoins parses coin amounts back out of sku strings and credits them through
 * CoinInteractor. The "coins_buy_<n>" form built by getPackDetails is the form grantPurchasedCoins
 * parses, so the two must stay in step.
 */
package com.game.difference.image.find.clean.billing;

import android.util.Log;
import android.util.Pair;

import com.a.a.a.a.h;
import com.game.difference.image.find.GameSettings;
import com.game.difference.image.find.clean.coins.CoinInteractor;
import com.game.difference.image.find.clean.coins.CoinInteractorImpl;
import com.game.difference.image.find.clean.data.repository.preferences.GameSettingsImpl;

import java.util.List;

public class BillingInteractorImpl implements BillingInteractor {

    private static BillingInteractor instance;
    private com.game.difference.image.find.clean.data.repository.preferences.GameSettings repository;
    private CoinInteractor coinInteractor;

    private BillingInteractorImpl(){
        this.repository = GameSettingsImpl.getInstance();
        this.coinInteractor = CoinInteractorImpl.getInstance();
    }
    public static BillingInteractor getInstance() {
        if (instance == null) {
            instance = new BillingInteractorImpl();
        }
        return instance;
    }

    @Override
    public void grantPurchasedCoins(List<String> skus) {
        int amount;
        String[] temp;

        // The coin amount is the third "_"-separated part of the sku; others are skipped
        for (String sku:skus) {
            try {
                temp = sku.split("_");
                // For example, "coins_buy_300" splits into coins, buy and 300 and credits 300;
                // fewer than three parts or a non-numeric third part throws and the sku is
                // skipped.
                amount = Integer.valueOf(temp[2]);
            } catch (Exception e) {
             continue;
            }
            coinInteractor.addCoins(amount);
        }
    }

    @Override
    public void updateSkuDetails(List<h> skuDetailsList) {
        // A null list leaves every cached price as it was.
        if (skuDetailsList == null) return;
        for(h skuDetails : skuDetailsList) {
            final String sku = skuDetails.a;
            final String price = skuDetails.o;
            // The price is saved under its sku key, the same key getPackDetails builds, so the
            // store's text replaces the default price.
            storePrice(sku, price);
            Log.e("Tag", "*** BankActivityBase SkuDetails: productId: " + sku);
            Log.e("Tag", "*** BankActivityBase SkuDetails: priceText: " + price);
        }
    }

    public void storePrice(String key, String value) {
        repository.putString(key, value);
    }

    public String getPrice(String key, String defPrice) {
        return repository.getString(key, defPrice);
    }

    @Override
    public String[] getPackDetails(int pack) {

        Pair<Integer, Float> pair = GameSettings.coinPacks.get(pack);
        // When the lookup gives no pair, the caller gets null instead of details.
        if (pair == null) return null;
        int coins = 100;
        float defaultPrice = 1.49f;
        String price;
        String sku;


        // Unboxing a null first or second value throws, and coins then falls back to 100 while
        // defaultPrice stays 1.49.
        try {
            coins = pair.first;
            defaultPrice = pair.second;
        } catch (Exception e) {
            coins = 100;
        }

        sku = "coins_buy_" + coins;
        // For a pair (300, 2.99f) the sku is "coins_buy_300", and "$ 2.99" is returned until a
        // store price has been cached under that key.
        price = getPrice(sku, "$ " + defaultPrice);
        // The order is fixed: coin count as text, price text, sku.
        return new String[]{coins + "", price, sku};
    }
}
