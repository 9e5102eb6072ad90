// Small replacement for ZoomPreviewPicture: an image to preview (its URL, thumbnail bounds and video URL).
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    Rect getBounds();

    String getVideoUrl();
}
