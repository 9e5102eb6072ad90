/*
 * Click listener that only dismisses the dialog it holds, leaving the screen underneath open.
 */
package com.jalmerio.storybox.view.activity

import android.view.View
import com.jalmerio.storybox.view.widget.DialogHelper.CustomDialog

class DismissClickListener(internal var dialog: CustomDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
