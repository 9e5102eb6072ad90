package com.obdeno.common.widget;

import android.view.View;

/**
 * 在给定视图下按 id 查找子视图。
 */
public class ViewFinder {

    /**
     * Looks up a view by id under parent, or returns null when none matches.
     */
    public static View find(View parent, int id) {
        return parent.findViewById(id);
    }
}
