/*
 * Click handler that shares the bitmap in a shared reference through ShareManager, reading the
 * reference at click time so a later assignment is seen; a null bitmap makes the click a no-op
 * even when the app is installed.
 */
package com.jalmerio.storybox.view.widget

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.bytedance.bdtracker.ShareManager
import kotlin.jvm.internal.Ref
import com.obdeno.common.util.Logger

/**
 * Passes bitmapRef.element to ShareManager.shareImageToWeixin with true when ShareManager.isWeixinInstalled(context) holds; otherwise it only logs a hint.
 */
internal class WechatBitmapShareListener (private val context:Context, private val bitmapRef:Ref.ObjectRef<*>): View.OnClickListener {

    override fun onClick(v: View?) {
        if (ShareManager.isWeixinInstalled(context)) {
            // Casting to Bitmap? first lets a null element skip the share instead of failing the
            // non-null cast that follows.
            if (bitmapRef.element as Bitmap? != null) ShareManager.shareImageToWeixin(bitmapRef.element as Bitmap, true)
        } else {
            Logger.info("请安装微信app以后再使用此功能")
        }
    }
}
