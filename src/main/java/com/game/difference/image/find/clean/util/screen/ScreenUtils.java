/*
 * Sizes screen elements by Android screen-size class: grid column count and item size for lists,
 * and for the game screen the height of the two image circles and of the views above and below
 * them. Methods that read the window cast the context to Activity, so they need an Activity
 * context.
 */
package com.game.difference.image.find.clean.util.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.game.difference.image.find.clean.util.display.DensityUtil;
import com.game.difference.image.find.clean.util.view.CircleView;

public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.widthPixels;
	}

	public static int getGridSpanCount(Context context) {
		// Large and xlarge screens get four columns, all others three.
		return ((context.getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
				|| (context.getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
				? 4 : 3;
	}

	public static int getItemSize(Context context) {
		// 300 for large and xlarge, 200 for normal, 150 for small or undefined sizes.
		int size = ((context.getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
				|| (context.getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
				? 300 : ((context.getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) ? 200 : 150;
		return size;
	}

	/*
    * установка размера кружков по которым отображается часть и найденные точки отличя
    * */
	public static void adjustCircleSizes(Context context, CircleView topImage, CircleView bottomImage, View topView, View bottomView) {
		if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
				|| (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			topImage.setDoubleTapZoomScale(100f);
			bottomImage.setDoubleTapZoomScale(100f);
		}

		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		double realHeight;
		Point size = new Point();
		try
		{
			// getRealSize includes system decorations; where the method is missing, the older
			// getHeight and getWidth are used instead.
			display.getRealSize(size);
			realHeight = size.y;
		} catch(NoSuchMethodError ignore) {
			realHeight = display.getHeight();
			size.x = display.getWidth();
		}
		double realWidth = size.x;
		// удержание соотношения сторон
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
		// Only an exact 4:3 height-to-width ratio narrows the circles: a 768 by 1024 display gets
		// width 518 and height (518 / 3) * 2 = 344 with integer division; other displays keep
		// their width and get two thirds of the screen width as height, 720 for a 1080-pixel-wide
		// screen.
		if((realHeight / realWidth) == (4.0 / 3.0)) {
			layoutParams.width = (int) (realWidth - 250);
			layoutParams.height = (layoutParams.width / 3) * 2;
		}
		else {
			layoutParams.height = (int) ((realWidth / 3.0) * 2.0);
		}
		// Both circles share one params object, so they get the same size.
		topImage.setLayoutParams(layoutParams);
		bottomImage.setLayoutParams(layoutParams);

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int screenHeight = metrics.heightPixels;
		float dividerHeight = DensityUtil.dpToPx(context, 3f);
		// The space left after two circles and a 3dp divider is split evenly: at density 3, 1920 -
		// (720 * 2 + 9) = 471 free pixels give 235 to each view.
		int freeHeight = (int) (screenHeight - (layoutParams.height * 2 + dividerHeight));
		int height = freeHeight / 2;
		ViewGroup.LayoutParams topViewLayoutParams = topView.getLayoutParams();
		topViewLayoutParams.height = height;
		ViewGroup.LayoutParams bottomViewLayoutParams = bottomView.getLayoutParams();
		bottomViewLayoutParams.height = height;

	}

}
