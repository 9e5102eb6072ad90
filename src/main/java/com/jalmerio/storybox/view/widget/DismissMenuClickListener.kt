/*
 * Click handler that dismisses the custom dialog passed in at construction time.
 */
package com.jalmerio.storybox.view.widget

import android.view.View

internal class DismissMenuClickListener (private val dialog: DialogHelper.CustomDialog): View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
