package com.game.difference.image.find.clean.util.screen;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;

/**
 * Grid manager whose smooth scroll brings the target position to the middle of the list.
 */
public class CenterLayoutManager extends GridLayoutManager {

	boolean scrollEnabled = true;

	public CenterLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	/**
	 * Reports the scrollEnabled flag, which starts true.
	 */
	@Override
	public boolean canScrollVertically() {
		return scrollEnabled;
	}

	public void setScrollEnabled(boolean flag) {
		this.scrollEnabled = flag;
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
	}

	//Smooth scroller which snaps to the center of the view
	private static class CenterSmoothScroller extends LinearSmoothScroller {

		CenterSmoothScroller(Context context) {
			super(context);
		}

		@Override
		public PointF computeScrollVectorForPosition(int targetPosition) {
			return super.computeScrollVectorForPosition(targetPosition);
		}

		//This returns the distance from the center of the screen to the center of the view of the requested postition
		@Override
		public int calculateDtToFit(int startEdge, int endEdge, int boxStart, int boxEnd, int snapPreference) {
			// Distance from the container's center to the item's center, with integer halves. For
			// example, a container 0 to 1000 and an item 100 to 300 give 200 - 500 = -300.
			return (boxStart + (boxEnd - boxStart) / 2) - (startEdge + (endEdge - startEdge) / 2);
		}

	}

}
