/*
 * A marquee item-click listener that only logs the clicked position; it is attached to the luck
 * marquee.
 */
package com.jalmerio.storybox.view.activity

import android.view.View
import com.obdeno.common.util.Logger
import com.obdeno.common.widget.marquee.MarqueeView

class LuckPanItemClickLogger : MarqueeView.OnItemClickListener {
    override fun onItemClick(position: Int, view: View?) {
        Logger.log("position=$position")

    }
}
