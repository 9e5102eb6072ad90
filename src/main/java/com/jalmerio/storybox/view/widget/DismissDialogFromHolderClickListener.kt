/*
 * Click handler that dismisses the dialog read from a shared Ref at click time. The Ref must hold
 * a CustomDialog by then.
 */
package com.jalmerio.storybox.view.widget

internal class DismissDialogFromHolderClickListener(
    private val holder: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        (holder.element as DialogHelper.CustomDialog).dismiss()
    }
}
