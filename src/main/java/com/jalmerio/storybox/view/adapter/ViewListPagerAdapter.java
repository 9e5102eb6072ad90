/*
 * Serves a list of prebuilt views as ViewPager pages. Each page's key object is the view itself,
 * added to the container when the page is shown and removed when it is dropped.
 */
package com.jalmerio.storybox.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * {@link androidx.viewpager.widget.ViewPager} 的数据Adapter，每页是列表中的一个View
 */
public class ViewListPagerAdapter extends PagerAdapter {
    private final List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        // The list is held by reference, so changes made to it later reach the pager only after
        // the adapter is notified.
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in the list, so it can be added again when its page comes back.
        container.removeView((View) object);
    }
}
