/*
 * Click handler that dismisses the dialog given at construction, whichever view is clicked.
 */
package com.jalmerio.storybox.view.widget

internal class DismissDialogTenthClickListener(
    private val dialog: com.jalmerio.storybox.view.widget.DialogHelper.CustomDialog,
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        dialog.dismiss()
    }
}
