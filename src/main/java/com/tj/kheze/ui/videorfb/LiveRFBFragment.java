/*
 * Builds six tab columns from the constant names, passes them to a pager adapter along with one
 * scroll listener, and binds the sliding tab strip to that pager. Every list that receives the
 * listener drives the same tab strip: scrolling the list down hides the strip and scrolling it up
 * shows it again. The columns carry only names and no ids.
 */
package com.tj.kheze.ui.videorfb;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.tj.kheze.R;
import com.tj.kheze.bean.Column;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.videorfb.adapter.LiveRFBPagerAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 视听的另一种排法：频道按名称固定（短视频、直播、电视、广播、沙洲号、报纸）
 */
@ContentView(R.layout.fragment_media_szh_main)
public class LiveRFBFragment extends BaseFragment {

    /**
     * The array order is the tab order, and each name becomes one Column with only its name set.
     */
    private static final String[] NAMES = {"短视频", "直播", "电视", "广播", "沙洲号", "报纸"};

    @ViewInject(R.id.column_tab_layout)
    private SlidingTabLayout tabLayout;
    @ViewInject(R.id.column_view_pager)
    private ViewPager viewPager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<Column> columns = new ArrayList<>();
        for (String name : NAMES) {
            Column column = new Column();
            column.setName(name);
            columns.add(column);
        }
        // Nested pages need the child fragment manager. The tab strip is bound after the adapter
        // is set because it builds its tabs from the pager's adapter.
        viewPager.setAdapter(new LiveRFBPagerAdapter(getChildFragmentManager(), columns, new MyScrollListener()));
        tabLayout.setViewPager(viewPager);
    }

    /**
     * 列表往下滑时收起频道栏，往上滑时放出
     */
    public class MyScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // A dy of zero leaves the visibility alone. For example, dy 12 hides the strip and dy
            // -5 shows it. GONE lets the pager take over the freed space.
            if (dy != 0) tabLayout.setVisibility(dy > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
