/*
 * Click handler that calls cancel, not dismiss, on the custom dialog it was given.
 */
package com.jalmerio.storybox.view.widget

import android.view.View

internal class CancelDialogClickListener(private val dialog: DialogHelper.CustomDialog): View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.cancel()
    }
}
