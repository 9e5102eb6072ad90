/*
 * Shared singleton click listener that opens the login screen using the application instance's
 * base context, so it holds no view or activity.
 */
package com.bytedance.bdtracker

import android.view.View
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.view.activity.login.LoginActivity

object LoginClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        LoginActivity.start(App.getInstance().baseContext)
    }
}
