/*
 * Click handler that starts NewUserGemActivity from the given context and then dismisses the
 * dialog. The activity is launched before the dismiss.
 */
package com.jalmerio.storybox.view.widget

internal class OpenNewUserGemDismissClickListener(
    private val context: android.content.Context,
    private val dialog: com.jalmerio.storybox.view.widget.DialogHelper.CustomDialog,
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        com.jalmerio.storybox.view.activity.NewUserGemActivity.Companion
            .start(context)
        dialog.dismiss()
    }
}
