/*
 * Turns a list of anchor categories into ViewPager pages, one AnchorListFragment per category,
 * with the category name as the tab title. The list is kept by reference, so edits to it need the
 * adapter to be notified.
 */
package com.tj.tjanchorshow.pull.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tj.tjanchorshow.pull.bean.AnchorCategoryListListBean;
import com.tj.tjanchorshow.pull.fragment.AnchorListFragment;

import java.util.List;

/**
 * 主播类别：每个类别一页主播列表
 */
public class AnchorTabVpAdapter extends FragmentStatePagerAdapter {

    private final List<AnchorCategoryListListBean> mList;

    public AnchorTabVpAdapter(FragmentManager fm, List<AnchorCategoryListListBean> list) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mList = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The state adapter may drop and rebuild pages, so each call makes a new fragment that
        // carries only the category id.
        return AnchorListFragment.newInstance(mList.get(position).getId());
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).getName();
    }
}
