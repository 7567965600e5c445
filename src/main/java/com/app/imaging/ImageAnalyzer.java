/*
 * Contract for detecting a point in an image Uri, extracting a bitmap for given bounds, and
 * checking or resetting readiness.
 */
package com.app.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface ImageAnalyzer {
    public Bitmap extractRegion(Rect contourBounds, int size);

    public Point detectPoint(Context context, Uri imageUri) throws Exception;

    public boolean isReady();

    public void reset();
}
