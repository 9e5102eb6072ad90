/*
 * Click handler that sends the app to its main route through WebSchemeRedirect and then dismisses
 * the optional dialog if it is still showing.
 */
package com.jalmerio.storybox.view.widget

internal class RedirectMainDismissClickListener(
    private val dialog: com.jalmerio.storybox.view.widget.DialogHelper.CustomDialog?,
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        com.jalmerio.storybox.base.model.WebSchemeRedirect.handleWebClick(
            com.jalmerio.storybox.base.view.App.getInstance().baseContext,
            com.jalmerio.storybox.base.model.WebSchemeRedirect.Protocol + "/main")
        if (dialog != null && dialog.isShowing) {
            val activity = dialog.ownerActivity
            // The dialog is not dismissed when its owner activity is missing or already finishing.
            if (activity != null && !activity.isFinishing) {
                dialog.dismiss()
            }
        }
    }
}
