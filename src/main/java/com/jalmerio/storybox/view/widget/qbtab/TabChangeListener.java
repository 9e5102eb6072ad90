/*
 * Callback carrying a new tab index and the previous one.
 */
package com.jalmerio.storybox.view.widget.qbtab;

public interface TabChangeListener {
    void onTabChanged(int index, int preIndex);
}
