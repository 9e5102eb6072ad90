/*
 * Horizontal bar of equal-width TabView tabs built from a list of TabItem. Each tab's view id is
 * 100000 plus its index, and onClick maps a clicked view back to that index. selectedIndex holds
 * the one selected tab. Choosing a new tab reports onTabSelected, deselects and resets the old
 * tab, and may show back-to-top on the new one. Clicking the selected tab reports onTabReselected
 * only when that tab is in back-to-top state.
 */
package com.jalmerio.storybox.view.widget.qbtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdeno.common.util.StringUtils2;
import com.jalmerio.storybox.R;

import java.util.ArrayList;

public class QbTabIndicator extends LinearLayout implements View.OnClickListener {

    private OnTabClickListener tabClickListener;
    /**
     * -1 means no tab is selected yet, and only onClick changes this value.
     */
    private int selectedIndex = -1;
    private LayoutParams tabParams;
    private int tabCount;

    public interface OnTabClickListener {
        void onTabReselected(int index);

        void onTabSelected(int index);
    }

    public QbTabIndicator(Context context) {
        super(context);
        init();
    }

    public QbTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QbTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 设置tab监听事件
     *
     * @param l 监听事件对象
     */
    public void setOnTabClickListener(final OnTabClickListener l) {
        this.tabClickListener = l;
    }

    /**
     * 设置tab 的内容
     *
     * @param items tab条目
     */
    public void setTabs(ArrayList<TabItem> items) {
        // A list that StringUtils2 reports as empty is rejected, so tabCount is at least one
        // afterwards.
        if (!StringUtils2.isNotEmpty(items)) {
            throw new IllegalArgumentException("the tabs should not be 0");
        }
        tabCount = items.size();
        for (int i = 0; i < tabCount; i++) {
            TabView tabView = new TabView(getContext());
            // Index 2 gets id 100002, and onClick, setCurrentTab and getTab add or subtract the
            // same offset.
            tabView.setId(i + 100000);
            tabView.setOnClickListener(this);
            tabView.setItem(items.get(i));
            addView(tabView, tabParams);
        }
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.tab_indicator_bg));

        // Width 0 with weight 1 splits the row evenly among the tabs. init must run before setTabs
        // because this single params object is passed for every tab.
        tabParams = new LayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        tabParams.weight = 1;
    }

    /**
     * 点击tab的监听事件，处理tab内容的切换
     *
     * @param view 当前点击的视图
     */
    @Override
    public void onClick(View view) {
        int tabIndex = view.getId() - 100000;
        // With no listener set, a click changes nothing, not even the selection, so the listener
        // should be set before setCurrentTab is used.
        if (tabClickListener != null && selectedIndex != tabIndex) {
            //如果点击的view不是当前选中的，那么就调用回调函数，
            tabClickListener.onTabSelected(view.getId() - 100000);
            //将当前点击的view设为选中
            view.setSelected(true);
            //如果之前选中的view存在的话，则取消选中状态
            if (selectedIndex != -1) {
                TabView tv = (TabView) findViewById(selectedIndex + 100000);
                tv.setSelected(false);
                tv.resetItem();
            }
            //刷新当前选中的索引值，下一次点击的比较的基准
            selectedIndex = tabIndex;
            TabView tv = (TabView) findViewById(selectedIndex + 100000);
            if (tv != null) {
                if (tv.isBackToTop()) {
                    tv.showBackToTop();
                }
            }
        } else if (tabClickListener != null && selectedIndex == tabIndex && getTab(tabIndex) != null && getTab(tabIndex).isBackToTop()) {
            tabClickListener.onTabReselected(view.getId() - 100000);
        }
    }

    public int getTabIndex() {
        return selectedIndex;
    }

    /**
     * 设置默认显示的索引值
     *
     * @param index 索引值
     */
    public void setCurrentTab(int index) {
        if (index == selectedIndex) return;
        // Out-of-range indexes fall back to tab 0 after the equality check. With 3 tabs and tab 0
        // selected, setCurrentTab(5) clicks tab 0 and takes the reselect branch.
        int i = index >= tabCount ? 0 : index;
        View view = findViewById(i + 100000);
        onClick(view);
    }

    public TabView getTab(int type) {
        int i = type >= tabCount ? 0 : type;
        return ((TabView) findViewById(i + 100000));
    }
}
