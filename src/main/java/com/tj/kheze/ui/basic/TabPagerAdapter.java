/*
 * Feeds a fragment ViewPager from two parallel lists: tab titles supply the page count and titles,
 * and fragments are returned by the same index.
 */
package com.tj.kheze.ui.basic;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 说明:通用的tab管理的viewpager的适配
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<String> tabList = new ArrayList<>();
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm, ArrayList<String> tabList, ArrayList<Fragment> fragments) {
        super(fm);
        this.tabList = tabList;
        // The caller's lists are kept as given, not copied.
        this.fragmentList = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabList.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from the titles, so the fragment list must be at least as long to avoid
        // an index error in getItem.
        return tabList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
