/*
 * Click handler that saves the bitmap held in a shared reference to the gallery, reading the
 * reference at click time so a bitmap set after construction is still used; a null element makes
 * the click do nothing.
 */
package com.jalmerio.storybox.view.widget

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.bytedance.bdtracker.BitmapUtils
import kotlin.jvm.internal.Ref
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil

internal class SaveBitmapToAlbumClickListener (private val bitmapRef:Ref.ObjectRef<*>,private val context: Context): View.OnClickListener {

    override fun onClick(v: View?) {
        if (bitmapRef.element as Bitmap? != null){
            // The file name is the click time in milliseconds plus .jpg, and the toast appears
            // only when the returned string is not empty.
            val isSaved=BitmapUtils.saveToGallery(context,bitmapRef.element as Bitmap,System.currentTimeMillis().toString()+".jpg")
            if (StringUtils2.isNotEmpty(isSaved)){
                ToastUtil.show("保存相册成功")
            }
        }
    }
}
