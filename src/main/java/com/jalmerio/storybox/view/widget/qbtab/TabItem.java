/*
 * Serializable tab description holding icon and label resource ids and a LazyFragmentBase, which
 * TabView reads to fill a tab.
 */
package com.jalmerio.storybox.view.widget.qbtab;

import com.bytedance.bdtracker.LazyFragmentBase;

import java.io.Serializable;

/**
 * 描述：导航条信息
 */
public class TabItem implements Serializable 
{    
	private String title;
    //导航徽标图标
    private int iconRes;
    //导航文字
    private int labelRes;
    /**
     * Fragment paired with this tab, handed back by getType.
     */
    private LazyFragmentBase type;
    
    public TabItem(int iconRes, int labelRes, LazyFragmentBase type) 
    {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
        this.type = type;
    }
    /**
     * Leaves both resource ids at 0 and type null.
     */
    public TabItem() {
    }
    public String getTitle() {
        return title;
    }
    public int getIconRes() {
        return iconRes;
    }
    public int getLabelRes() {
        return labelRes;
    }
    public LazyFragmentBase getType() {
        return type;
    }
}
