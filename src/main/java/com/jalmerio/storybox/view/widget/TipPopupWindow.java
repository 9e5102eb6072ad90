/*
 * A PopupWindow made only through Builder. build() creates the window, applies the collected
 * PopupParams through a PopupController and, if there is a listener and a layout id, calls it. It
 * then measures the content, so getWidth and getHeight return its measured size. Dismissing
 * restores the host window's alpha to 1.
 */
package com.jalmerio.storybox.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class TipPopupWindow extends PopupWindow {
    final PopupController helper;

    @Override
    public int getWidth() {
        // This returns the measured size of the content view, not the width set on the popup; it
        // relies on the measure call in build().
        return helper.contentView.getMeasuredWidth();
    }

    @Override
    public int getHeight() {
        return helper.contentView.getMeasuredHeight();
    }

    private TipPopupWindow(Context context) {
        helper = new PopupController(context, this);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Resets the dimming, which needs the popup to have been built with an Activity context.
        helper.setWindowAlpha(1.0f);
    }


    public static void measureView(View view){
        // UNSPECIFIED with size 0 lets the view take its preferred size with no limit.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
    }

    public interface OnItemClickListener2  {
        void onItemClick(View v, int position);
    }

    public static class Builder {

        private final PopupController.PopupParams params;

        public Builder(Context context) {
            params = new PopupController.PopupParams(context);
        }

        public Builder setCustomView(View view) {
            params.contentView = view;
            // Clearing the layout id makes apply() use this view.
            params.layoutId = 0;
            return this;
        }

        public Builder setSize(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        private OnItemClickListener2 listener;
        public TipPopupWindow build() {
            final TipPopupWindow popup = new TipPopupWindow(params.context);
            params.apply(popup.helper);
            // The listener gets the content view, and the layout id is passed as its position
            // argument.
            if(listener != null && params.layoutId != 0){
                listener.onItemClick(popup.helper.contentView,params.layoutId);
            }
            // Measuring after apply() means width and height are known before the popup is shown.
            measureView(popup.helper.contentView);
            return popup;
        }
    }
}
