/*
 * Adds only a listener with onClick, wrapped into the parent's single select listener, so a row
 * tap dismisses the sheet and reports its position.
 */
package com.obdeno.common.popup.view;

import android.content.Context;

/**
 * 底部选项（见 ActionSheet），点击回调 onClick。
 */
public class OptionsPopup extends ActionSheet {

    public interface OnAdapterSelectionListener {
        void onClick(int position);
    }

    public OptionsPopup(Context context) {
        super(context);
    }

    public void setOnAdapterSelectionListener(OnAdapterSelectionListener listener) {
        setOnItemSelectListener(listener::onClick);
    }
}
