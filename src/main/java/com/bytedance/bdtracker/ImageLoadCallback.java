/*
 * Adds an optional failure hook to ImageCallback; onError does nothing unless a subclass overrides
 * it.
 */
package com.bytedance.bdtracker;

import android.net.Uri;

public abstract class ImageLoadCallback<T> implements ImageCallback{

    //图片加载失败回调
    public void onError(Uri uri , Throwable throwable){

    }
}
