/*
 * Shows a dialog pinned to the bottom of the screen whose content is a vertical LinearLayout built
 * in code. setItems replaces all rows with one white TextView per string. The rows are also kept
 * in itemViews so subclasses can restyle a row by position. A tap dismisses the dialog and then
 * passes the row's 0-based position to the single stored OnItemSelectListener; the other listener
 * setter wraps its callback into that one.
 */
package com.obdeno.common.popup.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选项表：每个文字一行，点击一行即关闭并回调该行的位置（从 0 起）。界面在代码中构建。
 */
public class ActionSheet extends Dialog {
    private final LinearLayout itemLayout;
    private final List<TextView> itemViews = new ArrayList<>();
    private OnItemSelectListener listener;

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ActionSheet(Context context) {
        super(context);
        // requestWindowFeature is only allowed before content is added, so it must precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setBackgroundColor(Color.parseColor("#EEEEEE"));
        setContentView(itemLayout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full screen width, height only as tall as the rows.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Replaces the theme's dialog background so only the rows and their grey gaps are
            // drawn.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void setItems(String... items) {
        itemLayout.removeAllViews();
        itemViews.clear();
        // Every row is a fixed 50 dp tall.
        int height = DensityUtil.dip2px(getContext(), 50);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(items[i]);
            item.setTextSize(16);
            item.setTextColor(Color.parseColor("#333333"));
            item.setGravity(Gravity.CENTER);
            item.setBackgroundColor(Color.WHITE);
            item.setOnClickListener(v -> {
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed.
                dismiss();
                if (listener != null) listener.onItemSelected(position);
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            // 最后一项（取消）与上面隔开
            lp.topMargin = i == 0 ? 0 : DensityUtil.dip2px(getContext(), i == items.length - 1 && items.length > 1 ? 6 : 0.5f);
            // The gaps show the grey layout background as separators: the first row gets 0, the
            // last gets 6 dp when there is more than one row, and the others get 0.5 dp; with 3
            // items that is 0, 0.5 dp and 6 dp.
            itemLayout.addView(item, lp);
            itemViews.add(item);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Wraps into the one stored listener, so whichever setter is called last wins.
        setOnItemSelectListener(listener::onItemClick);
    }

    public void showPopup() {
        show();
    }

    /**
     * Valid only for positions below the item count of the last setItems; otherwise the list
     * throws.
     */
    protected TextView getItemView(int position) {
        return itemViews.get(position);
    }
}
