package com.bytedance.bdtracker

import com.jalmerio.storybox.model.eventbus.CmdEvent

/**
 * A single shared instance that broadcasts the play-history clear command when run.
 */
object ClearHistoryRunnable : Runnable {
    override fun run() {
        EventBus.getInstance().post(CmdEvent.REFRESH_CLEAR_PLAY_HISTORY_LIST)
    }
}
