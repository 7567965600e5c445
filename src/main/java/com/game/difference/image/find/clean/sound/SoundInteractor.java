/*
 * Contract for playing effects and background music, for reading and toggling the stored sound and
 * music settings, and for picking purchase sounds by coin amount.
 */
package com.game.difference.image.find.clean.sound;

import com.game.difference.image.find.GameSettings.SoundEffect;

public interface SoundInteractor {

    void playSound(SoundEffect sound);

    void playBackgroundMusic();

    boolean isSoundOn();

    boolean toggleSoundSetting();

    boolean toggleMusicSetting();

    boolean isMusicOn();

    void pauseBackgroundMusic();

    void resumeBackgroundMusic();

    void playPurchaseSound(int numberOfCoins);
}
