package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad request and its builder (c_2.a_2), under the names the app uses.
 * The request carries nothing: the stand-in ads load without a network.
 */
public class c_2 {

    private c_2() {
    }

    /**
     * Builder of an ad request.
     */
    public static class a_2 {

        /**
         * Builds the request.
         */
        public c_2 a() {
            return new c_2();
        }
    }
}
