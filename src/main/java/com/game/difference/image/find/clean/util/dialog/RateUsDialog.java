/*
 * Shows a rating dialog built from the dialog_rate_us layout: choosing a star value closes it and
 * calls the low or high listener depending on the threshold, the optional later button closes it
 * and calls the later listener, and a back press or outside touch goes to the cancel listener.
 */
package com.game.difference.image.find.clean.util.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.game.difference.image.find.clean.util.view.TouchFeedback;

import find.image.difference.game.com.ver.three.red.R;

public class RateUsDialog extends AlertDialog implements RatingBar.OnRatingBarChangeListener {

	/**
	 * Highest rating still treated as low; it is compared with the float rating the bar reports.
	 */
	private int threshold;
	private HighRatingListener highListener;
	private LowRatingListener lowListener;

	public RateUsDialog(Context context, HighRatingListener highListener, LowRatingListener lowListener, DialogInterface.OnCancelListener dismissListener, LaterClickListener laterClickListener, int threshold) {
		super(context, R.style.CustomDialog);
		this.threshold = threshold;
		this.highListener = highListener;
		this.lowListener = lowListener;

		final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_rate_us, null, false);
		RatingBar ratingBar = (RatingBar) dialogView.findViewById(R.id.rating_bar);
		ImageView later = (ImageView) dialogView.findViewById(R.id.btn_later);
		// The later button may be absent from the layout, so it is wired only when found; the
		// rating bar is used without such a check.
		if (later != null) {
			later.setOnTouchListener(TouchFeedback.getTouchListener());
			later.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					laterClickListener.onLaterClicked();
				}
			});
		}
		ratingBar.setOnRatingBarChangeListener(this);
		setView(dialogView);
		setCancelable(true);
		// Closing through a rating or the later button uses dismiss, which does not invoke this
		// listener; only a cancel does.
		setOnCancelListener(dismissListener);
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// Ratings at or below threshold go to lowListener and anything above it goes to
		// highListener. For example, with threshold 3, ratings 1 to 3 call onLowRating.
		if (threshold >= rating) {
            lowListener.onLowRating();
		} else {
			highListener.onHighRating();
		}
		dismiss();
	}

	public interface LowRatingListener {
		void onLowRating();
	}

	public interface HighRatingListener {
		void onHighRating();
	}

	public interface LaterClickListener {
		void onLaterClicked();
	}
}
