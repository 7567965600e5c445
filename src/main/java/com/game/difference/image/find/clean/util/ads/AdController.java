package com.game.difference.image.find.clean.util.ads;

/**
 * Accepts a listener for ad state changes.
 */
public interface AdController {

    /**
     * Sets listener to ad state changes. Setting null will result in clearing the last one.
     */
    void setStateListener(AdManager.AdStateListener adStateListener);
}
