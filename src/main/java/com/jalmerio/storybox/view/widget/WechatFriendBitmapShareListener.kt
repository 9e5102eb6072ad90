package com.jalmerio.storybox.view.widget

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.bytedance.bdtracker.bnw
import com.bytedance.bdtracker.bzh
import com.obdeno.common.util.Logger

/**
 * Passes bitmapRef.a to bnw.a with false when bnw.a(context) holds; otherwise it only logs a hint.
 */
internal class WechatFriendBitmapShareListener (private val context:Context, private val bitmapRef:bzh.b<*>): View.OnClickListener {

    override fun onClick(v: View?) {
        if (bnw.a(context)) {
            if (bitmapRef.a as Bitmap? != null)  bnw.a(bitmapRef.a as Bitmap, false)
        } else {
            Logger.info("请安装微信app以后再使用此功能")
        }
    }
}
