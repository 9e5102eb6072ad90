/*
 * Stateless singleton click handler that ignores the clicked view and opens BabyCzmbActivity
 * through its launcher with the application's base context.
 */
package com.jalmerio.storybox.view.adapter

import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.view.activity.BabyCzmbActivity

internal object BabyCzmbClickListener : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) {
        BabyCzmbActivity.launcher.launch(App.getInstance().baseContext)
    }
}
