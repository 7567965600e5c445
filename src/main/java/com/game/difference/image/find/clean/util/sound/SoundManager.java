/*
 * Plays looping background music and short effects through two separate MediaPlayers. The context
 * is held weakly, and new players are created only while it is still reachable.
 * pauseBackgroundMusic stores the playback position that resumeBackgroundMusic seeks back to.
 */
package com.game.difference.image.find.clean.util.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.game.difference.image.find.GameSettings.SoundEffect;

import find.image.difference.game.com.ver.three.red.R;

import java.lang.ref.WeakReference;

public class SoundManager implements MediaPlayer.OnCompletionListener {

	private MediaPlayer backgroundPlayer;
	private MediaPlayer effectPlayer;
	/**
	 * Milliseconds into the background track at the last pause; zero until then.
	 */
	private int pausePosition;
	private AudioManager audioManager;
	private WeakReference<Context> contextRef;

	public SoundManager(AudioManager audioManager, Context context) {
		this.audioManager = audioManager;
		contextRef = new WeakReference<>(context);
		createBackgroundPlayer();
	}

	public void startBackgroundMusic() {
		// Recreating the player means each start plays from the beginning, and the volume goes
		// from the 0.5 set at creation to 0.7.
		createBackgroundPlayer();
		if (null != backgroundPlayer) {
			backgroundPlayer.setVolume(0.7f, 0.7f);
			backgroundPlayer.start();
			Log.d("SoundManagerTag", "playSound: after mpSound.start()");
		}
	}

	/**
	 * Only one effect plays at a time: the previous player is released before a new one is made.
	 * MediaPlayer.create returns null when the resource cannot be prepared, hence the check.
	 */
	public void playSound(SoundEffect soundEffect) {
		// Release frees the previous effect even if it is still playing, so no stop is needed
		// first.
		if (null != effectPlayer) {
			effectPlayer.release();
		}
		if (contextRef.get() != null) {
			Log.d("SoundManagerTag", "playSound: " + soundEffect.getResId());
			effectPlayer = MediaPlayer.create(contextRef.get(), soundEffect.getResId());
			if (null != effectPlayer) {
				effectPlayer.setOnCompletionListener(this);
				effectPlayer.start();
				Log.d("SoundManagerTag", "playSound: after mpSound.start()");
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mpSound) {
	}

	/**
	 * The stopped player is kept and released by the next playSound.
	 */
	public void stopSound() {
		if (effectPlayer != null) {
			effectPlayer.stop();
		}
	}

	/**
	 * Releases the old background player and builds a new one looping at volume 0.5. If the context
	 * has been collected, the old player is kept unchanged.
	 */
	public void createBackgroundPlayer() {
		if (contextRef.get() != null) {
			if (null != backgroundPlayer) {
				backgroundPlayer.release();
			}
			backgroundPlayer = MediaPlayer.create(contextRef.get(), R.raw.background);
			backgroundPlayer.setOnCompletionListener(this);
			backgroundPlayer.setLooping(true);
			backgroundPlayer.setVolume(0.5f, 0.5f);
		}
	}

	public void resetBackgroundMusic() {
		if (backgroundPlayer != null) {
			// After reset the player holds no source until it is built again through
			// startBackgroundMusic or createBackgroundPlayer.
			backgroundPlayer.reset();
		}
	}

	public void pauseBackgroundMusic() {
		pausePosition = backgroundPlayer.getCurrentPosition();
		backgroundPlayer.pause();
	}

	public void resumeBackgroundMusic() {
		// If seeking or starting throws, the music restarts from the top on a new player; a
		// failure there is only logged.
		try {
			Log.d("SoundManagerTag", "resumeBackgroundMusic: in try; mLength = " + pausePosition);
			backgroundPlayer.seekTo(pausePosition);
			backgroundPlayer.start();
		} catch (Exception e) {
			try {
				Log.e("SoundManagerTag", "resumeBackgroundMusic: First error: " + e);
				startBackgroundMusic();
			} catch (Exception ex) {
				Log.e("SoundManagerTag", "resumeBackgroundMusic: Second error: " + ex);
			}
		}
	}
}
