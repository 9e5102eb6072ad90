/*
 * Click handler that dismisses its optional dialog only while it is showing and its owner activity
 * exists and is not finishing.
 */
package com.jalmerio.storybox.view.widget

internal class DismissDialogIfShowingClickListener(
    private val dialog: com.jalmerio.storybox.view.widget.DialogHelper.CustomDialog?,
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        if (dialog != null && dialog.isShowing) {
            val activity = dialog.ownerActivity
            if (activity != null && !activity.isFinishing) {
                dialog.dismiss()
            }
        }
    }
}
