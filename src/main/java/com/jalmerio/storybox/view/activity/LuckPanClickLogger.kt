/*
 * A click listener that only writes a fixed log line; it is attached to the wheel view.
 */
package com.jalmerio.storybox.view.activity

import android.view.View
import com.obdeno.common.util.Logger

object LuckPanClickLogger : View.OnClickListener {
    override fun onClick(view: View?) {
        Logger.log("luckpan=")
    }
}
