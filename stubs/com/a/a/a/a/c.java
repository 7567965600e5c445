package com.a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the in-app billing library's billing processor and its handler (c.b), under the
 * names the app uses. There is no store: it reports itself initialised through the handler,
 * knows no product details, and answers every purchase unpaid (the handler's billing-error
 * callback), so no product is owned. Only a test's own call, {@link #setPurchasePaid(boolean)},
 * makes later purchases paid: the handler then hears of the purchase and the product stays owned
 * until it is consumed. The licence key the app passes is neither checked nor kept, and grants
 * nothing.
 */
public class c {

    /**
     * Error code reported to the handler for a purchase that was not paid.
     */
    public static final int ERROR_PURCHASE_NOT_PAID = 1;

    private static boolean purchasePaid;
    private static final Set<String> ownedProducts = new LinkedHashSet<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private b handler;
    private volatile boolean initialized;

    /**
     * Callbacks of the billing processor, called on the main thread.
     */
    public interface b {

        /**
         * A purchase of productId has been paid.
         */
        void a(String productId, i details);

        /**
         * Purchases have been restored from the store.
         */
        void b_();

        /**
         * A billing request failed, e.g. a purchase that was not paid.
         */
        void a(int errorCode, Throwable error);

        /**
         * Billing is ready to use.
         */
        void b();
    }

    public c(Context context, String licenseKey, b handler) {
        this.handler = handler;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (c.this.handler != null) {
                    initialized = true;
                    c.this.handler.b();
                }
            }
        });
    }

    /**
     * For tests only: makes later purchases paid (true) or unpaid again (false, the default).
     */
    public static synchronized void setPurchasePaid(boolean paid) {
        purchasePaid = paid;
    }

    /**
     * Whether billing is ready, i.e. the handler has heard so and the processor is not released.
     */
    public boolean d() {
        return initialized;
    }

    /**
     * Starts the purchase of productId; the handler hears the outcome on the main thread.
     */
    public void a(Activity activity, final String productId) {
        final boolean paid;
        synchronized (c.class) {
            paid = purchasePaid;
        }
        Log.d("BillingStandIn", "purchase " + productId + (paid ? ": paid" : ": not paid"));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler == null) {
                    return;
                }
                if (paid) {
                    synchronized (c.class) {
                        ownedProducts.add(productId);
                    }
                    handler.a(productId, new i());
                } else {
                    handler.a(ERROR_PURCHASE_NOT_PAID, new IllegalStateException("purchase not paid"));
                }
            }
        });
    }

    /**
     * Passes on an activity result; the stand-in starts no purchase screen, so it handles none.
     */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Details of the given products as the store knows them: none, as there is no store.
     */
    public List<h> a(ArrayList<String> productIds) {
        return new ArrayList<>();
    }

    /**
     * Refreshes the owned products from the store; true when billing is ready.
     */
    public boolean f() {
        return initialized;
    }

    /**
     * The ids of the owned products.
     */
    public List<String> e() {
        synchronized (c.class) {
            return new ArrayList<>(ownedProducts);
        }
    }

    /**
     * Consumes an owned product, so it is no longer owned.
     */
    public void c(String productId) {
        synchronized (c.class) {
            ownedProducts.remove(productId);
        }
    }

    /**
     * Releases the processor; its handler hears nothing more.
     */
    public void c() {
        initialized = false;
        handler = null;
    }
}
