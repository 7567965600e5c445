/*
 * Runs the coin-purchase flow around the object bp, which is created in onCreate and released in
 * onDestroy. purchaseCoins stores one PurchaseListener as pendingCallback, checks connectivity,
 * and calls bp.a(this, itemTag) when bp.d() is true. Results come back through the overridden
 * a(String, i), which maps the product id to a coin amount, tells the listener about success or
 * failure, calls bp.c with the id on success, and clears the listener. a(int, Throwable) reports
 * failure on the UI thread. Only one purchase is tracked at a time, because a new purchaseCoins
 * call replaces any pending listener. onActivityResult offers each result to bp.a before the
 * superclass sees it.
 */
package com.game.difference.image.find.clean.presentation.bank;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.a.a.a.a.c;
import com.a.a.a.a.i;
import com.game.difference.image.find.GameSettings;
import com.game.difference.image.find.clean.billing.BillingInteractor;
import com.game.difference.image.find.clean.billing.BillingInteractorImpl;
import com.game.difference.image.find.clean.locale.LocaleHelper;
import com.game.difference.image.find.clean.sound.SoundInteractor;
import com.game.difference.image.find.clean.sound.SoundInteractorImpl;
import com.game.difference.image.find.clean.util.billing.OwnedProductsChecker;
import com.game.difference.image.find.clean.util.dialog.DialogHelper;

/**
 * The purpose of this class is to have access to Google Play billing service
 */

public class BankActivity extends AppCompatActivity implements c.b {

    private c bp;
    private BillingInteractor userManager;
    private SoundInteractor settings;

    private final String licenseKey = "YOUR_LICENSE_KEY";

    /**
     * Single pending purchase listener; it is null when no purchase is waiting for a result.
     */
    private PurchaseListener pendingCallback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bp = new c(this, licenseKey, this);
        settings = SoundInteractorImpl.getInstance();
        userManager = BillingInteractorImpl.getInstance();

        Log.e("Tag", "*** BankActivityBase onCreate: bp = " + bp.toString());

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applyDeviceLocale(newBase));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // The superclass handles the result only when bp.a returns false.
        if (!bp.a(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void a(String productId, i details) {

        // Results that arrive with no pending listener are dropped: no coins are granted and bp.c
        // is not called.
        if (pendingCallback == null) return;

        String buyProductId = null;
        int coinsReward = 0;

        //if received item is one of the following, update user coins
        switch (productId) {
            case "coins_buy_100":
                buyProductId = "coins_buy_100";
                coinsReward = 100;
                break;
            case "coins_buy_300":
                buyProductId = "coins_buy_300";
                coinsReward = 300;
                break;
            case "coins_buy_750":
                buyProductId = "coins_buy_750";
                coinsReward = 750;
                break;
            case "coins_buy_1200":
                buyProductId = "coins_buy_1200";
                coinsReward = 1200;
                break;
        }

        if (buyProductId != null) {

            Log.d("AnimationCommonTag", "coinsBankAnimate: bank activity onProductPurchased");
            pendingCallback.onPurchaseSuccess(coinsReward);
            // bp.c is called with the id only after the listener has been told of success, and
            // only for the four known ids.
            bp.c(buyProductId);

        } else {
            Log.e("Tag", "*** onProductPurchased fail Purchase!!!! ");
            pendingCallback.onPurchaseFailed();
        }
        // Clearing the listener means that later callbacks for the same purchase reach no one.
        pendingCallback = null;
    }

    @Override
    public void b_() {
        Log.e("Tag", "*** onPurchaseHistoryRestored");
    }

    @Override
    public void a(final int errorCode, final Throwable error) {
        // The failure report is posted to the UI thread. pendingCallback is not cleared here, so
        // it stays set for later callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("Tag", "*** onBillingError: " + errorCode + " : " + String.valueOf(error));
                Log.e("Tag", "*** onProductPurchased fail Purchase!!!! ");
                if (pendingCallback != null) {
                    pendingCallback.onPurchaseFailed();
                }
            }
        });

    }

    @Override
    public void b() {
        // A new OwnedProductsChecker is built on every call, using the shared BillingInteractor
        // and bp.
        OwnedProductsChecker checker = new OwnedProductsChecker(userManager, bp);
        checker.checkOwnedProducts();
    }

    public void purchaseCoins(PurchaseListener callback, int itemID, String itemTag, LoadingListener loadingListener) {

        // A null tag returns before the listener is stored, so that caller receives no result.
        if (itemTag == null) return;

        pendingCallback = callback;

        // When offline, a no-internet dialog is shown. Every listener passed to it sets loading to
        // true, and the first one also plays a click sound and pops the dialog by its type name.
        // Failure is then reported right away, and pendingCallback stays set.
        if (!isNetworkAvailable()) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadingListener.setLoading(true);
                }
            };
            DialogHelper.showDialog(BankActivity.this, DialogHelper.DialogType.DIALOG_NO_INTERNET, 0, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    settings.playSound(GameSettings.SoundEffect.CLICK_BUTTON);
                    dismissFragment(DialogHelper.DialogType.DIALOG_NO_INTERNET.name());
                    loadingListener.setLoading(true);
                }
            }, listener, listener);

            if (pendingCallback != null) {
                pendingCallback.onPurchaseFailed();
            }
            return;
        }

        // When bp.d() is false, no purchase starts and the stored listener receives no result from
        // this call.
        if (bp.d()) {
            Log.e("Tag", "*** onProductPurchased purchaseCoins productId: " + itemTag);
            bp.a(this, itemTag);
        }
    }


    @Override
    public void onDestroy() {
        if (bp != null) {
            bp.c();
        }
        super.onDestroy();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();

            return networkInfo != null && networkInfo.isConnected();
        }
        // Without a ConnectivityManager, the network is treated as available.
        return true;
    }

    private void dismissFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            // Pops the top back-stack entry of the fragment manager that owns the found fragment.
            fragment.getFragmentManager().popBackStack();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
