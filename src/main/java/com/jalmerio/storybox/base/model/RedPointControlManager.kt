/*
 * Keeps one process-wide red-dot state: a flag saying whether there is anything to show, and the
 * last total count. Callers pass in server totals or set the flag directly. Each change made
 * through updateRedPointData or updateRedInfo posts an AllNoticeEvent on the default EventBus, so
 * subscribed UI can re-read the state. clearAllData resets the flag without posting anything.
 */
package com.jalmerio.storybox.base.model

import de.greenrobot.event.EventBus
import com.jalmerio.storybox.base.model.eventbus.AllNoticeEvent
import com.jalmerio.storybox.model.data.GetAllNumReturn

class RedPointControlManager private constructor() {



    //检测处理是否有本地数据， 检测处理是否有推送数据需要显示
    var eventsRedInfo: Boolean = false
        private set

    var totalNum : Int=0

    companion object {
       private var instance:RedPointControlManager? = null
            private val lock = Any()
             /**
              * Creates the single instance lazily under a lock, so concurrent first calls share
              * one object.
              */
             fun getInstance() =  synchronized(lock) {
                      // If instance is `null` make a new instance
                  if (instance == null) {
                      instance = RedPointControlManager()
                  }
                  // Return instance
                  instance!!
           }

    }


    /**
     * 更新数据
     * @param allNum
     * @param notifyUi
     */
     fun updateRedPointData(allNum: GetAllNumReturn?, notifyUi: Boolean) {
         // A total of 0 or less leaves the flag false: total 3 gives true, total 0 gives false,
         // and in both cases the UI is notified. A null result only clears the flag, keeps the old
         // totalNum and posts nothing.
         if (allNum != null) {
             allNum.total
             totalNum=allNum.total
             eventsRedInfo = true
             if (allNum.total <= 0) {
                 eventsRedInfo = false
             }
             sendBroadcaseWithRefreshUI()
         } else {
             clearAllData()
         }
     }

    private fun sendBroadcaseWithRefreshUI() {
        EventBus.getDefault().post(AllNoticeEvent())
    }

    /**
     * Sets the flag directly and always notifies subscribers, whatever the previous value.
     */
    fun updateRedInfo(info: Boolean) {
            eventsRedInfo = info
        EventBus.getDefault().post(AllNoticeEvent())
    }






    /**
     * 清除所有的数据
     */
    fun clearAllData() {
        try {

            eventsRedInfo = false
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



}
