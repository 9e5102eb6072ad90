/*
 * Offers the new-user gem gift. Logged-in users are sent through a web-scheme link to the main
 * screen's first tab, and everyone else goes to login. The button's label and its action both
 * depend on the login state, and the screen closes after either choice.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.bytedance.bdtracker.BaseActivity
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.WebSchemeRedirect
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.obdeno.common.util.ActivityNavigator

/**
 * 新人礼：登录领取宝石；已登录时去宝箱页做任务赚宝石
 */
class NewUserGemActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_user_gem)
        setToolbarTitle("新人礼")
        val tvGet = findViewById<TextView>(R.id.tv_new_user_gem_get)
        // The label is set once, when the screen is created.
        tvGet.text = if (AppUtil.isLogin()) "去赚宝石" else "登录领取"
        tvGet.setOnClickListener {
            // Login state is read again at tap time rather than reusing the check made for the
            // label.
            if (AppUtil.isLogin()) {
                // The link is built from the shared scheme prefix plus the main-page path with tab
                // 0.
                WebSchemeRedirect.handleWebClick(this, WebSchemeRedirect.Protocol + "/main?tab=0")
            } else {
                LoginActivity.start(this)
            }
            finish()
        }
    }

    companion object {
        fun start(context: Context) {
            ActivityNavigator.startActivity(context, NewUserGemActivity::class.java, false, null)
        }
    }
}
