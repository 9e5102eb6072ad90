/*
 * Hosts BoxFragment as a screen of its own with the toolbar hidden, and asks for the unread notice
 * count when a user is logged in.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.os.Bundle
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.BoxFragment
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.util.AppUtil
import com.obdeno.common.util.ActivityNavigator

/**
 * 福利中心：签到与任务赚宝石，即宝箱页（BoxFragment）单独成页
 */
class BoonCenterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()
        setContentView(R.layout.activity_boon_center)
        // After recreation the fragment manager restores BoxFragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_boon_center, BoxFragment.newInstance()).commit()
        }
        // 消息的数字由 BoxFragment 在 AllNoticeEvent 上显示，与首页一样先取一次未读数
        if (AppUtil.isLogin()) {
            // The !! throws if getApi() returns null.
            ApiHelper.getApi()!!.getAllNoticeNum(MainActivity.AllNoticeCallback())
        }
    }

    companion object {
        fun start(context: Context) {
            ActivityNavigator.startActivity(context, BoonCenterActivity::class.java, false, null)
        }
    }
}
