/*
 * Checks how the billing interactor turns purchased product ids into coins and how it reports each
 * pack's amount, price and id. grantPurchasedCoins adds the number at the end of each coins_buy_
 * id and ignores ids with no number, with a non-numeric end or null. getPackDetails gives default
 * prices until updateSkuDetails supplies a store price for a pack's id.
 */
package com.game.difference.image.find.clean.billing;

import com.a.a.a.a.h;
import com.game.difference.image.find.GameTestSupport;
import com.game.difference.image.find.clean.coins.CoinInteractorImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The coins a product id grants, and the details of each coin pack.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingInteractorImplTest {

    @Before
    public void setUp() {
        GameTestSupport.reset();
    }

    @Test
    public void grantsTheCoinCountInEachSkuAndSkipsOthers() {
        // The second slot of the snapshot is the current balance.
        int coins = CoinInteractorImpl.getInstance().getCoinSnapshot()[1];
        // Only coins_buy_300 and coins_buy_1200 count: 300 + 1200 = 1500, and the other three
        // entries add nothing.
        BillingInteractorImpl.getInstance().grantPurchasedCoins(
                Arrays.asList("coins_buy_300", "coins_buy", "coins_buy_many", null, "coins_buy_1200"));
        assertEquals(coins + 1500, CoinInteractorImpl.getInstance().getCoinSnapshot()[1]);
    }

    @Test
    public void packDetailsShowTheStorePriceOnceKnown() {
        BillingInteractor billing = BillingInteractorImpl.getInstance();
        assertArrayEquals(new String[]{"750", "$ 7.49", "coins_buy_750"}, billing.getPackDetails(3));
        // Packs are numbered from 1: pack 1 is 100 coins and pack 3 is 750, so pack 5 lies past
        // the last of the four packs and gives null.
        assertNull(billing.getPackDetails(5));

        h details = new h();
        details.a = "coins_buy_750";
        details.o = "6,99 €";
        // A null list must not throw. The list that follows replaces only the 750 pack's price,
        // and pack 1 keeps its default.
        billing.updateSkuDetails(null);
        billing.updateSkuDetails(Collections.singletonList(details));
        assertArrayEquals(new String[]{"750", "6,99 €", "coins_buy_750"}, billing.getPackDetails(3));
        assertEquals("$ 1.49", billing.getPackDetails(1)[1]);
    }
}
