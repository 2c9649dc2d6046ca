/*
 * Shows a two-tab pager whose tabs come from a locally built column list. initview attaches the
 * adapter and setDate then supplies the columns, links the tab strip and refreshes the adapter.
 * This order matters because setDate calls into the adapter that initview creates.
 */
package com.tj.kheze.ui.videorfb;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.tj.kheze.R;
import com.tj.kheze.bean.Column;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.videorfb.adapter.MediaSZPagerAdapter;
import com.tj.kheze.utils.GrayUitls;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_media_szh_main)
public class MediaSZHFragment extends BaseFragment {

    @ViewInject(R.id.column_tab_layout)
    private SlidingTabLayout tabLayout;
    @ViewInject(R.id.column_view_pager)
    private ViewPager viewPager;
    private List<Column> columns;
    private MediaSZPagerAdapter mediaSZPagerAdapter;

    public static MediaSZHFragment newInstance() {
        return new MediaSZHFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initview();
        setDate();
    }

    /**
     * The adapter receives two columns in this order: 最新 with id 1, then 订阅 with id 3. The tab
     * strip is linked to the pager before the adapter is notified of the new list.
     */
    private void setDate() {
        columns = new ArrayList<>();
        Column column = new Column();
        column.setName("最新");
        column.setId(1);
        Column column1 = new Column();
        column1.setName("榜单");
        column1.setId(2);
        Column column2 = new Column();
        column2.setName("订阅");
        column2.setId(3);

        columns.add(column);
        columns.add(column2);
        mediaSZPagerAdapter.setTabColumns(columns);
        tabLayout.setViewPager(viewPager);
        mediaSZPagerAdapter.notifyDataSetChanged();
    }

    private void initview() {
        GrayUitls.setTabTextColors(tabLayout, context);
        mediaSZPagerAdapter = new MediaSZPagerAdapter(getChildFragmentManager(), context);
        viewPager.setAdapter(mediaSZPagerAdapter);
    }
}
