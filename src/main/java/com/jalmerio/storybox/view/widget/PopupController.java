/*
 * Applies settings to a PopupWindow: content from an inflated layout or a given view, size, touch
 * behaviour, dimming of the Activity window, and an animation style. PopupParams collects these
 * values, and apply() pushes them in a fixed order, starting with the content. contentView is
 * package-visible so the owning popup can read its measured size.
 */
package com.jalmerio.storybox.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupController {
    private Context context;
    private Window window;
    private View contentViewSet;
    /**
     * Package-visible; TipPopupWindow reads its measured size.
     */
    View contentView;
    private PopupWindow popup;
    private int layoutResId;

    PopupController(Context context, PopupWindow popup) {
        this.context = context;
        this.popup = popup;
    }

    public void setLayoutResource(int layoutResId) {
        // setLayoutResource and setContentView each clear the other source, so the later call
        // decides the content.
        this.contentViewSet = null;
        this.layoutResId = layoutResId;
        updateContentView();
    }

    public void setContentView(View view) {
        this.contentViewSet = view;
        this.layoutResId = 0;
        updateContentView();
    }

    private void updateContentView() {
        // A nonzero layout id wins. If neither source is set, the previous contentView, null at
        // first, is passed to the popup unchanged.
        if (this.layoutResId != 0) {
            // It is inflated with a null parent, so the root's layout_ attributes are ignored.
            contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        } else if (contentViewSet != null) {
            contentView = contentViewSet;
        }
        popup.setContentView(contentView);
    }


    private void updateSize(int width, int height) {
        // If either dimension is zero, both become wrap-content, so setSize(300, 0) gives a
        // wrap-content popup.
        if (width == 0 || height == 0) {
            popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            popup.setWidth(width);
            popup.setHeight(height);
        }
    }

    void setWindowAlpha(float alpha) {
        // The context must be an Activity or this cast throws. The alpha applies to the whole
        // Activity window.
        window = ((Activity) context).getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = alpha;
        window.setAttributes(wl);
    }

    private void setAnimationStyle(int animationStyle) {
        popup.setAnimationStyle(animationStyle);
    }

    private void setTouchable(boolean touchable) {
        // One flag controls both outside-touch dismissal and focus. The transparent background is
        // always set.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(touchable);
        popup.setFocusable(touchable);
    }

    static class PopupParams {
        public Context context;
        public int layoutId;
        public View contentView;
        public int width;
        public int height;
        /**
         * hasAlpha and hasAnimationStyle decide whether alpha and animationStyle are applied at
         * all, so their zero defaults are not pushed to the popup.
         */
        public boolean outsideTouchable = true;
        public boolean hasAlpha;
        public float alpha;
        public boolean hasAnimationStyle;
        public int animationStyle;


        public PopupParams(Context context) {
            this.context = context;
        }

        public void apply(PopupController controller) {
            // A set view wins over a layout id; with neither set, apply throws before any size or
            // touch setting is applied.
            if (contentView != null) {
                controller.setContentView(contentView);
            } else if (layoutId != 0) {
                controller.setLayoutResource(layoutId);
            } else {
                throw new IllegalArgumentException("PopupView's contentView is null");
            }
            controller.updateSize(width, height);
            controller.setTouchable(outsideTouchable);
            if (hasAlpha) {
                controller.setWindowAlpha(alpha);
            }
            if (hasAnimationStyle) {
                controller.setAnimationStyle(animationStyle);
            }
        }
    }

}
