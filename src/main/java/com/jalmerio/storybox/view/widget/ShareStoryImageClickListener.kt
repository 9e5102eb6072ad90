/*
 * Click handler that shares the cover as an image: it builds a ShareInfo with only the cover set
 * and passes it to QbtUtil.shareStory with the image share type. It then dismisses the dialog, if
 * one was given and it is still showing.
 */
package com.jalmerio.storybox.view.widget

import android.content.Context
import android.view.View
import com.jalmerio.storybox.base.model.Constant
import com.jalmerio.storybox.model.data.ShareInfo
import com.jalmerio.storybox.model.util.QbtUtil

internal class ShareStoryImageClickListener (private val cover:String,private val context:Context,private val dialog:DialogHelper.CustomDialog?) : View.OnClickListener {

    override fun onClick(v: View?) {
        val info=ShareInfo()
        info.cover=cover
        QbtUtil.shareStory(share = info, context = context, shareType = Constant.ShareType.IMG)

        if (dialog != null && dialog.isShowing){
            dialog.dismiss()
        }
    }
}
