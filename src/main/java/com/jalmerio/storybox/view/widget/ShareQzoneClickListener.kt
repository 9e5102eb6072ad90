/*
 * Click handler that, when Weixin is installed, reads the JSON stored in preferences under
 * InviteFriendShareInfo, parses it into ShareInfo, and passes it to QbtUtil.shareStory on the
 * TENCENT_QZONE channel.
 */
package com.jalmerio.storybox.view.widget

import com.jalmerio.storybox.model.data.ShareInfo

internal class ShareQzoneClickListener(
    private val context: android.content.Context,
    private val dialog: com.jalmerio.storybox.view.widget.DialogHelper.CustomDialog,
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        if (com.bytedance.bdtracker.ShareManager.isWeixinInstalled(context)) {
            val str = com.bytedance.bdtracker.PreferenceHelper.getInstance().getString2("InviteFriendShareInfo")
            val shareInfo = com.obdeno.common.util.JsonParser2.fromJson<ShareInfo>(str, ShareInfo::class.java)
            com.jalmerio.storybox.model.util.QbtUtil.shareStory(
                com.bytedance.bdtracker.ShareChannel.TENCENT_QZONE,
                shareInfo,
                "分享",
                context
            )
            // The dialog is dismissed only after shareStory returns. Without Weixin, the dialog
            // stays open and only a log line is written.
            dialog.dismiss()

        } else {
            com.obdeno.common.util.Logger.info("请安装微信app以后再使用此功能")
        }
    }
}
