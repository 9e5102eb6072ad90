/*
 * Click handler for a char-number row: each click posts a ClickCharNumEvent carrying the bound
 * CharNumInfo on the default EventBus, for any registered subscribers.
 */
package com.jalmerio.storybox.view.adapter

import android.view.View
import de.greenrobot.event.EventBus
import com.jalmerio.storybox.model.data.ret.CharNumInfo
import com.jalmerio.storybox.model.eventbus.ClickCharNumEvent

class CharNumClickListener(private val charNum: CharNumInfo) : View.OnClickListener {

    override fun onClick(v: View?) {
        EventBus.getDefault().post(ClickCharNumEvent(charNum))
    }

}
