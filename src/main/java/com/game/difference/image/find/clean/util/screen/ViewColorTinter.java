/*
 * Recolors a view's background in place from a color resource, for shape, gradient and plain color
 * drawables; other drawable types are left as they are.
 */
package com.game.difference.image.find.clean.util.screen;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class ViewColorTinter {

	public static void tintBackground(View view, int colorResId) {
		// getCurrent picks the drawable for the current state when the background is a state list;
		// the view must have a background.
		Drawable drawable = view.getBackground().getCurrent();
		Context context = view.getContext();

		if (drawable instanceof ShapeDrawable) {
			((ShapeDrawable) drawable.mutate()).getPaint().setColor(ContextCompat.getColor(context, colorResId));
		} else if (drawable instanceof GradientDrawable) {
			((GradientDrawable) drawable.mutate()).setColor(ContextCompat.getColor(context, colorResId));
		} else if (drawable instanceof ColorDrawable) {
			((ColorDrawable) drawable.mutate()).setColor(ContextCompat.getColor(context, colorResId));
		}
	}
}
