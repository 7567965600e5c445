/*
 * Contract for billing: caching store prices, describing a coin pack, and crediting bought coins.
 */
package com.game.difference.image.find.clean.billing;

import com.a.a.a.a.h;

import java.util.List;

public interface BillingInteractor {

    public void updateSkuDetails(List<h> skuDetailsList);
    public String[] getPackDetails(int pack);
    public void grantPurchasedCoins(List<String> skus);
}
