/*
 * A TextView styled as a red pill-shaped badge that starts hidden. setBadgeCount stores the count,
 * shows the number when it is positive and hides the view otherwise; with exact mode off, counts
 * above 99 read "99+". show, hide and setBadgeEnable switch visibility without touching the text,
 * so an empty badge appears as a small dot sized by its minimum width and height. setTargetView
 * places the badge in a FrameLayout beside a target view, wrapping the target when its parent is
 * another kind of layout. The margin and gravity setters act only when the current layout params
 * are of a matching type.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdeno.common.util.DensityUtil;

/**
 * 红色角标：显示数字，无数字时是一个小红点。可放在布局中，也可用 setTargetView/bindTarget 贴在另一个视图的角上。
 */
public class BadgeView extends TextView {
    /**
     * Last value given to setBadgeCount; setBadgeStyle reapplies it so a changed mode takes
     * effect.
     */
    private int badgeCount;
    /**
     * When false, counts above 99 display as "99+". It starts true, so full numbers show by
     * default.
     */
    private boolean exactMode = true;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        // The text size is set in code only when the badge is built without attributes, so a
        // textSize from XML is kept.
        if (attrs == null) setTextSize(11);
        // 8 dp sets the minimum size of the dot, and half of it sets the side padding around a
        // number.
        int dot = DensityUtil.dip2px(context, 8);
        setMinWidth(dot);
        setMinHeight(dot);
        setPadding(dot / 2, 0, dot / 2, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FF3E34"));
        // A 9 dp corner radius rounds the ends into a pill shape.
        background.setCornerRadius(DensityUtil.dip2px(context, 9));
        setBackground(background);
        // Hidden until its caller shows it (setBadgeCount, show, setBadgeEnable or its visibility).
        setVisibility(GONE);
        // A badge built in code defaults to the top-right corner of a FrameLayout parent. An
        // inflated badge keeps its XML layout params.
        if (attrs == null) {
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        }
    }

    /** 大于 0 显示数字，否则隐藏 */
    public void setBadgeCount(int count) {
        badgeCount = count;
        // For example, 120 shows "120" in exact mode and "99+" otherwise. A count of 0 or less
        // clears the text.
        setText(count <= 0 ? null : (!exactMode && count > 99 ? "99+" : String.valueOf(count)));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    /** 去掉数字，只剩红点 */
    public void clearCount() {
        // Visibility is left as it is, so a badge that is showing shrinks to a dot.
        badgeCount = 0;
        setText(null);
    }

    /** 大于 0 显示数字，0 隐藏（之后 show/setBadgeEnable 显示成红点） */
    public BadgeView setBadgeNumber(int number) {
        setBadgeCount(number);
        return this;
    }

    /** exact 为 false 时超过 99 显示 "99+"；shadow 为文字加阴影 */
    public BadgeView setBadgeStyle(boolean exact, boolean shadow) {
        exactMode = exact;
        setShadowLayer(shadow ? 2 : 0, 0, shadow ? 1 : 0, Color.parseColor("#55000000"));
        // Re-renders a positive count so the new exact mode shows at once. A count of 0 or less is
        // left untouched, keeping the view's current visibility.
        if (badgeCount > 0) setBadgeCount(badgeCount);
        return this;
    }

    public void setBadgeEnable(boolean enable) {
        setVisibility(enable ? VISIBLE : GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setBadgeGravity(int gravity) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = gravity | Gravity.TOP;
            // Setting the params again requests a new layout pass, so the change takes effect.
            setLayoutParams(lp);
        }
    }

    /** 四边相同的外边距（dp） */
    public void setBadgeMargin(int dp) {
        setBadgeMargins(dp, dp, dp, dp);
    }

    /** 外边距（dp） */
    public BadgeView setBadgeMargins(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Each side is converted from dp. Without margin-capable params, nothing changes.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(DensityUtil.dip2px(getContext(), left), DensityUtil.dip2px(getContext(), top),
                    DensityUtil.dip2px(getContext(), right), DensityUtil.dip2px(getContext(), bottom));
            setLayoutParams(lp);
        }
        return this;
    }

    public BadgeView bindTarget(View target) {
        setTargetView(target);
        return this;
    }

    /** 把角标放到 target 右上角：target 在 FrameLayout 中时直接加入，否则用 FrameLayout 包住 target */
    public void setTargetView(View target) {
        // Detaches the badge from any earlier parent first, so calling this again moves it instead
        // of adding it twice. A null or parentless target leaves the badge detached.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        if (target == null || !(target.getParent() instanceof ViewGroup)) return;
        ViewGroup parent = (ViewGroup) target.getParent();
        // In a FrameLayout the badge is added last, so it draws over the target and is placed by
        // its own layout params.
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        // The wrapper takes the target's old index and original layout params, so its position
        // among siblings is kept. Inside the wrapper, the target is set to wrap its content.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(this);
        parent.addView(container, index, targetParams);
    }
}
