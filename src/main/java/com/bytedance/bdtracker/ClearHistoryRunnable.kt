/*
 * Posts the clear-play-history refresh command on the default EventBus when run.
 */
package com.bytedance.bdtracker

import de.greenrobot.event.EventBus
import com.jalmerio.storybox.model.eventbus.CmdEvent

object ClearHistoryRunnable : Runnable {
    override fun run() {
        EventBus.getDefault().post(CmdEvent.REFRESH_CLEAR_PLAY_HISTORY_LIST)
    }
}
