/*
 * Opens the dress detail screen for the bound ShopInfo's id when a view is clicked, using the
 * application's base context rather than the clicked view's.
 */
package com.jalmerio.storybox.view.adapter

import android.view.View
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.data.ShopInfo
import com.jalmerio.storybox.view.activity.DressDetailActivity

internal class DressDetailClickListener  (val info: ShopInfo): View.OnClickListener {
    override fun onClick(view: View?) {
        val baseContext = App.getInstance().baseContext
        DressDetailActivity.start(baseContext, info.id)
    }
}
