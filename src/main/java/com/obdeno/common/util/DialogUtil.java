/*
 * Builds a two-button confirm dialog entirely in code. createConfirm hands the texts to
 * ConfirmDialog, whose constructor stacks a bold title, an optional message and a row of cancel
 * and confirm buttons on a white rounded panel. The dialog attaches no click handlers of its own.
 * Callers fetch the buttons through the getters, set their listeners and then show the dialog.
 */
package com.obdeno.common.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框：标题、内容、取消与确定两个按钮，界面在代码中构建。
 */
public class DialogUtil {

    /** 按钮文字依次为取消、确定；内容为空时不显示内容行 */
    public static ConfirmDialog createConfirm(Context context, String title, String message, String cancelText, String confirmText) {
        return new ConfirmDialog(context, title, message, cancelText, confirmText);
    }

    public static class ConfirmDialog extends Dialog {
        private final Button cancelButton;
        private final Button confirmButton;

        ConfirmDialog(Context context, String title, String message, String cancelText, String confirmText) {
            super(context);
            // Must run before setContentView. It removes the system title bar, so only the custom
            // panel shows.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Base spacing of 20 dp, converted through DensityUtil. Half of it separates the rows
            // and pads the bottom of the panel.
            int pad = DensityUtil.dip2px(context, 20);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(DensityUtil.dip2px(context, 8));
            root.setBackground(bg);

            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(17);
            titleView.setTextColor(Color.parseColor("#333333"));
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);

            // A null or empty message adds no view, so the buttons sit directly below the title.
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextSize(14);
                messageView.setTextColor(Color.parseColor("#666666"));
                messageView.setGravity(Gravity.CENTER);
                messageView.setPadding(0, pad / 2, 0, 0);
                root.addView(messageView);
            }

            // The row keeps LinearLayout's default horizontal orientation. Each button has zero
            // width and weight 1, so the two split the row equally.
            LinearLayout buttons = new LinearLayout(context);
            buttons.setPadding(0, pad / 2, 0, 0);
            cancelButton = addButton(buttons, cancelText, Color.parseColor("#666666"));
            // Cancel is added first, so it sits on the left and confirm on the right.
            confirmButton = addButton(buttons, confirmText, Color.parseColor("#FFB600"));
            root.addView(buttons);
            // Fixes the panel width at 280 dp; the height follows the content.
            setContentView(root, new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
            // Clears the window's own background so the panel's rounded corners show instead of
            // the default dialog frame.
            if (getWindow() != null) getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        private static Button addButton(LinearLayout parent, String text, int color) {
            Button button = new Button(parent.getContext());
            button.setText(text);
            button.setTextColor(color);
            button.setBackgroundColor(Color.TRANSPARENT);
            // Zero width with weight 1 lets the weight alone decide the button's share of the row.
            parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return button;
        }

        /**
         * The two getter pairs return the same two buttons; either pair can be used to attach
         * click listeners.
         */
        public Button getCancelButton() {
            return cancelButton;
        }

        public Button getConfirmButton() {
            return confirmButton;
        }

        public Button cancelButton() {
            return cancelButton;
        }

        public Button confirmButton() {
            return confirmButton;
        }
    }
}
