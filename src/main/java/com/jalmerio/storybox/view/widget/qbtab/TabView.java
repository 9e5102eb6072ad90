package com.jalmerio.storybox.view.widget.qbtab;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.common.util.ScreenUtil;
import com.obdeno.common.widget.BadgeView;
import com.jalmerio.storybox.R;

/**
 * One tab: an icon with a badge and a label, which showBackToTop can switch to a back-to-top look.
 */
public class TabView extends RelativeLayout {

    private ImageView icon;
    private TextView label;
    private BadgeView badge;
    private boolean backToTop = false;
    private TabItem item;

    public TabView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化ui
     *
     * @param context 上下文
     */
    private void initView(Context context) {

        // Inflates into this view, so the layout's children sit inside TabView and the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.qb_widget_tab, this);

        icon = (ImageView) findViewById(R.id.mTabIconImg);
        label = (TextView) findViewById(R.id.mTabInfoLabel);
        badge = new BadgeView(context);
        // The badge is drawn against the icon view.
        badge.setTargetView(icon);
        badge.setBadgeGravity(Gravity.RIGHT);
        badge.setTextSize(10f);

    }

    /**
     * 显示数字徽标布局
     *
     * @param num 即将现实的数字
     */
    public void setRed(int num) {
        //设置边距
        badge.setBadgeMargin(0);
        //设置字体大小
        badge.setTextSize(10f);
        //设置显示的数字
        badge.setBadgeCount(num);
    }

    /**
     * 显示红点
     */
    public void showBadgeDot() {
        //设置边距
        badge.setBadgeMargins(10, 0, 0, 0);
        //显示红点
        badge.show();
    }


    /**
     * 设置tab条目
     *
     * @param item 条目内容
     */
    public void setItem(TabItem item) {
        this.item = item;
        //加载图标
        icon.setImageResource(item.getIconRes());
        //设置描述
        label.setText(item.getLabelRes());
    }

    /**
     * 重置markr
     */
    public void resetItem() {
        // Does nothing until setItem has supplied an item.
        if (item == null) return;
        //加载图标
        icon.setImageResource(item.getIconRes());
        //设置描述
        label.setText(item.getLabelRes());
    }

    /**
     * 显示回到顶部状态
     */
    public void showBackToTop() {
        if (item == null) return;

        // backToTop chooses between the back-to-top icon and text and the item's own. setItemAt
        // sets it from the scroll height.
        if (backToTop) {
            icon.setImageResource(R.mipmap.icon_top);
            label.setText("回到顶部");
        } else {
            icon.setImageResource(item.getIconRes());
            label.setText(item.getLabelRes());
        }
    }

    /**
     * 显示给定条目的内容，滚动超过一屏时显示回到顶部状态
     *
     * @param item 条目内容
     */
    public void setItemAt(TabItem item, int height) {
        int mhight = ScreenUtil.getDisplayMetrics(getContext()).heightPixels;
        this.item = item;
        //加载图标
        icon.setImageResource(item.getIconRes());
        //设置描述
        label.setText(item.getLabelRes());
        // Scrolled further than one screen height, the tab turns into a back-to-top button.
        backToTop = height > mhight;
        showBackToTop();
    }

    /**
     * 是否处于回到顶部标签状态
     *
     * @return 返回标签状态
     */
    public boolean isBackToTop() {
        return backToTop;
    }


}
