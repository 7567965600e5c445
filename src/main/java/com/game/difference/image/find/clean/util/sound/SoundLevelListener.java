/*
 * Callback that receives a new volume value when a sound level changes.
 */
package com.game.difference.image.find.clean.util.sound;

public interface SoundLevelListener {

    void onLevelChanged(int newVolume);

}
