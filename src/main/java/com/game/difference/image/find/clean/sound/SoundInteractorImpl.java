/*
 * Plays effects and background music through one SoundManager. Playback is gated by sound and
 * music flags that are read from the GameSettings preferences once, at construction, and then kept
 * in fields. The toggle methods flip a flag, stop or start playback and write the new value back
 * to preferences, while isSoundOn and isMusicOn read the preferences directly. The single instance
 * is built on the application context from App.
 */
package com.game.difference.image.find.clean.sound;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.game.difference.image.find.App;
import com.game.difference.image.find.GameSettings.SoundEffect;
import com.game.difference.image.find.clean.data.repository.preferences.GameSettings;
import com.game.difference.image.find.clean.data.repository.preferences.GameSettingsImpl;
import com.game.difference.image.find.clean.util.sound.SoundManager;

public class SoundInteractorImpl implements SoundInteractor {

    private static SoundInteractorImpl instance;
    private SoundManager soundPlayer;
    private GameSettings sharedPrefRepo;
    /**
     * These fields hold copies of the stored settings. playSound and playBackgroundMusic check
     * these fields rather than preferences, so a change written to preferences elsewhere is not
     * seen here.
     */
    private boolean soundOn;
    private boolean musicOn;

    private SoundInteractorImpl(Context context) {

        soundPlayer = new SoundManager(
                ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)),
                context);

        sharedPrefRepo = GameSettingsImpl.getInstance();

        soundOn = sharedPrefRepo.isSound();

        musicOn = sharedPrefRepo.isMusic();
    }

    public static SoundInteractor getInstance() {

        Log.d("SoundInteractorImpl", "getInstance");

        if (instance == null) {
            instance = new SoundInteractorImpl(App.getAppContext());
        }
        return instance;
    }

    @Override
    public void playSound(SoundEffect sound) {

        Log.d("SoundInteractorImpl", "playSound");

        if (soundOn) {
            soundPlayer.playSound(sound);
        }
    }

    @Override
    public void playBackgroundMusic() {

        Log.d("SoundInteractorImpl", "playBackgroundMusic");

        if (musicOn) {
            soundPlayer.startBackgroundMusic();
        }
    }

    @Override
    public boolean toggleSoundSetting() {

        if (soundOn) {

            soundOn = false;

            // Turning sound off also stops any effects that are playing.
            stopAllSounds();

        } else {
            soundOn = true;
        }

        sharedPrefRepo.setSound(soundOn);

        Log.d("SoundInteractorImpl", "toggleSoundSetting: ");

        return soundOn;
    }

    @Override
    public boolean toggleMusicSetting() {

        if (musicOn) {
            musicOn = false;

            stopBackgroundMusic();

        } else {
            musicOn = true;

            // The background player is created before playBackgroundMusic is called, and that call
            // plays only because musicOn is already true.
            soundPlayer.createBackgroundPlayer();

            playBackgroundMusic();
        }

        Log.d("SoundInteractorImpl", "toggleMusicSetting: before mSharPref.setMusicState(mSoundState) mSoundState = " + musicOn);

        sharedPrefRepo.setMusic(musicOn);

        Log.d("SoundInteractorImpl", "toggleSoundSetting: mMusicState = " + musicOn);

        return musicOn;
    }

    public void stopAllSounds() {

        Log.d("SoundInteractorImpl", "stopAllSounds: ");

        soundPlayer.stopSound();
    }

    public void stopBackgroundMusic() {

        Log.d("SoundInteractorImpl", "stopBackgroundMusic: ");

        soundPlayer.resetBackgroundMusic();
    }

    @Override
    public void pauseBackgroundMusic() {

        Log.d("SoundInteractorImpl", "pauseBackgroundMusic: ");

        soundPlayer.pauseBackgroundMusic();
    }

    @Override
    public void resumeBackgroundMusic() {

        Log.d("SoundInteractorImpl", "resumeBackgroundMusic: ");

        soundPlayer.resumeBackgroundMusic();
    }

    @Override
    public boolean isSoundOn() {

        Log.d("SoundInteractorImpl", "getSoundState: ");

        // Reads preferences, not the soundOn field; the two agree as long as toggleSoundSetting is
        // the only writer.
        return sharedPrefRepo.isSound();
    }

    @Override
    public boolean isMusicOn() {

        return sharedPrefRepo.isMusic();
    }

    @Override
    public void playPurchaseSound(int numberOfCoins) {

        Log.d("SoundInteractorImpl", "playSoundPurchase: ");

        // Only the amounts 100, 300, 750 and 1200 map to an effect, and any other amount plays
        // nothing. playSound still skips all of them when sound is off.
        switch (numberOfCoins) {
            case 100:
                playSound(SoundEffect.USER_BOUGHT_S_COINS);
                break;

            case 300:
                playSound(SoundEffect.USER_BOUGHT_M_COINS);
                break;

            case 750:
                playSound(SoundEffect.USER_BOUGHT_L_COINS);
                break;

            case 1200:
                playSound(SoundEffect.USER_BOUGHT_XL_COINS);
                break;
        }
    }
}
