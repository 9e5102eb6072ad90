/*
 * Turns an incoming intent into a link, routes it, and then closes without showing anything. The
 * link comes from the intent data or, failing that, from the "DATA" extra. If no activity of the
 * app is current, it starts LancherActivity with the link; otherwise it passes the link and extras
 * to WebSchemeRedirect.
 */
package com.jalmerio.storybox.base.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.obdeno.common.util.Logger
import com.jalmerio.storybox.base.model.WebSchemeRedirect
import com.jalmerio.storybox.view.activity.LancherActivity

class BlankActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var app = application as App
        var extra = intent.extras
        var uri = intent.data
        // Intent data takes precedence, so the extra is read only when data is absent. An empty
        // "DATA" string leaves uri null.
        if (uri == null && extra != null) {
            val mestr = extra.getString("DATA")
            if (!TextUtils.isEmpty(mestr)) {
                uri = Uri.parse(mestr)
            }
            Logger.log("blank mesg =" + mestr)
        }
        if (uri != null) {
            if (app.currentActivity() == null) {
                val intent = Intent()
                intent.data = uri
                intent.setClass(this, LancherActivity::class.java)
                startActivity(intent)
            } else {
                WebSchemeRedirect.handleWebClick(this, extra, uri, true)
            }
        }
        // Runs on every path, including when no link was found, so the activity never stays open.
        finish()
    }
}
