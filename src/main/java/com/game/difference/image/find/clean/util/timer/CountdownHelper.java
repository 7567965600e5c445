/*
 * Counts down on a text view once a second while keeping an image button disabled, then re-enables
 * the button and shows its string resource.
 */
package com.game.difference.image.find.clean.util.timer;

import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import find.image.difference.game.com.ver.three.red.R;

public class CountdownHelper {

	public static void startCountdown(final TextView textView, final ImageView imageView, long timerInMilis) {
		imageView.setEnabled(false);
		new CountDownTimer(timerInMilis, 1000) {

			// The builder is reused by every tick and cleared first.
			private StringBuilder mTimeLeftBuilder = new StringBuilder();
			private long seconds;
			private long minutes;
			private long hours;

			@Override
			public void onTick(long millisUntilFinished) {
				textView.setText(formatTime(millisUntilFinished));
			}

			@Override
			public void onFinish() {
				imageView.setEnabled(true);
				imageView.setClickable(true);
				textView.setText(R.string.ad_watch_reward_video_button);
			}

			private String formatTime(long millis) {
				mTimeLeftBuilder.setLength(0);

				// Splits into HH:MM:SS with hours wrapped at 24: 3,725,000 ms is 3725 s, 62 min
				// and 1 h, shown as 01:02:05.
				seconds = millis / 1000;
				minutes = seconds / 60;
				hours = minutes / 60;
				seconds = seconds % 60;
				minutes = minutes % 60;
				hours = hours % 24;

				// Values below ten get a leading zero.
				mTimeLeftBuilder.append((hours < 10) ? "0" + hours : hours).append(":");
				mTimeLeftBuilder.append((minutes < 10) ? "0" + minutes : minutes).append(":");
				mTimeLeftBuilder.append((seconds < 10) ? "0" + seconds : seconds);

				return mTimeLeftBuilder.toString();
			}
		}.start();

	}
}
