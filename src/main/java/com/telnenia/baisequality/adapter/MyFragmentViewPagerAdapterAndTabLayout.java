/*
 * Adds page titles to the fragment pager adapter. titles needs at least as many entries as the
 * fragment list, since getPageTitle indexes it by page position.
 */
package com.telnenia.baisequality.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 带页标题的 Fragment 分页适配器，TabLayout.setupWithViewPager 用这些标题建标签。
 */
public class MyFragmentViewPagerAdapterAndTabLayout extends MyFragmentViewPagerAdapter {

    private final String[] titles;

    public MyFragmentViewPagerAdapterAndTabLayout(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
