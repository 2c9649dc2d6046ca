/*
 * Drives the news tab and the screens reached from it under Robolectric, against BackendServer.
 * The backend is started once for the class and restarted only around the network-error test.
 * Tests build activities with Robolectric, click views, then poll with until, which advances the
 * main looper's clock in 50 ms steps so callbacks posted by network replies run on the test
 * thread. Helpers flatten view trees into pipe-joined text (shown, tabs), so one assertion can
 * compare a whole strip or row. Reflection reaches private state in SmartRefreshLayout,
 * HomeHotFragment and the backend store. Because tests share the application and its stored data,
 * device() resets connectivity, permissions and saved columns before each one.
 */
package com.tj.kheze.modules;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tj.kheze.R;
import com.tj.kheze.TestSupport;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Column;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Page;
import com.tj.kheze.db.ColumnDao;
import com.tj.kheze.ui.basic.MainActivity;
import com.tj.kheze.ui.home.CityFragment;
import com.tj.kheze.ui.home.HomeColumnMoreActivity;
import com.tj.kheze.ui.home.HomeFragment;
import com.tj.kheze.ui.home.HomeHotFragment;
import com.tj.kheze.ui.home.adapter.HomeHotAdapter;
import com.tj.kheze.ui.home.entity.HomeHotEntity;
import com.tj.kheze.ui.hotActivity.HotEventsActivity;
import com.tj.kheze.ui.life.LifeFragment;
import com.tj.kheze.ui.life.adapter.LifePagerAdapter;
import com.tj.kheze.ui.myshow.fragment.ColumnMyshowFragment;
import com.tj.kheze.ui.news.ImagesActivity;
import com.tj.kheze.ui.news.NewsDetailActivity;
import com.tj.kheze.ui.news.NewsListFragment;
import com.tj.kheze.ui.EventsKit;
import com.tj.kheze.ui.politics.CorrelationActivity;
import com.tj.kheze.ui.search.activity.SearchActivity;
import com.tj.kheze.ui.video.activity.VideoDetailOneActivity;
import com.tj.kheze.ui.video.fragment.VideoListFragment;
import com.tj.kheze.ui.weather.activity.WeatherActivity;
import com.tj.kheze.utils.BizUtils;
import com.tj.tjbase.bean.Node;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.common.Callback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The 资讯 tab (its columns, lists and reading an article) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CompositeFragmentTest {
    /**
     * The one application instance shared by every test; stored preferences, sent broadcasts and
     * started-activity queues accumulate on it across a test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs once before any test; every Api call and screen load in the class depends on this
     * backend being up.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Before
    public void device() {
        // Sent sticky, so receivers registered later during activity setup still receive it at
        // registration time.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Granted up front so permission checks in the screens under test pass without any request
        // step.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // Deletes the columns saved for this node, so each test gets the server's default column
        // order rather than one saved by an earlier test such as the subscribe test.
        new ColumnDao().deleteByNodeCode(ConfigKeep.getNodeCode());
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due, including
     * delayed posts.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the looper (clock included) until the condition holds. */
    private static void until(BooleanSupplier condition) {
        // Each poll first idles 50 ms, so work queued by an earlier reply can run before the
        // condition is checked again; TestSupport.waitUntil is given a limit of 20000.
        TestSupport.waitUntil(() -> {
            idle(50);
            return condition.getAsBoolean();
        }, 20000);
    }

    /** An @Event click: xUtils drops one that comes within 300 ms (wall clock) of the last. */
    private static void tap(View v) {
        try {
            // A real sleep is needed because idle only advances the looper's clock, while the
            // xUtils click guard compares wall-clock time.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // Turns the checked interruption into a test failure, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
        v.performClick();
    }

    private static String shown(View v) {
        // An invisible view contributes nothing and its children are skipped too, so a GONE
        // empty-state layout yields "".
        if (v.getVisibility() != View.VISIBLE) return "";
        // Depth-first: a visible group holding TextViews "a" and "b" yields "a|b|", which is why
        // assertions end expected texts with "|".
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += shown(((ViewGroup) v).getChildAt(i));
        return s;
    }

    private static View row(RecyclerView rv, int pos) {
        // Scrolling first matters because findViewHolderForAdapterPosition finds only rows that
        // are laid out; without the scroll and idle, a far row would give null and the call would
        // throw NullPointerException.
        rv.scrollToPosition(pos);
        idle(100);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static View rowWith(RecyclerView rv, String text) {
        // Scans every adapter position in order and returns the first row whose flattened text
        // contains the given text; a match calls row twice, and a scan with no match fails the
        // test.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) if (shown(row(rv, i)).contains(text)) return row(rv, i);
        throw new AssertionError("no row " + text);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Takes the intent from the queue of activities started by from, so each started activity
        // can be followed only once; the class name must match exactly.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the returned activity is already showing its
        // first state.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static FragmentActivity host(Fragment f) {
        // A bare FragmentActivity host; commitNow makes the fragment's view exist by the time this
        // returns.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    private static <T extends Fragment> T frag(FragmentActivity a, Class<T> cls) {
        // Looks only at the fragments the activity's support manager lists and returns the first
        // instance of cls, failing if none is there.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls);
    }

    /** The main screen, on its 资讯 tab once the columns have come. */
    private static MainActivity main() {
        // Builds a fresh MainActivity each call, so a second call in one test reads column order
        // from what was stored, not from the earlier instance.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(0).view.performClick();
        // Columns arrive asynchronously; any title at all means the strip has been filled.
        until(() -> tabs(main).length() > 0);
        return main;
    }

    private static String tabs(MainActivity main) {
        return tabs((SlidingTabLayout) frag(main, CompositeFragment.class).getView().findViewById(R.id.column_tab_layout));
    }

    private static String tabs(SlidingTabLayout tabs) {
        String s = "";
        // A strip with 热点 and 要闻 yields "热点|要闻|".
        for (int i = 0; i < tabs.getTabCount(); i++) s += tabs.getTitleView(i).getText() + "|";
        return s;
    }

    /**
     * getDeclaredField looks only at c itself, so c must be the class that declares the field, not
     * a subclass.
     */
    private static Object field(Object o, Class<?> c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean noMore(SmartRefreshLayout layout) {
        // Reads SmartRefreshLayout's flag that is set once loading has reported there is no more
        // data.
        return (boolean) field(layout, SmartRefreshLayout.class, "mFooterNoMoreData");
    }

    /** What the layout does when the list is pulled up at its end. */
    private static void loadMore(SmartRefreshLayout layout) {
        // Calling load-more after the end was reported would be meaningless, so this fails first;
        // then it invokes the registered listener directly instead of simulating a pull gesture.
        assertFalse(noMore(layout));
        ((OnLoadMoreListener) field(layout, SmartRefreshLayout.class, "mLoadMoreListener")).onLoadMore(layout);
    }

    private static String call(Consumer<Callback.CommonCallback<String>> request) {
        // Hands an Answer callback to the request and returns what answer.await() yields, letting
        // tests call Api methods directly.
        TestSupport.Answer answer = new TestSupport.Answer();
        request.accept(answer);
        return answer.await();
    }

    @Test
    public void newsTabShowsSubscribedColumnsHotFirstAndSwitches() {
        MainActivity main = main();
        // Six subscribed columns, with the hot column first.
        assertEquals("热点|要闻|本地|视频|音频|沙洲号|", tabs(main));
        View pager = frag(main, CompositeFragment.class).getView().findViewById(R.id.column_view_pager);
        assertTrue(frag(main, HomeHotFragment.class).isVisible());
        // The vote title is not on the hot page; it appears only after switching to the third tab.
        assertFalse(shown(pager).contains("投票：最美志愿者评选"));
        SlidingTabLayout tabs = frag(main, CompositeFragment.class).getView().findViewById(R.id.column_tab_layout);
        ((View) tabs.getTitleView(2).getParent()).performClick();
        until(() -> shown(pager).contains("投票：最美志愿者评选"));
        // the 视频 column (type 6) is a video list
        ((View) tabs.getTitleView(3).getParent()).performClick();
        // Picking the fourth tab must add a VideoListFragment to the activity's manager.
        until(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VideoListFragment));
        // the subscribe screen opens on the column of the tab shown, past the unsubscribed 政务
        ((View) tabs.getTitleView(5).getParent()).performClick();
        tap(frag(main, CompositeFragment.class).getView().findViewById(R.id.img_sub_channel));
        // getIntExtra defaults to 0, so a missing extra fails as well as a wrong value.
        assertEquals(-5, shadowOf(main).getNextStartedActivity().getIntExtra("selectcolumnid", 0));
    }

    @Test
    public void columnsReloadAfterNetworkError() {
        // With the backend stopped, the column request fails and the reload button becomes
        // visible; finally restarts it even if the wait times out, so later tests still have a
        // backend.
        BackendServer.stop();
        View reload;
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            reload = frag(main, CompositeFragment.class).getView().findViewById(R.id.btn_reload);
            until(() -> reload.getVisibility() == View.VISIBLE);
        } finally {
            TestSupport.startBackend();
        }
        tap(reload);
        // main is local to the try block, so the activity is recovered from the button's context;
        // the button must hide and the strip must be filled again.
        until(() -> reload.getVisibility() == View.GONE && tabs((MainActivity) reload.getContext()).startsWith("热点|要闻"));
    }

    @Test
    public void subscribeReorderAndPickColumnsKeptAcrossStarts() {
        MainActivity main = main();
        View composite = frag(main, CompositeFragment.class).getView();
        SlidingTabLayout strip = composite.findViewById(R.id.column_tab_layout);
        ((View) strip.getTitleView(3).getParent()).performClick();
        tap(composite.findViewById(R.id.img_sub_channel));
        Intent request = shadowOf(main).getNextStartedActivity();
        // The fourth tab, 视频, has column id 103 (the same id columnMorePagesToTheEnd uses for 视频).
        assertEquals(103, request.getIntExtra("selectcolumnid", 0));
        SubscribeActivity sub = Robolectric.buildActivity(SubscribeActivity.class, request).setup().get();
        RecyclerView mine = sub.findViewById(R.id.rv_my_channel), more = sub.findViewById(R.id.rv_more_channel);
        assertEquals("热点|要闻|本地|视频|音频|沙洲号|", shown(mine));
        // Trace of the expected strip: adding the first unsubscribed column gives
        // 热点|要闻|本地|视频|音频|沙洲号|政务; the move from 1 to 2 swaps 要闻 and 本地; in edit mode, tapping row 3
        // (视频) removes it, which leaves the order asserted below.
        row(more, 0).performClick();
        // A move involving position 0 is refused, while 1 to 2 succeeds.
        assertFalse(sub.moveColumn(0, 1));
        assertTrue(sub.moveColumn(1, 2));
        tap(sub.findViewById(R.id.tv_edit));
        row(mine, 3).performClick();
        sub.onBackPressed();
        // Hands the subscribe screen's result back to main as its activity result, which is what
        // rebuilds the strip.
        shadowOf(main).receiveResult(request, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        assertEquals("热点|本地|要闻|音频|沙洲号|政务|", tabs(main));
        // 视频, the tab shown, was unsubscribed: back to the first tab
        assertEquals(0, ((ViewPager) composite.findViewById(R.id.column_view_pager)).getCurrentItem());

        // A fresh MainActivity shows the same order, so the change was saved; device() clears
        // saved columns only before a test.
        main = main();
        assertEquals("热点|本地|要闻|音频|沙洲号|政务|", tabs(main));
        tap(frag(main, CompositeFragment.class).getView().findViewById(R.id.img_sub_channel));
        request = shadowOf(main).getNextStartedActivity();
        sub = Robolectric.buildActivity(SubscribeActivity.class, request).setup().get();
        // Without edit mode, tapping row 3 picks that column; the result is read right after the
        // click, and the pager must land on item 3.
        row((RecyclerView) sub.findViewById(R.id.rv_my_channel), 3).performClick();
        shadowOf(main).receiveResult(request, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        assertEquals(3, ((ViewPager) frag(main, CompositeFragment.class).getView().findViewById(R.id.column_view_pager)).getCurrentItem());
    }

    @Test
    public void searchFindsContentsByKeyword() {
        MainActivity main = main();
        tap(frag(main, CompositeFragment.class).getView().findViewById(R.id.img_search));
        SearchActivity search = follow(main, SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        ((EditText) search.findViewById(R.id.et_search)).setText("牡丹");
        tap(search.findViewById(R.id.tv_search));
        until(() -> list.getAdapter().getItemCount() > 0);
        // Only rows currently laid out (getChildCount) are checked, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++)
            assertTrue(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString().contains("牡丹"));
        EditText box = search.findViewById(R.id.et_search);
        box.setText("无此词");
        // The keyboard's search action must run the same search as the button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> shown(search.findViewById(R.id.layout_no_data)).contains("没有找到“无此词”相关的内容"));
        // A search with no results must also empty the list, not only show the message.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void weatherBadgeShowsTodayAndOpensWeather() {
        MainActivity main = main();
        View composite = frag(main, CompositeFragment.class).getView();
        ImageView badge = composite.findViewById(R.id.view_weather);
        // Waits for the weather reply to set the badge from the expected mipmap resource.
        until(() -> shadowOf(badge.getDrawable()).getCreatedFromResId() == R.mipmap.shinyv1);
        tap(composite.findViewById(R.id.ll_wea));
        follow(main, WeatherActivity.class);
    }

    @Test
    public void hotFeedShowsBlocksAndOpensThem() {
        MainActivity main = main();
        RecyclerView feed = frag(main, HomeHotFragment.class).getView().findViewById(R.id.recyclerView);
        HomeHotAdapter adapter = (HomeHotAdapter) feed.getAdapter();
        until(() -> adapter.getData().size() > 0);
        List<Integer> types = new ArrayList<>();
        for (HomeHotEntity e : adapter.getData()) types.add(e.getItemType());
        // One expected item type per block of the hot feed, in order.
        assertEquals(List.of(-1, -3, -279, -279, -279, -279, -3, -277), types);
        // Row 2 has type -279, and tapping it must open the video detail for that row's content
        // id.
        row(feed, 2).performClick();
        assertEquals(adapter.getData().get(2).getmContent().getId(),
                follow(main, VideoDetailOneActivity.class).getIntent().getIntExtra(VideoDetailOneActivity.EXTRA_ID, 0));
        // Row 1 has type -3, and its text_more link opens the column-more screen titled with that
        // column's name.
        row(feed, 1).findViewById(R.id.text_more).performClick();
        HomeColumnMoreActivity more = follow(main, HomeColumnMoreActivity.class);
        assertEquals("视频", ((TextView) more.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void everyHotBlockTypeBindsColumnContents() {
        // Contents from columns 101 and 103 are pooled so each block type has real data to bind.
        List<Content> cs = JsonParser.getColumnHomePageData(call(cb -> Api.getColumnHomePageData(101, new Page(), cb)));
        cs.addAll(JsonParser.getColumnHomePageData(call(cb -> Api.getColumnHomePageData(103, new Page(), cb))));
        Column column = new Column();
        column.setName("栏目");
        List<HomeHotEntity> rows = new ArrayList<>();
        for (int t : new int[]{-1, -2, -3, -160, -170, 19, 20, 15, 14, 28, -14, 12, 30, 9, 29, 7, 6, 24, 8, 11, 10, -277, 23, 5, 21, 4, 22, -279, 132, 13, 1, 3, 300, 601}) {
            // Picks contents round-robin: the third row takes cs.get(2 % cs.size()); an empty pool
            // would throw ArithmeticException here.
            Content c = cs.get(rows.size() % cs.size());
            // Type -3 gets the column-title constructor; -1, -2, 13 and 132 get the whole content
            // list; every other type gets one content three times.
            rows.add(t == -3 ? new HomeHotEntity(t, 1, column, true) : t == -1 || t == -2 || t == 13 || t == 132
                    ? new HomeHotEntity(t, 1, cs) : new HomeHotEntity(t, 1, c, c, c));
        }
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(new HomeHotAdapter(rows));
        a.setContentView(rv);
        // Scrolling to each row forces it to bind; a type that fails to bind throws here.
        for (int i = 0; i < rows.size(); i++) assertNotNull(row(rv, i));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void galleryPairsTakeTwoItemsPerRow() throws Exception {
        // Lenient JSON with unquoted keys: one column of style 8 holding six contents of type 6.
        List<Column> columns = JsonParser.getHomePageData("{suc:1,data:{list:[{templateStyle:{style:'8'},contents:["
                + "{id:1,contentType:6},{id:2,contentType:6},{id:3,contentType:6},{id:4,contentType:6},{id:5,contentType:6},{id:6,contentType:6}]}]}}");
        HomeHotFragment hot = new HomeHotFragment();
        // The private filler is invoked on a fragment that is never attached, so only its data
        // mapping is under test.
        Method fill = HomeHotFragment.class.getDeclaredMethod("setHomeEntityData", List.class);
        fill.setAccessible(true);
        fill.invoke(hot, columns);
        List<HomeHotEntity> rows = (List<HomeHotEntity>) field(hot, HomeHotFragment.class, "mData");
        List<Content> cs = columns.get(0).getContents();
        // Six contents pair into three rows: row i holds contents 2i and 2i+1, so row 1 holds ids
        // 3 and 4.
        assertEquals(3, rows.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(8, rows.get(i).getItemType());
            assertSame(cs.get(2 * i), rows.get(i).getContent1());
            assertSame(cs.get(2 * i + 1), rows.get(i).getContent2());
        }
    }

    @Test
    public void columnMorePagesToTheEnd() {
        Column column = new Column();
        column.setId(103);
        column.setName("视频");
        HomeColumnMoreActivity more = Robolectric.buildActivity(HomeColumnMoreActivity.class,
                new Intent(app, HomeColumnMoreActivity.class).putExtra("column", column)).setup().get();
        HomeHotAdapter adapter = (HomeHotAdapter) ((RecyclerView) more.findViewById(R.id.recyclerView)).getAdapter();
        SmartRefreshLayout refresh = more.findViewById(R.id.refreshLayout);
        // Pages of ten: 10, then 20, then 23. A short page of three does not yet end the list,
        // since loadMore first asserts the end flag is still false; only the next load sets it.
        until(() -> adapter.getData().size() == 10);
        loadMore(refresh);
        until(() -> adapter.getData().size() == 20);
        loadMore(refresh);
        until(() -> adapter.getData().size() == 23);
        loadMore(refresh);
        until(() -> noMore(refresh));
        row((RecyclerView) more.findViewById(R.id.recyclerView), 0).performClick();
        // Tapping a row of this video column opens the video detail screen.
        follow(more, VideoDetailOneActivity.class);
    }

    @Test
    public void columnNewsListShowsSliderSelfMediaAndVideoLikeShare() {
        MainActivity main = main();
        NewsListFragment news = frag(main, NewsListFragment.class);
        RecyclerView list = news.getView().findViewById(R.id.recyclerView);
        // The first NewsListFragment in main is the hot column's list.
        until(() -> list.getAdapter().getItemCount() > 20);
        // Row 0 carries the slider title and row 5 the self-media name.
        assertTrue(shown(row(list, 0)).contains("|全市重点项目建设推进会召开|"));
        assertTrue(shown(row(list, 5)).contains("城市观察|"));

        FragmentActivity a = host(NewsListFragment.newInstance(103));
        RecyclerView videos = a.findViewById(R.id.recyclerView);
        until(() -> videos.getAdapter().getItemCount() == 20);
        TextView zan = row(videos, 0).findViewById(R.id.video_zan);
        // The like count is parsed before clicking: a shown 7 must become "8" once the like reply
        // is bound.
        int likes = Integer.parseInt(zan.getText().toString());
        zan.performClick();
        until(() -> ((TextView) row(videos, 0).findViewById(R.id.video_zan)).getText().equals(String.valueOf(likes + 1)));
        row(videos, 0).findViewById(R.id.video_share).performClick();
        // Share opens a dialog, checked through the latest one Robolectric saw.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newsListPagesDropsRepeatsAndEnds() throws Exception {
        FragmentActivity a = host(NewsListFragment.newInstance(102));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() == 20);
        // a new content on top moves the last of page one onto page two
        Object store = BackendServer.start().store();
        Method add = store.getClass().getDeclaredMethod("add", String.class, JsonObject.class), all = store.getClass().getDeclaredMethod("list", String.class);
        add.setAccessible(true);
        all.setAccessible(true);
        // A publish time far in the future, so the new content sorts ahead of everything on page
        // one.
        JsonObject fresh = com.google.gson.JsonParser.parseString("{columnId:102,contentType:5,title:'插播',publishTime:'2099-01-01 00:00:00'}").getAsJsonObject();
        add.invoke(store, "contents", fresh);
        try {
            SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
            loadMore(refresh);
            until(() -> list.getAdapter().getItemCount() == 23);
            loadMore(refresh);
            until(() -> noMore(refresh));
            // After the end is reached the count must still be 23, so the repeated item is not
            // added twice.
            assertEquals(23, list.getAdapter().getItemCount());
        } finally {
            ((List<?>) all.invoke(store, "contents")).remove(fresh);
        }
    }

    @Test
    public void missingColumnAsksLifeTabsToReload() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LifePagerAdapter adapter = new LifePagerAdapter(a.getSupportFragmentManager(), a);
        Column gone = new Column();
        // Id 999 names a column the backend does not serve.
        gone.setId(999);
        adapter.setTabColumns(List.of(gone));
        // A one-element array lets the lambda set a flag, since captured locals must be
        // effectively final.
        boolean[] asked = {false};
        adapter.setmColumnNoExitListener(() -> asked[0] = true);
        // Attaching the first tab's fragment makes it load its column, which should call the
        // listener when the column is missing.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, adapter.getItem(0)).commitNow();
        until(() -> asked[0]);
    }

    @Test
    public void portalShowsGridAndColumns() {
        FragmentActivity a = host(HomeFragment.newInstance(0));
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        // The portal must show four rows: the grid first, then columns.
        until(() -> rows.getAdapter().getItemCount() == 4);
        GridView grid = row(rows, 0).findViewById(R.id.grid_price);
        assertTrue(shown(grid).startsWith("新闻|"));
        // Clicking grid position 6 requires at least seven laid-out children; that entry opens
        // HotEventsActivity.
        grid.performItemClick(grid.getChildAt(6), 6, 6);
        follow(a, HotEventsActivity.class);
        assertTrue(shown(row(rows, 1)).startsWith("要闻|"));
        row(rows, 1).findViewById(R.id.text_more).performClick();
        follow(a, HomeColumnMoreActivity.class);
    }

    @Test
    public void switchingCityLogsOut() {
        // "%08d" pads to eight digits: a remainder of 42 gives "13900000042", an 11-digit number
        // that is new on each run so registration does not hit an existing account.
        String phone = String.format("139%08d", System.nanoTime() / 1000 % 100_000_000), node = ConfigKeep.getNodeCode();
        call(cb -> Api.getAuthCode(phone, node, cb));
        // Registration uses the SMS code BackendServer recorded for that phone.
        call(cb -> Api.memberRegister(phone, "secret1", node, BackendServer.smsCode(phone), "", cb));
        JsonParser.memberLogin(call(cb -> Api.memberLogin(phone, "secret1", cb)));
        assertTrue(User.isAlreadyLogined());

        CityFragment city = new CityFragment();
        List<Node> picked = new ArrayList<>();
        city.setOnSelectCityListener(picked::add);
        host(city);
        GridView grid = city.getView().findViewById(R.id.city_grid);
        until(() -> grid.getChildCount() == 3);
        assertEquals("菏泽|牡丹区|曹县|", shown(grid));
        // Picking the first city keeps the session, while picking the third (曹县) logs out; both
        // picks reach the listener, so picked.get(1) is 曹县.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(User.isAlreadyLogined());
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertFalse(User.isAlreadyLogined());
        assertEquals("曹县", picked.get(1).getName());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast sent must announce the city change.
        assertEquals(CityFragment.ACTION_CITY_CHANGE, sent.get(sent.size() - 1).getAction());
        TextView located = city.getView().findViewById(R.id.btn_current_location);
        until(() -> !located.getText().toString().startsWith("正在定位"));
        tap(located);
        // Tapping the located city must not call the listener again, so the count stays at 2.
        assertEquals(2, picked.size());
    }

    @Test
    public void lifeTabsStartWithMyShow() {
        LifeFragment life = new LifeFragment();
        host(life);
        SlidingTabLayout tabs = life.getView().findViewById(R.id.column_tab_layout);
        until(() -> tabs.getTabCount() == 3);
        assertEquals("我秀|便民|美食|", tabs(tabs));
        // The first child fragment must be the 我秀 page.
        assertTrue(life.getChildFragmentManager().getFragments().get(0) instanceof ColumnMyshowFragment);
        ((View) tabs.getTitleView(1).getParent()).performClick();
        until(() -> shown(life.getView().findViewById(R.id.column_view_pager)).contains("夏季用电安全提示"));
    }

    @Test
    public void specialOpensWithItsContents() {
        // Starts the special's screen from the application context, hence the intent is read from
        // the application's queue.
        EventsKit.openContent(1008);
        CorrelationActivity a = Robolectric.buildActivity(CorrelationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // shown adds pipes after each text; they are removed to compare the header as one string.
        assertEquals("专题：乡村振兴进行时", shown(a.findViewById(R.id.userHeaderText)).replace("|", ""));
        RecyclerView list = a.findViewById(R.id.correlation_list);
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("合作社带动村民增收", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        row(list, 0).performClick();
        follow(a, NewsDetailActivity.class);
    }

    @Test
    public void articleFromListReadGreyedAndLinkCopied() throws Exception {
        FragmentActivity a = host(NewsListFragment.newInstance(101, 1));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() > 20);
        rowWith(list, "牡丹文化旅游节开幕").performClick();
        NewsDetailActivity article = follow(a, NewsDetailActivity.class);
        // The article body arrives asynchronously; this waits until it is bound.
        until(() -> shown(article.findViewById(R.id.tv_body)).equals("各地游客齐聚赏花。|"));
        assertTrue(shown(article.findViewById(R.id.tv_title)).startsWith("牡丹文化旅游节开幕"));
        tap(article.findViewById(R.id.btn_share));
        View copy = ShadowDialog.getLatestDialog().findViewById(R.id.copy_link);
        assertTrue(copy.isShown());
        copy.performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must contain the share page path plus an id query.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("/share/content.html?id="));

        BizUtils.ReadCacheHashList cache = BizUtils.getReadCacheHashList();
        ((SharedPreferences) field(cache, cache.getClass(), "sp")).edit().putLong("7", System.currentTimeMillis() - 8 * 86_400_000L).commit();
        cache.removeFormerlyTimeData();
        assertFalse(cache.contains(7));
        // Rebinding the rows makes the list re-read the read cache before the title color is
        // checked.
        list.getAdapter().notifyDataSetChanged();
        TextView title = rowWith(list, "牡丹文化旅游节开幕").findViewById(R.id.tv_title);
        assertEquals(app.getResources().getColor(R.color.base_subtitle_color), title.getCurrentTextColor());

        rowWith(list, "图集：城市新貌").performClick();
        ImagesActivity gallery = follow(a, ImagesActivity.class);
        // The gallery opens on its first of three images.
        until(() -> shown(gallery.findViewById(R.id.tv_index)).equals("1/3|"));
    }
}
