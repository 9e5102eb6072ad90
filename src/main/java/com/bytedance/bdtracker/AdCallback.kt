/*
 * Receives the activity-info response for the box module and decides whether to pop up an image
 * dialog on BoxFragment. The dialog is built and stored in fragment.boxDialog with an
 * AdClickListener on its ok button. It is then shown only the first time an ad id is seen, or once
 * the server time has moved more than interval_time past the time saved under that id in
 * preferences.
 */
package com.bytedance.bdtracker

import android.text.TextUtils
import android.util.Log
import com.obdeno.common.util.TextUtil
import com.jalmerio.storybox.model.data.ret.ActivityInfoReturn
import com.jalmerio.storybox.base.model.AppConfig
import com.jalmerio.storybox.view.widget.DialogHelper

internal class AdCallback(
    val fragment: BoxFragment
) : ApiCallback<ActivityInfoReturn>() {

    /**
     * Every successful response goes straight to showAd, which accepts a null body.
     */
    override fun success(any: ActivityInfoReturn?) {
        showAd(any)
    }

    /**
     * Returns early, creating nothing, when there is no valid image, the host activity is gone or
     * finishing, or a dialog is already showing.
     */
    fun showAd(air: ActivityInfoReturn?) {
        if (air == null || !TextUtil.isValid(air.image)) {
            return
        }
        if (fragment.activity == null || fragment.activity!!.isFinishing) {
            return
        }
        val url = air.link
        if (fragment.boxDialog != null && fragment.boxDialog!!.isShowing) {
            return
        }
        fragment.boxDialog = (DialogHelper.showActivityDialog(fragment.activity!!, air.image))
        fragment.boxDialog!!.okButton!!.setOnClickListener(
            AdClickListener(url, this, air)
        )
        //上次请求的时间
        val lastRequestTime: String? = PreferenceHelper.getInstance()
            .getString2("BoxFragment" + AppConfig.DialogConfig.BOX_ALERT_MODULE + "&" + air.ad_id)
        //没有存储时间时直接显示弹窗
        if (!TextUtils.isEmpty(lastRequestTime)) {

            //从本地获取上次请求的时间成功
            //如果大于间隔时间，显示弹窗并更新本地时间
            Log.e("TAG_Box", "lastServerTime : $lastRequestTime")
            Log.e("TAG_Box", "requestTime : " + AppConfig.APIConfig.serverTime)
            Log.e(
                "TAG_Box", "difference value : "
                        + (AppConfig.APIConfig.serverTime - java.lang.Long.parseLong(
                    lastRequestTime
                )
                        ))
            // Example: serverTime 1000 and a saved 400 differ by 600. With interval_time 500 the
            // dialog shows and 1000 is saved; with interval_time 600 it does not, because the test
            // is strictly greater.
            if (AppConfig.APIConfig.serverTime - java.lang.Long.parseLong(
                    lastRequestTime
                ) > air.interval_time
            ) {
                fragment.boxDialog!!.show()
                PreferenceHelper.getInstance().putString(
                    "BoxFragment" + AppConfig.DialogConfig.BOX_ALERT_MODULE + "&" + air.ad_id,
                     AppConfig.APIConfig.serverTime.toString()
                )
            } else {
                //否则更新本地时间
                PreferenceHelper.getInstance().putString(
                    "BoxFragment" + AppConfig.DialogConfig.BOX_ALERT_MODULE + "&" + air.ad_id,
                     AppConfig.APIConfig.serverTime.toString()
                )
            }
        } else {
            fragment.boxDialog!!.show()
            PreferenceHelper.getInstance().putString(
                "BoxFragment" + AppConfig.DialogConfig.BOX_ALERT_MODULE + "&" + air.ad_id,
                 AppConfig.APIConfig.serverTime.toString()
            )
        }
    }
}
