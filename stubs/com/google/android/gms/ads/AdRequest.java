package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad request and its builder. The request carries nothing: the
 * stand-in ads load without a network.
 */
public class AdRequest {

    private AdRequest() {
    }

    /**
     * Builder of an ad request.
     */
    public static class Builder {

        /**
         * Builds the request.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
