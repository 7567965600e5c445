package com.a.a.a.a;

/**
 * Stand-in for the billing library's product (sku) details, under the name the app uses: the
 * product id and the store's price text.
 */
public class h {

    /**
     * Product id.
     */
    public String a;

    /**
     * Price text as the store shows it, e.g. "$ 1.49".
     */
    public String o;
}
