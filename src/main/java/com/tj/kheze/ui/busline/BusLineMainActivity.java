/*
 * Shows the bus search home screen as three swipeable tabs (line, station and destination), each
 * backed by its own fragment. A SlidingTabLayout is linked to a ViewPager whose adapter builds the
 * fragments and takes the tab labels from tabTitles. The header text is set and the
 * peripheral-sites view is hidden when the screen opens.
 */
package com.tj.kheze.ui.busline;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.basic.EmptyFragment;
import com.tj.kheze.ui.busline.fragment.BusLineNewsFragment;
import com.tj.kheze.ui.busline.fragment.BusStationNewsFragment;
import com.tj.kheze.ui.busline.fragment.DestinationFragment;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 公交首页（搜索）
 */
public class BusLineMainActivity extends BaseActivityByDust {

    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;
    @ViewInject(R.id.tv_peripheralsites)
    public TextView tv_peripheralsites;
    @ViewInject(R.id.column_tab_layout)
    private SlidingTabLayout tabLayout;
    @ViewInject(R.id.column_view_pager)
    private ViewPager viewPager;

    /**
     * These indexes must match the order of tabTitles, since getItem picks the fragment by
     * position and getPageTitle picks the label by the same position.
     */
    private static final int TAB_LINE = 0;
    private static final int TAB_STATION = 1;
    private static final int TAB_SESTINNATION = 2;

    private BusTabPagerAdapter busTabPagerAdapter;
    /**
     * Its length sets the number of tabs, and each entry is the label shown for the tab at that
     * index.
     */
    public static final String[] tabTitles = new String[] { "线路", "站点", "目的地"};


    @Override
    protected int getLayout() {
        return R.layout.activity_bus_line_main;
    }

    @Override
    protected void initEventAndData() {
        initview();
    }

    private void initview() {
        userHeaderText.setText("公交查询");
        tv_peripheralsites.setVisibility(View.GONE);

        busTabPagerAdapter = new BusTabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(busTabPagerAdapter);
        // The adapter must be set before setViewPager, because the tab layout reads its titles and
        // count from the pager.
        tabLayout.setViewPager(viewPager);
    }


    @Event(R.id.cancleTextView)
    private void cancleClick(View view) {
        finish();
    }

    @Event(R.id.tv_peripheralsites)
    private void PerPheraLSitesClick(View view) {
    }

    public class BusTabPagerAdapter extends FragmentStatePagerAdapter {

        public BusTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (TAB_LINE == position) {
                return new BusLineNewsFragment();
            } else if (TAB_STATION == position) {
                return new BusStationNewsFragment();
            } else if (TAB_SESTINNATION == position) {
                return new DestinationFragment();
            }
            // Any position outside the three constants gets an EmptyFragment; with getCount
            // returning 3, the pager never asks for one.
            return new EmptyFragment();
        }

        @Override
        public int getCount() {
            if (tabTitles != null) {
                return tabTitles.length;
            }
            return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No bounds check is needed, because the pager only asks for positions below getCount.
            return tabTitles[position];
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes a call to notifyDataSetChanged throw away and
            // rebuild all fragments, not keep the old ones.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
