/*
 * Supplies the pages of a FragmentStatePagerAdapter from a list of Column tabs that is set after
 * construction. getItem picks a fragment by column id, and the tab titles come from the column
 * names. getItemPosition always answers POSITION_NONE. As a result, each notifyDataSetChanged
 * after setTabColumns makes the pager drop its pages and rebuild them from the new list.
 */
package com.tj.kheze.ui.videorfb.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tj.kheze.bean.Column;
import com.tj.kheze.ui.videorfb.MediaSZMySubListFragment;
import com.tj.kheze.ui.videorfb.MediaSZNewsListFragment;
import com.tj.kheze.ui.videorfb.MediaSZRankListFragment;
import com.tj.kheze.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体沙洲号的pageradapter
 */
public class MediaSZPagerAdapter extends FragmentStatePagerAdapter {

    public final static String TAG = MediaSZPagerAdapter.class.getSimpleName();

    /**
     * This is null until setTabColumns is first called, and getCount treats that as zero tabs.
     */
    private List<Column> tabColumns;
    private Context context;

    public void setTabColumns(List<Column> tabColumns) {
        // A null argument becomes an empty list, so after any call the other methods can index the
        // list.
        this.tabColumns = tabColumns == null ? new ArrayList<>() : tabColumns;
    }

    public MediaSZPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public Fragment getItem(int position) {

        Column column = tabColumns.get(position);
        L.i(TAG, "getItem " + column.getName() + " : " + column.getType());

        L.e(TAG, "类型 " + column.getName() + " : " + column.getType());

        // 2-榜单，3-我的订阅，其余按栏目id加载文章列表
        if (column.getId() ==2){
            return MediaSZRankListFragment.newInstance();
        }else if (column.getId() ==3){
            // The id passed here is always 3.
            return MediaSZMySubListFragment.newInstance(column.getId());
        }else{
            return MediaSZNewsListFragment.newInstance(column.getId());
        }
    }

    @Override
    public int getCount() {
        if (tabColumns != null) {
            return tabColumns.size();
        }
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        L.i(TAG, "getPageTitle " + tabColumns.get(position).getName());
        // This throws if setTabColumns has not been called yet.
        return tabColumns.get(position).getName();
    }

    @Override
    public void notifyDataSetChanged() {
        L.i(TAG, "notifyDataSetChanged");
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        L.i(TAG, "getItemPosition " + object);
        // Reporting every page as gone forces the pager to recreate all fragments on
        // notifyDataSetChanged, instead of keeping fragments built for the old tab list.
        return POSITION_NONE;
    }
}
