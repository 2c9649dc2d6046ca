/*
 * Loads the life columns for the current node code and shows each one as a pager tab. It also
 * slides a header away as a list scrolls down and brings it back when the list scrolls up. A
 * primary API request runs first; an empty answer or an error falls back to a request by channel
 * type. Either way, a locally built "my show" column is put first and the list is handed to the
 * pager adapter and the sliding tab strip. The header animations are built only after layout has
 * measured the header, and two flags set by animator callbacks and scroll handlers keep the show
 * and hide animations from overlapping. EventBus events and results from the subscribe screen
 * change the selected page; the fragment registers for events when its view is created and
 * unregisters when the view is destroyed.
 */
package com.tj.kheze.ui.life;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Column;
import com.tj.kheze.db.ColumnDao;
import com.tj.kheze.event.VideoEvent;
import com.tj.kheze.modules.SubscribeActivity;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.life.adapter.LifePagerAdapter;
import com.tj.kheze.ui.search.activity.SearchActivity;
import com.tj.kheze.utils.CollectionUtils;
import com.tj.kheze.utils.GrayUitls;
import com.tj.kheze.utils.L;
import com.tj.kheze.utils.utilcode.SPUtils;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 综合生活
 */
@ContentView(R.layout.fragment_composite_life)
public class LifeFragment extends BaseFragment implements Animator.AnimatorListener {

    @ViewInject(R.id.column_tab_layout)
    private SlidingTabLayout tabLayout;
    @ViewInject(R.id.column_view_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.tab_layout)
    private TableRow trTableRow;
    @ViewInject(R.id.btn_reload)
    private TextView reload;

    @ViewInject(R.id.ll_top_view)
    private LinearLayout ll_top_view;
    @ViewInject(R.id.top_layout)
    private View top_layout;
    @ViewInject(R.id.top_me)
    private ImageView top_me;
    @ViewInject(R.id.appBar)
    private AppBarLayout appBarLayout;

    public static final String TAG = LifeFragment.class.getSimpleName();
    /**
     * onActivityResult only acts on results that carry this request code.
     */
    public static final int REQUEST_CODE_UPDATE_SUBCRIBE = 300;

    /**
     * Read again from ConfigKeep on every requestData call; it scopes the DAO queries and is
     * stamped on the local column, and an empty value stops loading.
     */
    private String nodeCode;
    /**
     * Replaced on every successful load or subscribe result; indexes into this list go straight to
     * viewPager.setCurrentItem.
     */
    private List<Column> columns;
    private LifePagerAdapter columnPagerAdapter;

    /**
     * Set only by getCurrentColumn; onActivityResult reads it to keep the earlier selection after
     * a subscribe result.
     */
    private Column currentColumn;
    private User user;

