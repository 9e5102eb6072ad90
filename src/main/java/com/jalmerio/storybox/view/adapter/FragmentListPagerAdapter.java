/*
 * Supplies a ViewPager with fragments and tab titles that come from two lists, each replaced
 * wholesale by its setter. The page count follows the fragment list alone, and getPageTitle reads
 * the title list at the same index, so there must be a title for every page that is asked for. As
 * a FragmentStatePagerAdapter, it lets the FragmentManager save and drop the state of off-screen
 * pages instead of keeping every page alive.
 */
package com.jalmerio.storybox.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bytedance.bdtracker.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * {@link androidx.viewpager.widget.ViewPager} 的数据Adapter
 *
 *
 */
public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> titles = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();

    private Context context;

    public FragmentListPagerAdapter(FragmentManager fm,
                                    Context context) {
        super(fm);
        this.context = context;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setFragments(List<BaseFragment> mlist) {
        this.fragments = mlist;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list counts as zero pages instead of throwing.
        return fragments != null ? fragments.size() : 0;
    }


}
