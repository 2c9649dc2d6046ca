/*
 * Shows the child columns of one parent column as swipeable tabs, with each tab holding a news
 * list for one child column. onViewCreated attaches an empty pager adapter and then starts the
 * request. On success, the parsed child list replaces the shared columns list, which the inner
 * adapter reads for its page count, titles and pages, and the tab strip is then bound to the
 * pager. A parse failure or a request error shows the reload button, and clicking it repeats the
 * same request.
 */
package com.tj.kheze.ui.composite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Column;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.news.NewsListFragment;
import com.tj.tjbase.common.ConfigKeep;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 有子栏目的栏目：子栏目做成标签，每个标签是子栏目的新闻列表。请求失败时显示重新加载。
 */
@ContentView(R.layout.fragment_multiple_column_tab)
public class MultipleColunmTabFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the parent column id; getParentColumnId reads it
     * back.
     */
    private static final String ARG_COLUMN_ID = "columnId";

    @ViewInject(R.id.column_tab_layout)
    private SlidingTabLayout tabLayout;
    @ViewInject(R.id.column_view_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.btn_reload)
    private TextView reload;

    /**
     * Backing list shared with SubColumnPagerAdapter. It is cleared and refilled in place rather
     * than replaced, so the adapter keeps reading the same instance.
     */
    private final List<Column> columns = new ArrayList<>();
    private SubColumnPagerAdapter pagerAdapter;

    public static MultipleColunmTabFragment newInstance(int columnId) {
        MultipleColunmTabFragment fragment = new MultipleColunmTabFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_ID, columnId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 父栏目 id；0 为节点的全部区县栏目
     */
    protected int getParentColumnId() {
        // A fragment created without arguments, for example one built directly instead of through
        // newInstance, asks for parent id 0.
        return getArguments() == null ? 0 : getArguments().getInt(ARG_COLUMN_ID);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is attached before the request, so the pager starts with zero pages; the
        // reply only changes the list and notifies the adapter.
        pagerAdapter = new SubColumnPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        requestData();
    }

    @Event(R.id.btn_reload)
    private void onClickReload(View view) {
        requestData();
    }

    private void requestData() {
        // Each attempt first hides the reload button; it reappears only on a parse failure or a
        // request error.
        reload.setVisibility(View.GONE);
        final String nodeCode = ConfigKeep.getNodeCode();
        // Without a node code no request is sent, and the reload button stays hidden.
        if (TextUtils.isEmpty(nodeCode)) return;
        Api.getLocalColumnList(nodeCode, getParentColumnId(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    List<Column> list = JsonParser.getChildrenByParentIdByDistrict(result, nodeCode);
                    // Clearing and then adding keeps the list instance that getCount, getItem and
                    // getPageTitle read.
                    columns.clear();
                    columns.addAll(list);
                    pagerAdapter.notifyDataSetChanged();
                    // Keeps one page on each side of the current tab alive.
                    viewPager.setOffscreenPageLimit(1);
                    // The tab strip is bound after the adapter has been notified of the new count,
                    // so it builds one tab per child column.
                    tabLayout.setViewPager(viewPager);
                } catch (JSONException e) {
                    e.printStackTrace();
                    reload.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                reload.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private class SubColumnPagerAdapter extends FragmentStatePagerAdapter {

        SubColumnPagerAdapter() {
            // Uses the child fragment manager, so the tab pages are owned by this fragment rather
            // than by the host activity.
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Each position maps directly to the child column at the same index, for example tab 2
            // shows columns.get(2).
            Column column = columns.get(position);
            return NewsListFragment.newInstance(column.getId(), column.getHomePageChannel());
        }

        @Override
        public int getCount() {
            return columns.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return columns.get(position).getName();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a reload that
            // returns different columns leaves no stale pages behind.
            return POSITION_NONE;
        }
    }
}
