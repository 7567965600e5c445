/*
 * Contract for loading a Bitmap from a Uri; any exception may propagate.
 */
package com.app.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface BitmapLoader {
    public Bitmap loadBitmap(Context context, Uri uri) throws Exception;
}
