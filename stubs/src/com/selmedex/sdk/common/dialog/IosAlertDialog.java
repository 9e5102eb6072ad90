// Stand-in for the offer-wall SDK: a title, message, OK / cancel alert; each button closes it, then runs its listener (views built in code).
package com.selmedex.sdk.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IosAlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView title;
    private TextView msg;
    private TextView negative;
    private TextView positive;

    public IosAlertDialog(Context context) {
        this.context = context;
    }

    public IosAlertDialog builder() {
        int padding = Math.round(14 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        title = text(padding, 18);
        msg = text(padding, 15);
        LinearLayout buttons = new LinearLayout(context);
        negative = text(padding, 16);
        positive = text(padding, 16);
        buttons.addView(negative, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(title);
        root.addView(msg);
        root.addView(buttons);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return this;
    }

    private TextView text(int padding, int size) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(size);
        view.setPadding(padding, padding, padding, padding);
        view.setVisibility(View.GONE);
        return view;
    }

    public IosAlertDialog setTitle(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public IosAlertDialog setMsg(String text) {
        msg.setText(text);
        msg.setVisibility(View.VISIBLE);
        return this;
    }

    public IosAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public IosAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        button(positive, text, listener);
        return this;
    }

    public IosAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        button(negative, text, listener);
        return this;
    }

    private void button(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
