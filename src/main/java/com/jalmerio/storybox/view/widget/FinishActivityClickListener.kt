/*
 * Click handler that finishes the given context when it is an Activity and otherwise does nothing.
 */
package com.jalmerio.storybox.view.widget

import android.app.Activity

internal class FinishActivityClickListener(
    private val context: android.content.Context,
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        if (context is Activity) {
            context.finish()
        }
    }
}
