/*
 * Click handler that, when Weixin is installed, shares the bitmap held in a shared Ref to Weixin
 * and passes true as the share flag.
 */
package com.jalmerio.storybox.view.widget

internal class SaveBitmapClickListener(
    private val context: android.content.Context,
    private val bitmap: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        if (com.bytedance.bdtracker.ShareManager.isWeixinInstalled(context)) {
            val img = bitmap.element as android.graphics.Bitmap?
            if (img != null) {
                com.bytedance.bdtracker.ShareManager.shareImageToWeixin(bitmap.element as android.graphics.Bitmap, true)
            }
        } else {
            com.obdeno.common.util.Logger.info("请安装微信app以后再使用此功能")
        }
    }
}
