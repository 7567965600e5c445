/*
 * Serializable record of a radius, an index and a point, keeping the point as two floats rather
 * than a PointF object.
 */
package com.app.geometry;

import android.graphics.PointF;

import java.io.Serializable;

public class PointRecord implements Serializable {

	private float radius;
	private float pointX;
	private float pointY;
	private int index;
	
	public PointRecord(float radius, PointF point, int index) {
		this.radius = radius;
		this.pointX = point.x;
		this.pointY = point.y;
		this.index = index;
	}

	public float getRadius() {
		return radius;
	}

	public PointF getPoint() {
		// Builds a fresh PointF on each call, so callers can't change the stored coordinates
		// through it.
		return new PointF(pointX, pointY);
	}
	
	public int getIndex() {
		return index;
	}

}
