/*
 * Immutable description of one tab: icon and title resource ids, plus the Fragment class shown for
 * it. getTag returns that class's fully qualified name, so two tabs with the same fragment class
 * share a tag.
 */
package com.obdeno.common.widget.tab;

/**
 * 标签页：图标、标题（资源 id）与页面 Fragment 类；tag 为该类名，用作 Fragment 的 tag。
 */
public class TabItem {
    private final int iconRes;
    private final int titleRes;
    private final Class<?> fragmentClass;

    public TabItem(int iconRes, int titleRes, Class<?> fragmentClass) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.fragmentClass = fragmentClass;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public String getTag() {
        return fragmentClass.getName();
    }
}
