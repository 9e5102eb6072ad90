/*
 * Feeds a ViewPager from a list of fragments, with titles kept in a parallel array; the setters
 * replace each one. The page count comes from the fragment list, and each title is read from the
 * array at the same position. The lifecycle overrides only call the FragmentStatePagerAdapter
 * versions, so saving and restoring off-screen pages works as in the base class.
 */
package com.jalmerio.storybox.view.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 基础Fragment FragmentStatePagerAdapter
 *
 */
public class TitledFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private String[] titles = new String[0];
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    public TitledFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each page asked for needs a title at its index; the default empty array holds none.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }
}
