/*
 * Turns each Column of the tab list into the fragment for its ViewPager page. The list is set
 * through setTabColumns and rebuilt in full on every notifyDataSetChanged, because getItemPosition
 * reports POSITION_NONE. getItem checks in a fixed order. A column with subcolumns gets
 * MultipleColunmTabFragment first, then a set of negative ids map to dedicated fragments, and only
 * then is the column's type used, with a news list as the default. Page titles come from the
 * column names.
 */
package com.tj.kheze.ui.videorfb.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tj.kheze.bean.Column;
import com.tj.kheze.modules.LiveFragment;
import com.tj.kheze.ui.audio.AudioListFragment;
import com.tj.kheze.ui.baoliao.fragment.BaoliaoHomeFragment;
import com.tj.kheze.ui.composite.MultipleColunmTabFragment;
import com.tj.kheze.ui.liveroom.LiveFragmentTab;
import com.tj.kheze.ui.news.NewsListFragment;
import com.tj.kheze.ui.videorfb.MediaSZHFragment;
import com.tj.kheze.ui.videorfb.ShortVideoFragment;
import com.tj.kheze.ui.videorfb.VideoPlayerTabVTFragment;
import com.tj.kheze.ui.web.WebZFWFragment;
import com.tj.tjanchorshow.pull.LiveShowHomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布视频频道的pageradapter
 */
public class PublishRFBPagerAdapter extends FragmentStatePagerAdapter {

    public final static String TAG = PublishRFBPagerAdapter.class.getSimpleName();

    private List<Column> tabColumns;
    private Context context;

    /**
     * 是否首页
     */
    private boolean isHompePage = false;

    public void setTabColumns(List<Column> tabColumns) {
        // A null argument is stored as an empty list, so after the first call getCount and getItem
        // never see null.
        this.tabColumns = tabColumns == null ? new ArrayList<>() : tabColumns;
    }

    public PublishRFBPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void setisHompePage(boolean value) {
        isHompePage = value;
    }

    public Fragment getItem(int position) {

        // Subcolumns are tested first. So a column with id -2 that has subcolumns still gets
        // MultipleColunmTabFragment rather than LiveFragmentTab.
        Column column = tabColumns.get(position);
        if (column.isExistSubcolumn()) {
            return MultipleColunmTabFragment.newInstance(column.getId());
        } else if (column.getId() == -2) { // 直播
            return new LiveFragmentTab();
        } else if (column.getId() == -3) { // 电视
            return VideoPlayerTabVTFragment.newInstance(1);
        } else if (column.getId() == -4) { // 广播
            return VideoPlayerTabVTFragment.newInstance(2);
        } else if (column.getId() == -12) { // 爆料
            return new BaoliaoHomeFragment();
        } else if (column.getId() == -13) {
            return new LiveShowHomeFragment();
        } else if (column.getId() == -5) { // 沙洲号
            return MediaSZHFragment.newInstance();
        } else if (column.getId() == -6) { // 报纸
            return WebZFWFragment.newInstance("http://www.news-daily.example/appindex.htm", "", true);
        }

        // This is reached only for ids outside the special ones. NEWS passes the column's home
        // page channel as well as its id, and VIDEO maps to ShortVideoFragment. Any type not
        // listed gets the one-argument NewsListFragment.
        if (column.getType() == Column.Type.NEWS) { // 新闻
            return NewsListFragment.newInstance(column.getId(), column.getHomePageChannel());
        } else if (column.getType() == Column.Type.VIDEO) { // 视频
            return ShortVideoFragment.newInstance(column.getId());
        } else if (column.getType() == Column.Type.LIVEROOM) { // 直播
            return new LiveFragment();
        } else if (column.getType() == Column.Type.AUDIO) { // 音频
            return AudioListFragment.newInstance(column.getId());
        } else {
            return NewsListFragment.newInstance(column.getId());
        }
    }

    @Override
    public int getCount() {
        // Zero tabs are reported until setTabColumns is called.
        if (tabColumns != null) {
            return tabColumns.size();
        }
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // This assumes setTabColumns has been called; otherwise the null list throws.
        return tabColumns.get(position).getName();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported gone, so the pager recreates all fragments after
        // notifyDataSetChanged. This is what lets a new tab list fully replace the old one.
        return POSITION_NONE;
    }

    public interface ColumnNoExitListener {
        void noColumnException();
    }

    ColumnNoExitListener mColumnNoExitListener;

    public void setmColumnNoExitListener(ColumnNoExitListener listener) {
        mColumnNoExitListener = listener;
    }
}
