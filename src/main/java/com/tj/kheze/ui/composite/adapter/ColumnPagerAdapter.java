/*
 * Chooses the page fragment for each column tab. getItem checks in a fixed order: the hot column
 * when this is the home page, the media column id, then columns that have sub-columns (these get a
 * nested tab page), and finally the column type. NEWS and any unlisted type fall back to a news
 * list. setTabColumns and setisHompePage must be called before the pager asks for pages.
 * getItemPosition returning POSITION_NONE rebuilds every page after the list changes.
 */
package com.tj.kheze.ui.composite.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tj.kheze.bean.Column;
import com.tj.kheze.modules.LiveFragment;
import com.tj.kheze.ui.audio.AudioListFragment;
import com.tj.kheze.ui.composite.MultipleColunmTabFragment;
import com.tj.kheze.ui.home.HomeHotFragment;
import com.tj.kheze.ui.news.NewsListFragment;
import com.tj.kheze.ui.video.fragment.VideoListFragment;
import com.tj.kheze.ui.videorfb.MediaSZHFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯页的栏目标签页：首页的热点栏目(id 1)为热点页，沙洲号(id -5，同视听页)为自媒体页，有子栏目的为子栏目标签页，
 * 其余按栏目类型：新闻列表、视频列表、直播列表、音频列表。
 */
public class ColumnPagerAdapter extends FragmentStatePagerAdapter {

    /** 首页插在最前面的热点栏目 */
    public static final int HOT_COLUMN_ID = 1;
    /**
     * Column id that always maps to MediaSZHFragment, whether or not the flag for the home page is
     * set.
     */
    public static final int MEDIA_SZH_COLUMN_ID = -5;

    private List<Column> tabColumns = new ArrayList<>();
    private final Context context;
    /**
     * Only while this is true does column HOT_COLUMN_ID get the hot page; otherwise id 1 falls
     * through to the later checks.
     */
    private boolean isHompePage = false;

    public ColumnPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * null 按空列表
     */
    public void setTabColumns(List<Column> tabColumns) {
        // The given list is stored as it is, not copied, so later changes to the caller's list
        // show up in the pager after a notify.
        this.tabColumns = tabColumns == null ? new ArrayList<Column>() : tabColumns;
    }

    public void setisHompePage(boolean value) {
        isHompePage = value;
    }

    @Override
    public Fragment getItem(int position) {
        Column column = tabColumns.get(position);
        // Order matters here. A hot column with sub-columns still gets the hot page, and the media
        // id wins over the sub-column check.
        if (isHompePage && column.getId() == HOT_COLUMN_ID) {
            return HomeHotFragment.newInstance(column.getId());
        }
        if (column.getId() == MEDIA_SZH_COLUMN_ID) {
            return MediaSZHFragment.newInstance();
        }
        if (column.isExistSubcolumn()) {
            return MultipleColunmTabFragment.newInstance(column.getId());
        }
        switch (column.getType()) {
            case VIDEO:
                return VideoListFragment.newInstance(column.getId());
            case LIVEROOM:
                return new LiveFragment();
            case AUDIO:
                return AudioListFragment.newInstance(column.getId());
            case NEWS:
            default:
                // NEWS and any type not listed above share the news list, which also receives the
                // column's home-page channel value.
                return NewsListFragment.newInstance(column.getId(), column.getHomePageChannel());
        }
    }

    @Override
    public int getCount() {
        return tabColumns == null ? 0 : tabColumns.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabColumns.get(position).getName();
    }

    /**
     * 换了栏目列表后所有页面重建
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
