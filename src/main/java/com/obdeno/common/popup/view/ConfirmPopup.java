/*
 * Renames the ActionSheet API: setTexts forwards to setItems and setListener wraps into the single
 * select listener, so a tap reports its 0-based row.
 */
package com.obdeno.common.popup.view;

import android.content.Context;

/**
 * 底部确认选项（见 ActionSheet），setTexts 给出各行文字，回调 onSelected。
 */
public class ConfirmPopup extends ActionSheet {

    public interface Listener {
        void onSelected(int index);
    }

    public ConfirmPopup(Context context) {
        super(context);
    }

    public void setTexts(String... texts) {
        setItems(texts);
    }

    public void setListener(Listener listener) {
        // Replaces any listener set through the parent's setters.
        setOnItemSelectListener(listener::onSelected);
    }
}
