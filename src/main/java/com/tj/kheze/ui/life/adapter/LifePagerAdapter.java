/*
 * Supplies the life page's pager with one page per Column in tabColumns, each titled by the
 * column's name. getItem picks the fragment type from the column, and a news list's missing-column
 * event is relayed to the page-level listener. After setTabColumns, the pager sees the new list
 * only through getCount and getItem on its next rebuild.
 */
package com.tj.kheze.ui.life.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tj.kheze.bean.Column;
import com.tj.kheze.ui.composite.MultipleColunmTabFragment;
import com.tj.kheze.ui.myshow.fragment.ColumnMyshowFragment;
import com.tj.kheze.ui.news.NewsListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活页的栏目标签页：我秀(id -7)为我秀页，有子栏目的为子栏目标签页，其余为新闻列表。
 * 新闻列表报"该栏目不存在"时交给 ColumnNoExitListener(生活页重新取栏目)。
 */
public class LifePagerAdapter extends FragmentStatePagerAdapter {

    /** 生活页插在最前面的我秀栏目 */
    public static final int MY_SHOW_COLUMN_ID = -7;

    private List<Column> tabColumns = new ArrayList<>();
    private final Context context;
    private ColumnNoExitListener mColumnNoExitListener;

    public LifePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void setTabColumns(List<Column> tabColumns) {
        // A null list becomes an empty one so the other methods never see null; a non-null list is
        // kept by reference.
        this.tabColumns = tabColumns == null ? new ArrayList<Column>() : tabColumns;
    }

    public void setmColumnNoExitListener(ColumnNoExitListener listener) {
        this.mColumnNoExitListener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        // The order of checks matters: the my-show id wins even if that column also reports
        // subcolumns, and only then does a column with subcolumns get the tab fragment.
        Column column = tabColumns.get(position);
        if (column.getId() == MY_SHOW_COLUMN_ID) {
            return new ColumnMyshowFragment();
        }
        if (column.isExistSubcolumn()) {
            return MultipleColunmTabFragment.newInstance(column.getId());
        }
        NewsListFragment fragment = NewsListFragment.newInstance(column.getId(), column.getHomePageChannel());
        // The adapter's listener field is read when the event fires, not when the page is built,
        // so a listener set later still receives it; with none set the event is dropped.
        fragment.setmColumnNoExitListener(new NewsListFragment.ColumnNoExitListener() {
            @Override
            public void noColumnException() {
                if (mColumnNoExitListener != null) {
                    mColumnNoExitListener.noColumnException();
                }
            }
        });
        return fragment;
    }

    @Override
    public int getCount() {
        return tabColumns == null ? 0 : tabColumns.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabColumns.get(position).getName();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so a changed column list leaves no stale fragments.
        return POSITION_NONE;
    }

    /**
     * 栏目不存在的回调
     */
    public interface ColumnNoExitListener {
        void noColumnException();
    }
}
