/*
 * Declares the single callback that receives a loaded bitmap together with its source URI.
 */
package com.bytedance.bdtracker;

import android.graphics.Bitmap;
import android.net.Uri;

public interface ImageCallback<T> {
    void onBitmap(Uri uri, Bitmap bitmap);

}
