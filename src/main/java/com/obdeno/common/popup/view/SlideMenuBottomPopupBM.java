/*
 * Uses the ActionSheet as three rows: title, option and cancel at positions 0, 1 and 2; the title
 * row is also tappable and reports 0.
 */
package com.obdeno.common.popup.view;

import android.app.Activity;
import android.widget.TextView;

/**
 * 底部菜单（见 ActionSheet）：setTexts 依次为标题、选项、取消，位置 0、1、2。
 */
public class SlideMenuBottomPopupBM extends ActionSheet {

    public SlideMenuBottomPopupBM(Activity activity) {
        super(activity);
    }

    public void setTexts(String title, String item, String cancel) {
        setItems(title, item, cancel);
        // setTexts must run before any getter, since getItemView reads the rows it creates.
        getTitleTv().setTextSize(13);
    }

    public TextView getTitleTv() {
        return getItemView(0);
    }

    public TextView getItemTv() {
        return getItemView(1);
    }
}
