/*
 * Handles a tap on the ad dialog's ok button: the link, formatted through StringUtil, goes to
 * WebSchemeRedirect with the fragment's activity, and then the fragment's boxDialog is dismissed.
 */
package com.bytedance.bdtracker

import android.view.View
import com.obdeno.common.util.StringUtil
import com.jalmerio.storybox.model.data.ret.ActivityInfoReturn
import com.jalmerio.storybox.base.model.WebSchemeRedirect

internal class AdClickListener(
    private val url: String?,
    private val callback: AdCallback,
    private val activityInfo: ActivityInfoReturn
) : View.OnClickListener {
    override fun onClick(view: View?) {
        WebSchemeRedirect.handleWebClick(
            callback.fragment.activity!!,
            StringUtil.format(url), true
        )
        callback.fragment.boxDialog!!.dismiss()
    }
}
