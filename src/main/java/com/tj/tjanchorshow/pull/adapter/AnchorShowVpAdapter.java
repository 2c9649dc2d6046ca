/*
 * Gives a ViewPager pages and tab titles that callers set from outside. getCount follows the
 * fragment list, so the title list needs at least as many entries, in the same order, or
 * getPageTitle throws an index error.
 */
package com.tj.tjanchorshow.pull.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播详情的“简介 / 直播”两页
 */
public class AnchorShowVpAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentSet = new ArrayList<>();
    private List<CharSequence> mFragmentTitle = new ArrayList<>();

    public AnchorShowVpAdapter(FragmentManager fm) {
        // With this behavior only the page on screen is resumed, so onResume work runs just for
        // the visible page.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setmFragmentSet(List<Fragment> mFragmentSet) {
        this.mFragmentSet = mFragmentSet;
    }

    public void setmFragmentTitle(List<CharSequence> mFragmentTitle) {
        this.mFragmentTitle = mFragmentTitle;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitle.get(position);
    }
}
