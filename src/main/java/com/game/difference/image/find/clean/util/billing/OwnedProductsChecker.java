/*
 * Runs on a background thread: it builds a fixed list of four coin product IDs and passes what
 * billingHelper returns for them to the callback. When billingHelper's check passes, it hands the
 * callback a list of strings from the helper, then calls the helper once for each entry of that
 * list.
 */
package com.game.difference.image.find.clean.util.billing;

import android.util.Log;

import com.a.a.a.a.c;
import com.a.a.a.a.h;
import com.game.difference.image.find.clean.billing.BillingInteractor;

import java.util.ArrayList;
import java.util.List;

public class OwnedProductsChecker {

	
    BillingInteractor callback;
    c billingHelper;
	
	
	public OwnedProductsChecker(BillingInteractor callback,c billingHelper) {
		super();

		this.callback = callback;
		this.billingHelper = billingHelper;

	
	}

	public void checkOwnedProducts() {
		
		// A new thread keeps the helper calls off the caller's thread. Any exception is printed
		// and swallowed, so the caller never learns that the check failed.
		new Thread() {
			@Override
			public void run() {
				try {

					ArrayList<String> skuList = new ArrayList<String>() {
						{
							add("coins_buy_100");
							add("coins_buy_300");
							add("coins_buy_750");
							add("coins_buy_1200");

						}
					};

					List<h> skuDetails = billingHelper.a(skuList);
					callback.updateSkuDetails(skuDetails);

					if (billingHelper.f()) {

						// Owned products are granted as coins and then consumed
						List<String> listOwnedProducts = billingHelper.e();
						callback.grantPurchasedCoins(listOwnedProducts);
						Log.e("Tag","*** BankActivityBase listOwnedProducts size: " + listOwnedProducts.size());
						for (String sku : listOwnedProducts) {

							// This runs only after the whole list has gone to grantPurchasedCoins,
							// so every entry is granted before its per-entry call.
							billingHelper.c(sku);

						}
						
					}


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		
	}
	
}
