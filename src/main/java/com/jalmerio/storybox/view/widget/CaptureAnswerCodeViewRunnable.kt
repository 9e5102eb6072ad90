/*
 * Runnable that snapshots a RelativeLayout held in a shared Ref into a bitmap, writes the bitmap
 * into a second shared Ref, and then passes it to the optional callback.
 */
package com.jalmerio.storybox.view.widget

/** Renders the answer code view into a bitmap and hands it to the callback. */
internal class CaptureAnswerCodeViewRunnable(
    private val view: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    private val bitmap: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    private val callback: com.bytedance.bdtracker.BitmapCallback?,
) : Runnable {
    override fun run() {
        com.obdeno.common.util.Logger.info("ll_answer_code_view =" +
            (view.element as android.widget.RelativeLayout).width)
        bitmap.element = com.bytedance.bdtracker.BitmapUtils.captureView(
            view.element as android.widget.RelativeLayout)
        if (callback != null) {
            // If captureView returns null, the !! throws NullPointerException before the callback
            // receives anything.
            callback.onBitmapLoaded((bitmap.element as android.graphics.Bitmap?)!!)
        }
    }
}
