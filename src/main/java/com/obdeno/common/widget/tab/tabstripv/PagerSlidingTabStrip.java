/*
 * A horizontally scrolling row of text tabs kept in sync with a ViewPager. setViewPager registers
 * an internal listener and builds one TextView per adapter page from getPageTitle.
 * notifyDataSetChanged rebuilds the tabs, and updateTabStyles reapplies padding, size, color,
 * style and zoom to all of them. While the pager scrolls, the listener records the position and
 * offset, keeps the current tab centered, blends zoom and color between the two neighbouring tabs,
 * and redraws. onDraw then places the indicator between those tabs and draws the underline and
 * dividers. Each pager event is also forwarded to an optional delegate listener.
 */
package com.obdeno.common.widget.tab.tabstripv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的文字标签条：标题取自 PagerAdapter.getPageTitle，选中页下方画指示条，
 * 底部画分隔线，标签之间画竖分隔线；可在滑动时放大（setZoomMax）并渐变文字颜色（setFadeEnabled）。
 * 尺寸参数单位为 dp，文字大小为 sp。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Sole child of the scroll view; it holds the tab TextViews in adapter order.
     */
    private final LinearLayout tabsContainer;
    /**
     * A single instance, so setViewPager can remove it before adding it and never registers it
     * twice.
     */
    private final PageListener pageListener = new PageListener();
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Receives each pager event after the strip has handled it.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private ViewPager pager;

    /**
     * Page at the left of the current scroll, from onPageScrolled; onDraw uses it to place the
     * indicator.
     */
    private int currentPosition;
    /**
     * Page last reported by onPageSelected; that tab gets the selected color, style and zoom.
     */
    private int selectedPosition;
    /**
     * Scroll fraction from currentPosition toward the next page, from 0 up to but not including 1.
     */
    private float currentPositionOffset;
    /**
     * Last scrollX applied, used to skip repeated scrollTo calls with the same value.
     */
    private int lastScrollX;

    /**
     * When true, tabs share the width equally; otherwise each tab wraps its text.
     */
    private boolean shouldExpand;
    private boolean fadeEnabled;
    /**
     * Extra scale for the selected tab. 0.2 makes it 1.2 times its normal size, and 0 turns zoom
     * off.
     */
    private float zoomMax;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    /**
     * Dimensions here are in pixels; the constructor and setters convert them from dp.
     */
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    private int tabMargin;
    private int textSize = 14;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF333333;
    private int selectedTabTextStyle = Typeface.NORMAL;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the tab container stretch to the strip's full width when the tabs are narrower,
        // which weighted tabs need.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; this enables drawing of the indicator, underline and
        // dividers.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        underlineHeight = dp(1);
        dividerPadding = dp(12);
        tabPadding = dp(12);
        dividerPaint.setStrokeWidth(1);
    }

    private int dp(float value) {
        // For example, 12 dp at density 3.0 gives 36 px; the int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // An adapter is required because the tabs are built from its count and titles.
        if (pager.getAdapter() == null) throw new IllegalStateException("ViewPager does not have adapter instance.");
        // Removing first keeps repeated calls from registering the listener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        // Both positions start at the pager's page, so the first draw and the first styling match
        // it.
        currentPosition = selectedPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Call this after the adapter's pages or titles change. It reads the pager's adapter, so
     * setViewPager must have been called first.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // Clicking a tab selects its page in the pager. The listener's onPageSelected then
            // restyles the tabs.
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.leftMargin = lp.rightMargin = tabMargin;
            tabsContainer.addView(tab, lp);
        }
        // Styles are applied once every tab exists, so the selected index can match a child.
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            // Every tab is restyled from the fields, so each setter only changes a field and calls
            // this method.
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setTypeface(null, selected ? selectedTabTextStyle : Typeface.NORMAL);
            tab.setTextColor(selected ? selectedTextColor : textColor);
            // Resets any partial zoom left from scrolling: the selected tab gets 1 + zoomMax and
            // the others get 1.
            float scale = selected ? 1 + zoomMax : 1;
            tab.setScaleX(scale);
            tab.setScaleY(scale);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
            // Updates the margin in place; the requestLayout below makes the change take effect.
            lp.leftMargin = lp.rightMargin = tabMargin;
        }
        tabsContainer.requestLayout();
        invalidate();
    }

    /** 滑动中当前页与下一页之间按 offset 过渡缩放与文字颜色 */
    private void applyScrollEffects(int position, float offset) {
        View current = tabsContainer.getChildAt(position);
        // Past the last tab getChildAt returns null, which the instanceof checks skip.
        View next = tabsContainer.getChildAt(position + 1);
        // For example, offset 0.25 gives the current tab 0.75 of the full effect and the next tab
        // 0.25.
        if (current instanceof TextView) applyEffect((TextView) current, 1 - offset);
        if (next instanceof TextView) applyEffect((TextView) next, offset);
    }

    private void applyEffect(TextView tab, float fraction) {
        // Scale changes only when zoom is on; for example, zoomMax 0.2 and fraction 0.5 give a
        // scale of 1.1.
        if (zoomMax > 0) {
            tab.setScaleX(1 + zoomMax * fraction);
            tab.setScaleY(1 + zoomMax * fraction);
        }
        // With fade on, the color moves from textColor at fraction 0 to selectedTextColor at
        // fraction 1.
        if (fadeEnabled) tab.setTextColor(blend(textColor, selectedTextColor, fraction));
    }

    private static int blend(int from, int to, float fraction) {
        // Mixes each channel linearly. For example, a red channel going from 0x66 to 0x33 at
        // fraction 0.5 gives 102 - 25.5 = 76.5, truncated to 76 (0x4C).
        return Color.argb(
                (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction),
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }

    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) return;
        // Centers the tab in the strip. For example, tab left 300, tab width 100, strip width 400
        // and offset 0 give 300 - 150 = 150. HorizontalScrollView clamps values outside its range,
        // such as negatives near the first tabs.
        int newScrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // Nothing is drawn when there are no tabs or in the layout editor.
        if (isInEditMode() || count == 0) return;
        int height = getHeight();

        rectPaint.setColor(indicatorColor);
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Between pages both indicator edges move linearly toward the next tab. For example,
        // offset 0.5 between tabs spanning 0-100 and 100-180 gives left 50 and right 140.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        // The indicator is indicatorHeight tall at the bottom edge. The underline drawn next
        // paints over it where the two overlap.
        canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);

        rectPaint.setColor(underlineColor);
        // The underline spans the full container width, which can be wider than the visible part
        // of the strip.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        dividerPaint.setColor(dividerColor);
        // Draws count - 1 dividers, one at each tab's right edge except the last, inset by
        // dividerPadding at the top and bottom.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // These fields feed onDraw, which invalidate below triggers.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            // The scroll target moves by the scrolled fraction of the current tab's width, so the
            // strip follows the swipe instead of jumping when the page changes.
            if (tab != null) scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            applyScrollEffects(position, positionOffset);
            invalidate();
            if (delegatePageListener != null) delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            // Selection restyles every tab at once, which also replaces any partial blend left by
            // scrolling.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) delegatePageListener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the pager settles, the strip re-centers on the current page and restyles,
            // clearing any leftover blend.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
                updateTabStyles();
            }
            if (delegatePageListener != null) delegatePageListener.onPageScrollStateChanged(state);
        }
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Rebuilds the tabs so they get the new layout params; before setViewPager it only stores
        // the flag.
        if (pager != null) notifyDataSetChanged();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerPaddingTopBottom(int dp) {
        // Takes dp and converts it; the color setters take ARGB ints.
        dividerPadding = dp(dp);
        invalidate();
    }

    public void setUnderlineHeight(int dp) {
        underlineHeight = dp(dp);
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int dp) {
        indicatorHeight = dp(dp);
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    /**
     * Value in sp, applied to every tab.
     */
    public void setTextSize(int sp) {
        textSize = sp;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabStyles();
    }

    public void setSelectedTabTextStyle(int typefaceStyle) {
        selectedTabTextStyle = typefaceStyle;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int dp) {
        tabPadding = dp(dp);
        updateTabStyles();
    }

    public void setTabMarginLeftRight(int dp) {
        tabMargin = dp(dp);
        updateTabStyles();
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        // Read only while scrolling; the tabs are not restyled now.
        this.fadeEnabled = fadeEnabled;
    }

    public void setZoomMax(float zoomMax) {
        this.zoomMax = zoomMax;
        // Restyles at once, so the selected tab takes the new scale immediately.
        updateTabStyles();
    }
}
