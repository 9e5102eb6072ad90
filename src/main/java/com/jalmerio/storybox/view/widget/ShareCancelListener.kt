/*
 * Single shared cancel listener that logs the cancel and posts a sticky ShareCancelClickEvent on
 * the default EventBus, so a subscriber registering later still receives it.
 */
package com.jalmerio.storybox.view.widget

import android.content.DialogInterface
import de.greenrobot.event.EventBus
import com.obdeno.common.util.Logger
import com.jalmerio.storybox.model.eventbus.ShareCancelClickEvent

internal object ShareCancelListener : DialogInterface.OnCancelListener{
    override fun onCancel(dialog: DialogInterface?) {
        Logger.debug("setOnCancelListener-click")
        EventBus.getDefault().postSticky(ShareCancelClickEvent())
    }

}
