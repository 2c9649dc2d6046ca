/*
 * Builds one ViewPager page fragment for each Column in the list given at construction, and takes
 * each tab title from the column's name. getItem first matches a fixed set of column names to
 * dedicated fragments. Only when no name matches does it fall back to the column's type, and any
 * unlisted type gets a news list. Being a FragmentPagerAdapter, it is asked for a page only when
 * the fragment manager has no fragment for that position yet.
 */
package com.tj.kheze.ui.videorfb.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tj.kheze.bean.Column;
import com.tj.kheze.modules.LiveFragment;
import com.tj.kheze.ui.audio.AudioListFragment;
import com.tj.kheze.ui.news.NewsListFragment;
import com.tj.kheze.ui.video.fragment.VideoListFragment;
import com.tj.kheze.ui.videorfb.LiveRFBFragment;
import com.tj.kheze.ui.videorfb.MediaSZHFragment;
import com.tj.kheze.ui.videorfb.ShortVideoFragment;
import com.tj.kheze.ui.videorfb.VideoPlayerTabVTFragment;
import com.tj.kheze.ui.web.WebZFWFragment;
import com.tj.kheze.utils.L;

import java.util.List;

/**
 * 列表页-翻页的pageradapter
 */
public class LiveRFBPagerAdapter extends FragmentPagerAdapter {

    public final static String TAG = LiveRFBPagerAdapter.class.getSimpleName();

    private LiveRFBFragment.MyScrollListener myScrollListener;

    private List<Column> titleList;

    public LiveRFBPagerAdapter(FragmentManager mFragmentManager, List<Column> titleList) {
        super(mFragmentManager);
        this.titleList = titleList;
    }

    public LiveRFBPagerAdapter(FragmentManager mFragmentManager, List<Column> titleList, LiveRFBFragment.MyScrollListener myScrollListener) {
        super(mFragmentManager);
        this.titleList = titleList;
        this.myScrollListener = myScrollListener;
    }

    public Fragment getItem(int position) {

        // This throws if the position is outside the list. Each column needs a non-null name,
        // because the name tests below call equals on it.
        Column column = titleList.get(position);
        L.i(TAG, "getItem " + column.getName() + " : " + column.getType());
        L.e(TAG, "类型 " + column.getName() + " : " + column.getType());

        // 短视频、直播、电视、广播、沙洲号、报纸
        if (column.getName().equals("短视频")){
            // Name matches win over type. A column named 直播 gets LiveFragment whatever its type,
            // and 电视 and 广播 both get VideoPlayerTabVTFragment, with arguments 1 and 2.
            return ShortVideoFragment.newInstance(1508);
        }else if (column.getName().equals("直播")){
            return new LiveFragment();
        }else if (column.getName().equals("电视")){
            return VideoPlayerTabVTFragment.newInstance(1);
        }else if (column.getName().equals("广播")){
            return VideoPlayerTabVTFragment.newInstance(2);
        }else if (column.getName().equals("沙洲号")){
            return MediaSZHFragment.newInstance();
        }else  if (column.getName().equals("报纸")){
            return WebZFWFragment.newInstance("http://www.news-daily.example/appindex.htm", "", true);
        }

        // This is reached only when no name matched. For example, a column of type VIDEO with any
        // other name yields VideoListFragment for its id. A type outside the four listed falls
        // through to NewsListFragment.
        if (column.getType() == Column.Type.NEWS) { // 新闻
            return NewsListFragment.newInstance(column.getId());
        } else if (column.getType() == Column.Type.VIDEO) { // 视频
            return VideoListFragment.newInstance(column.getId());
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
        // The list is never replaced after construction, so a null list passed in throws here.
        return titleList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position).getName();
    }
}
