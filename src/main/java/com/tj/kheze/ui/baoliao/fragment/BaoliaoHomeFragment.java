/*
 * Builds the two-tab report home page. A ViewPager holds two child pages, and a TabLayout takes
 * its labels from the ViewPager's adapter. A drafts button opens the drafts screen for a logged-in
 * user and the login screen for anyone else. The three view fields come from @ViewInject and are
 * used only in onViewCreated.
 */
package com.tj.kheze.ui.baoliao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tj.kheze.R;
import com.tj.kheze.ui.baoliao.activity.DraftsActivity;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.myshow.fragment.ColumnMyshowFragment;
import com.tj.kheze.ui.myshow.fragment.MyshowNewListFragment;
import com.tj.kheze.ui.user.UserLoginActivity2;
import com.tj.tjbase.bean.User;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 拍客首页（视听栏目 -12）：两页，"附近"为按频道、按距离的爆料（可发布），"最新"为最新爆料；右上角进草稿箱。
 */
@ContentView(R.layout.fragment_baoliao_home)
public class BaoliaoHomeFragment extends BaseFragment {
    /**
     * Drives both the page count and the tab labels, so adding a page needs a title here and a
     * branch in getItem.
     */
    private static final String[] TITLES = {"附近", "最新"};

    @ViewInject(R.id.tab_layout)
    private TabLayout tabLayout;
    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.tv_drafts)
    private TextView tvDrafts;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager ties the pages to this fragment's lifecycle; with this
        // behavior only the page on screen is resumed, the other stays started.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives the nearby page and every other position the latest list;
                // FragmentPagerAdapter calls this only when it has no fragment for that position
                // yet.
                return position == 0 ? new ColumnMyshowFragment() : new MyshowNewListFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // Must run after setAdapter, because the tabs are built from the adapter's page count and
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tvDrafts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at each click, so logging in after this page was created is
                // picked up.
                if (User.isAlreadyLogined()) {
                    startActivity(new Intent(context, DraftsActivity.class));
                } else {
                    startActivity(new Intent(context, UserLoginActivity2.class));
                }
            }
        });
    }
}
