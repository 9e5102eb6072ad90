/*
 * Click handler that forwards any click to the given button by calling its performClick.
 */
package com.jalmerio.storybox.view.widget

internal class PerformButtonClickListener(
    private val button: android.widget.Button,
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        button.performClick()
    }
}
