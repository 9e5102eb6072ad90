/*
 * Click handler that reports the Index_Activity_Close event through Umeng's MobclickAgent and then
 * dismisses its dialog, whichever view was clicked.
 */
package com.jalmerio.storybox.view.widget

internal class CloseActivityTrackDismissAltClickListener(
    private val context: android.content.Context,
    private val dialog: com.jalmerio.storybox.view.widget.DialogHelper.CustomDialog,
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        com.umeng.analytics.MobclickAgent.onEvent(context, com.jalmerio.storybox.model.UMPoint.Index_Activity_Close.value())
        dialog.dismiss()
    }
}
