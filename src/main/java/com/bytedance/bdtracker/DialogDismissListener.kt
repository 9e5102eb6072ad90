/*
 * Click listener that dismisses the given confirm dialog, used for its cancel button.
 */
package com.bytedance.bdtracker

import android.view.View
import com.obdeno.common.util.DialogUtil

class DialogDismissListener(private val dialog: DialogUtil.ConfirmDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