    private ObjectAnimator goneAnimation;//title隐藏动画
    private ObjectAnimator alphaGoneAnimator;//title隐藏透明度动画
    private ObjectAnimator alphaShowAnimator;//title显示透明度动画
    private ObjectAnimator showAnimation;//title显示动画
    private AnimatorSet goneSet;//title隐藏动画组合
    private AnimatorSet showSet;//title显示动画组合
    /**
     * True from the start to the end of a translation animator; while it is set, the scroll
     * listener starts no new animation.
     */
    private boolean isMoving = false;
    /**
     * Flipped when a show or hide set starts, not when it ends, so it records where the header is
     * heading.
     */
    private boolean isTitleShow = true;
    /**
     * Header height in pixels; it stays 0 until the posted runnable in onViewCreated has run.
     */
    int height;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        user = User.getInstance();
        // The height is read inside a posted runnable because getHeight returns 0 before the first
        // layout pass. The animators keep that one value, so later size changes are not reflected.
        top_layout.post(new Runnable() {

            @Override
            public void run() {
                //组件的宽度,高度可以在这里得到
                height = top_layout.getHeight();
                Log.e("height", height + "");
                // Moves the container up by exactly the header height, for example from 0 to -150
                // when the height is 150. Only the two translation animators get this listener,
                // and they keep the default 300 ms duration, so isMoving clears before the 1000 ms
                // fade ends.
                goneAnimation = ObjectAnimator.ofFloat(ll_top_view, "translationY", 0, -height);
                goneAnimation.addListener(LifeFragment.this);
                alphaGoneAnimator = ObjectAnimator.ofFloat(top_layout, "alpha", 1, 0);
                alphaGoneAnimator.setDuration(1000);

                goneSet = new AnimatorSet();
                // with() makes the slide and the fade start together.
                goneSet.play(goneAnimation).with(alphaGoneAnimator);


                showAnimation = ObjectAnimator.ofFloat(ll_top_view, "translationY", -height, 0);
                showAnimation.addListener(LifeFragment.this);
                alphaShowAnimator = ObjectAnimator.ofFloat(top_layout, "alpha", 0, 1);
                alphaShowAnimator.setDuration(1000);

                showSet = new AnimatorSet();
                showSet.play(showAnimation).with(alphaShowAnimator);
            }
        });
        // init must run before requestData because the request callbacks use the pager adapter it
        // creates.
        init();
        requestData();
        EventBus.getDefault().register(this);
    }
    /**
     * Returns the column at pos, or the cached currentColumn if the list is null or empty; pos
     * must be within the list's range.
     */
    private Column getCurrentColumn(int pos) {
        if (columns != null && columns.size() > 0) {
            currentColumn = columns.get(pos);
        }
        return currentColumn;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // EventBus throws if an object registers twice, so each registration in onViewCreated has
        // to be matched here before the view can be created again.
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        GrayUitls.setTabTextColors(tabLayout, context);
        GrayUitls.setViewGray(top_layout, context);
        GrayUitls.setGray(top_me);
        GrayUitls.setViewBgWhite(trTableRow,context);
        columnPagerAdapter = new LifePagerAdapter(getChildFragmentManager(), context);
        viewPager.setAdapter(columnPagerAdapter);
        // When the adapter reports a missing column, the whole column list is requested again.
        columnPagerAdapter.setmColumnNoExitListener(new LifePagerAdapter.ColumnNoExitListener() {

            @Override
            public void noColumnException() {
                requestData();
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when the app bar is fully expanded and negative as it collapses.
                // With height 150, an offset of -100 is above -150, so the hidden header is shown
                // again. The hide set is cancelled first so the two sets do not drive translationY
                // at the same time.
                if (verticalOffset > -height && !isTitleShow) {
                    goneSet.cancel();
                    showSet.start();
                    isTitleShow = true;
                }
            }
        });
    }


    @Event({
           R.id.ll_search
    })
    private void onClickSearch(View v){
        switch (v.getId()) {
            case R.id.ll_search:
                // 搜索
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 后台返回的栏目 与 本地数据库 综合两个地方的栏目
     */
    @Deprecated
    private void integrateColumns(List<Column> netColumns) {

        ColumnDao columnDao = new ColumnDao();
        List<Column> localColumns = columnDao.homeQueryAllByNodeCode(nodeCode, ColumnDao.USER_LIFE);

        if (!isEmptyList(localColumns)) {
            // 本地已经有栏目
            if (!isEmptyList(netColumns)) {
                // 后台栏目有数据
                // 把本地上相应的栏目 与 网上拿下来的栏目 综合数据 （因为本地栏目带有很多标志位，还有订阅标识）
                for (Column localColumn : localColumns) {
                    for (Column netColumn : netColumns) {
                        if (localColumn.getId() == netColumn.getId()) {
                            netColumn.syncData(localColumn);
                        }
                    }
                }
                // 清除以前老数据
                columnDao.deleteByNodeCode(nodeCode, ColumnDao.USER_LIFE);
                columns = netColumns;
                columnDao.saveOrUpdate(netColumns);
            } else {
                // 后台栏目没有数据，不需要更新
                columns = localColumns;
            }
        } else {
            // 本地还没有栏目
            columns = netColumns;
            columnDao.saveOrUpdate(netColumns);
        }

        if (columns != null && columns.size() != 0) {
            Collections.sort(columns, new Comparator<Column>() {
                // 按顺序排列
                @Override
                public int compare(Column o1, Column o2) {
                    return o1.compareTo(o2);
                }
            });
        }
    }

    /**
     * 获取栏目，按本地新网上变化做比较
     */
    private List<Column> getColumnsForLocAndNet(List<Column> netColumns) {
        ColumnDao columnDao = new ColumnDao();
        SPUtils spUtils = SPUtils.getInstance("sp_life");
        // A stored version other than 3 (0 on first use) wipes this node's local columns once, and
        // saving 3 stops later calls from wiping them again.
        if (3 != spUtils.getInt("key_life_version", 0)) {
            columnDao.deleteByNodeCode(nodeCode, ColumnDao.USER_LIFE);
            spUtils.put("key_life_version", 3);
        }
        List<Column> comparedColumns = new ArrayList<>();//比较本地新网上数据得到的不一样的数据
        List<Column> mixColumns = new ArrayList<>();//网上已经不存在的本地数据
        List<Column> localColumns = columnDao.homeQueryAllByNodeCode(nodeCode, ColumnDao.USER_LIFE);// 本地栏目

        // An empty network list returns a new empty list and leaves the local table unchanged.
        if (isEmptyList(netColumns)) {
            //网上栏目无数据
            return new ArrayList<Column>();
        }
        // With no local rows, the network list is saved and returned in its own order.
        if (isEmptyList(localColumns)) {
            // 本地栏目无数据，因为是按顺序排列的，所以只需保留网上数据
            columnDao.saveOrUpdate(netColumns);
            return netColumns;
        }

        // 新增数据，即网上有，本地没有的
        for (int i = 0; i < netColumns.size(); i++) {
            Column netColumn = netColumns.get(i);
            // A search result of 0 is treated as "no local match", and only those network columns
            // are saved as new.
            int j = CollectionUtils.binarySearch(localColumns, netColumn);
            // 没有相同
            if (j == 0) {
                comparedColumns.add(netColumn);
            }

        }
        columnDao.saveOrUpdate(comparedColumns);

        // 网上已经不存在的本地数据
        for (int i = 0; i < localColumns.size(); i++) {
            Column localColumn = localColumns.get(i);
            // The same test in reverse collects local columns that the network no longer lists and
            // passes them to deleteOrUpdate.
            int v = CollectionUtils.binarySearch(netColumns, localColumn);
            if (v == 0) {
                mixColumns.add(localColumn);
            }
        }
        columnDao.deleteOrUpdate(mixColumns);
        // The result is read back from the database, so its order is the order the query returns.
        return columnDao.homeQueryAllByNodeCode(nodeCode, ColumnDao.USER_LIFE);

    }

    /**
     * Subscribed values 1 and 2 both count as subscribed; for statuses [1, 0, 2] the first and
     * third columns are returned. An empty or null input gives a new empty list.
     */
    private List<Column> getAlreadySubColumns(List<Column> netColumns) {
        // 后台栏目没有数据，不需要更新
        if (isEmptyList(netColumns)) {
            return new ArrayList<>();
        }
        List<Column> columnList = new ArrayList<>();
        for (int i = 0; i < netColumns.size(); i++) {
            Column column = netColumns.get(i);
            Integer subscribed = column.getSubscribed();
            // 本地数据库，已订阅
            if (subscribed == 1 || subscribed == 2) {
                columnList.add(column);
            }
        }
        return columnList;
    }

    // 获取已经订阅的本地栏目信息
    @Deprecated
    private List<Column> getSubColumns() {
        // 后台栏目没有数据，不需要更新
        if (isEmptyList(columns)) {
            return null;
        }
        List<Column> columnList = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            Integer subscribed = column.getSubscribed();
            // 本地数据库，已订阅
            if (subscribed == 1 || subscribed == 2) {
                columnList.add(column);
            }
        }
        return columnList;
    }

    @Subscribe
    public void onEventMainThread(final VideoEvent event) {

        if (!TextUtils.isEmpty(event.column) && columns != null) {
            // Columns are matched by name once they are loaded, and the last match sets the page.
            for (int i = 0; i < columns.size(); i++) {
                if (columns.get(i).getName().equals(event.column)) {
                    viewPager.setCurrentItem(i);
                }
            }
        }

    }

    private boolean isEmptyList(List<Column> list) {
        return (list == null || list.isEmpty());
    }

    /**
     * Two columns compare as equal only when both id and name match; every other pair gives -1.
     */
    class MyComparator implements Comparator<Column> {
        @Override
        public int compare(Column arg0, Column arg1) {
            if ((arg0.getId() - arg1.getId() == 0) && arg0.getName().equals(arg1.getName())) {
                return 0;
            }
            return -1;
        }
    }

    @Event(R.id.btn_reload)
    private void onClickReload(View view) {
        // Reloads from the start, hiding the button again until a request fails.
        requestData();
    }

    private void requestData() {
        // The reload button is hidden before the node code check, so an empty node code leaves it
        // hidden without making a request.
        reload.setVisibility(View.GONE);
        nodeCode = ConfigKeep.getNodeCode();
        if (TextUtils.isEmpty(nodeCode)) {
            L.w(TAG, "nodeCode is empty");
            return;
        }
        Api.getASH(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The user may have left before the answer came.
                if (!isAdded()) {
                    return;
                }
                try {
                    if (TextUtils.isEmpty(result)) {
                        getListChannelByType();
                    } else {
                        // The "my show" column is inserted before the list reaches the adapter, so
                        // tab 0 is always that local column.
                        List<Column> listColumn = JsonParser.listChannelByParentIdLife(result, ConfigKeep.getNodeCode());
                        setLoactionListColunm(listColumn);
                        columns = listColumn;
                        columnPagerAdapter.setTabColumns(columns);
                        columnPagerAdapter.notifyDataSetChanged();
                        // Keeps one page on each side of the current page alive.
                        viewPager.setOffscreenPageLimit(1);
                        // Binding the tab strip after notifyDataSetChanged rebuilds the tabs from
                        // the new titles.
                        tabLayout.setViewPager(viewPager);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                getListChannelByType();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });

    }

    private void getListChannelByType() {
        // Fallback request for channel type 3. Its error callback is the only place where the
        // reload button is shown again.
        Api.listChannelByType(3, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!isAdded()) {
                    return;
                }
                try {
                    List<Column> listColumn = JsonParser.listChannelByParentIdLife(result, ConfigKeep.getNodeCode());
                    setLoactionListColunm(listColumn);
                    columns = listColumn;
                    columnPagerAdapter.setTabColumns(columns);
                    columnPagerAdapter.notifyDataSetChanged();
                    viewPager.setOffscreenPageLimit(1);
                    tabLayout.setViewPager(viewPager);
                } catch (JSONException e) {
                    e.printStackTrace();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_UPDATE_SUBCRIBE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.hasExtra(SubscribeActivity.EXTRA_RESULT)) {
                        // 更新订阅信息了
                        columns = (List<Column>) data.getSerializableExtra(SubscribeActivity.EXTRA_RESULT);
                        List<Column> subColumns = getAlreadySubColumns(columns);
                        columnPagerAdapter.setTabColumns(subColumns);
                        columnPagerAdapter.notifyDataSetChanged();
                        tabLayout.setViewPager(viewPager);
                    }
                    if (data.hasExtra(SubscribeActivity.EXTRA_CURRENT_COLUMN)) {
                        // 如果已经确定当前栏目，跳转到指定的栏目
                        Column currentColumn = (Column) data.getSerializableExtra(SubscribeActivity.EXTRA_CURRENT_COLUMN);
                        if (currentColumn != null) {
                            int currentColumnId = currentColumn.getId();
                            // The search runs over columns, and the last index with a matching id
                            // sets the page.
                            for (int i = 0; i < columns.size(); i++) {
                                int columnId = columns.get(i).getId();
                                if (currentColumnId == columnId) {
                                    viewPager.setCurrentItem(i);
                                }
                            }
                        }
                    } else {
                        // Without an explicit column, the previously selected column is found
                        // again by id; if it is gone or none was selected, the first tab is shown.
                        if (columns != null && columns.size() > 0) {
                            if (currentColumn == null) {
                                viewPager.setCurrentItem(0);
                                smollToPosition(0);
                            } else {
                                int id = currentColumn.getId();
                                int pos = getIsExitInsex(id);
                                if (pos == -1) {
                                    // 找不到相对应的栏目，显示第一个
                                    viewPager.setCurrentItem(0);
                                    smollToPosition(0);
                                } else {
                                    // 维持原选中的栏目
                                    viewPager.setCurrentItem(pos);
                                    smollToPosition(pos);
                                }
                            }
                        }
                    }
                }
            } else {
                Log.i(TAG, "调用解决方案发生错误");
            }
        }
    }

    /**
     * tab自动滚动到选中位置
     */
    private void smollToPosition(final int pos) {
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.setCurrentTab(pos);
            }
        }, 100);
    }

    /**
     * Returns the index of the last column with the given id, or -1 if there is none; for ids [5,
     * 7, 7] and id 7 it returns 2.
     */
    private int getIsExitInsex(int id) {
        int currentPos = -1;
        for (int i = 0; i < columns.size(); i++) {
            int columnId = columns.get(i).getId();
            if (id == columnId) {
                currentPos = i;
                Log.e(TAG, "找到" + i);
            }

        }
        return currentPos;
    }

    private void registerReceiver() {
    }

    @Event(R.id.top_me)
    private void onClickSub(View v) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Shared by both translation animators, so this flag covers the show slide as well as the
        // hide slide.
        isMoving = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        isMoving = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public class MyScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any downward scroll (dy > 0) hides the header, but showing it needs an upward scroll
            // of more than 10 pixels (dy < -10), so small upward movements leave it hidden. The
            // flag is flipped before start so that later scroll calls do not start the same set
            // again.
            if (!isMoving && isTitleShow && (dy > 0)) {
                isTitleShow = false;
                goneSet.start();
            }else if (!isMoving && !isTitleShow && (dy < -10)) {
                isTitleShow = true;
                showSet.start();
            }

        }
    }
    /**
     * Changes the given list in place, so callers must pass a mutable list. Both branches put the
     * "my show" column first. getActivity() is used here, which is why both callers check isAdded
     * before calling it.
     */
    private void setLoactionListColunm(List<Column> listColunm) {
        if(listColunm == null){
            listColunm = new ArrayList<>();
        }

        Column myShowColumn = getColounmLocation(getActivity().getString(R.string.composite_my_shoe), LifePagerAdapter.MY_SHOW_COLUMN_ID, -1);
        if(listColunm.size() > 0){
            listColunm.add(0,myShowColumn);
        }else{
            listColunm.add(myShowColumn);
        }
    }
    /**
     * The column is built with subscribed set to 1, so getAlreadySubColumns keeps it. Its sort
     * value comes from the caller, which passes -1.
     */
    private Column getColounmLocation(String name ,int id, int sort) {
        Column column = new Column();
        column.setName(name);
        column.setType(Column.Type.NEWS);
        column.setId(id);
        column.setExistSubcolumn(false);
        column.setNodeCode(nodeCode);
        column.setSubscribed(1);
        column.setUseLocation(ColumnDao.USER_LIFE);
        column.setTag(2);
        column.setSort(sort);
        return column;
    }
}
