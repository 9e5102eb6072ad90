/*
 * Singleton click handler that routes a tap by login state: it opens EditProfileActivity when
 * AppUtil.isLogin() is true and LoginActivity otherwise. Both start from the application's base
 * context, not the clicked view's.
 */
package com.jalmerio.storybox.view.adapter

import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.EditProfileActivity
import com.jalmerio.storybox.view.activity.login.LoginActivity

internal object ProfileClickListener : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) {
        if (AppUtil.isLogin()) {
            EditProfileActivity.start(App.getInstance().baseContext)
        } else {
            LoginActivity.start(App.getInstance().baseContext)
        }
    }

}
