/*
 * Click handler that opens the feedback screen with the string s, then dismisses the dialog only
 * if one was passed and it is still showing.
 */
package com.jalmerio.storybox.view.widget

import android.content.Context
import android.view.View
import com.jalmerio.storybox.view.activity.FeedBackActivity

internal class FeedbackClickListener (private val context: Context, private val s:String,private val dialog: DialogHelper.CustomDialog?): View.OnClickListener {
    override fun onClick(v: View?) {
        FeedBackActivity.launchWithImage(context,s)
        if (dialog != null && dialog.isShowing){
            dialog.dismiss()
        }
    }
}
