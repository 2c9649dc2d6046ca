/*
 * Exercises the bus screens against the local backend: searching lines, stations and destinations
 * from the three-tab home screen, and following each started intent into a freshly built activity.
 * Lists, labels and live-bus markers are then checked. Helpers wait in real time for adapters to
 * fill, lay rows out by advancing the main looper, or bind rows straight through the adapter when
 * a row need not be on screen. Clicks on xUtils-bound views go through click(), which resets the
 * library's shared last-click time by reflection so back-to-back clicks are kept. The
 * arrival-label rule is tested by invoking a private grouping method directly.
 */
package com.tj.kheze.ui.busline;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.tj.kheze.R;
import com.tj.kheze.TestSupport;
import com.tj.kheze.ui.busline.bean.ReaLTimeRouteInfo;
import com.tj.kheze.ui.busline.bean.RouteBean;
import com.tj.kheze.ui.busline.fragment.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusLineTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Before
    public void grant() {
        // Location permission is granted before each test, ahead of any screen being built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** xUtils drops @Event clicks within 300 ms (real time) of the last one: that gap is cleared first. */
    static void click(View v) throws ReflectiveOperationException {
        // The field is static on that nested handler, so null is passed as the target. Setting it
        // to 0 places the last click far in the past.
        Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        v.performClick();
    }

    /**
     * Consumes the next started intent and checks that it targets the expected screen. It then
     * builds and sets up that screen with the same intent, so its extras arrive.
     */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Polls for up to 20 s until the adapter exists and holds at least one row.
        TestSupport.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0, 20000);
        return rv;
    }

    /** Lays the row out and taps it (or its view with the id). */
    static View tap(RecyclerView rv, int position, int id) {
        // Scrolling and then idling 500 ms lets layout create the holder.
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // position must be reachable.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // An id of 0 means the row itself is tapped.
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        return row;
    }

    static View bind(RecyclerView rv, int i) {
        // Creates and binds a holder outside the list's own layout, so any position can be read
        // whether or not it is on screen.
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The latest toast's text: a plain one, or the app's own with a view. */
    static String toast() {
        // A toast without a custom view falls back to the shadow's latest plain text. Otherwise
        // the text comes from the custom view's toast_message.
        Toast t = ShadowToast.getLatestToast();
        return t == null || t.getView() == null ? ShadowToast.getTextOfLatestToast() : text(t.getView(), R.id.toast_message);
    }

    /** The bus home: taps the tab and searches there. */
    static BusLineMainActivity search(int tab, Class<? extends Fragment> page, String keyword) throws Exception {
        BusLineMainActivity home = Robolectric.buildActivity(BusLineMainActivity.class).setup().get();
        SlidingTabLayout tabs = home.findViewById(R.id.column_tab_layout);
        // The order of tabTitles fixes the indexes that callers pass: 0 for lines, 1 for stations,
        // 2 for destinations.
        assertEquals(Arrays.asList("线路", "站点", "目的地"), Arrays.asList(BusLineMainActivity.tabTitles));
        assertEquals(3, tabs.getTabCount());
        ((View) tabs.getTitleView(tab).getParent()).performClick();
        // The title's parent is the tab view that takes the click. The 500 ms idle lets the
        // selected page's fragment attach before its views are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (page.isInstance(f)) {
                ((EditText) f.getView().findViewById(R.id.et_keyword)).setText(keyword);
                // Only fragments of the requested class get the keyword and the search click. The
                // home screen is returned so the caller can follow the intent the search started.
                click(f.getView().findViewById(R.id.btn_search));
            }
        return home;
    }

    static int cars(RecyclerView stations) {
        int n = 0;
        for (int i = 0; i < stations.getAdapter().getItemCount(); i++) {
            // Each row is bound fresh from the adapter. Visibilities add to 0 when both cars show
            // and 8 when both are hidden, so only a sum of 4 counts a row.
            View row = bind(stations, i);
            // one car shown (VISIBLE 0), the other not (INVISIBLE 4)
            if (row.findViewById(R.id.iv_red_car).getVisibility() + row.findViewById(R.id.iv_blue_car).getVisibility() == View.INVISIBLE) n++;
        }
        return n;
    }

    /** Bus home; a line found by name; its stations with live buses, refresh and reverse. */
    @Test
    public void lineSearchDetailAndReverse() throws Exception {
        BusLineMainActivity home = search(0, BusLineNewsFragment.class, "1路");
        SlidingTabLayout tabs = home.findViewById(R.id.column_tab_layout);
        // Every tab's title color is checked, not just the selected tab's.
        for (int i = 0; i < tabs.getTabCount(); i++) assertNotEquals("title on the white bar", Color.WHITE, tabs.getTitleView(i).getCurrentTextColor());
        BusLineListSearchActivity found = follow(home, BusLineListSearchActivity.class);
        assertEquals("1路", text(tap(list(found, R.id.recyclerView), 0, 0), R.id.tv_lineCode));
        BusLineNewsDetailActivity detail = follow(found, BusLineNewsDetailActivity.class);
        RecyclerView stations = list(detail, R.id.bus_line_list);
        TextView start = detail.findViewById(R.id.tv_start);
        assertEquals("火车站", start.getText().toString());
        assertEquals("首末班车时间:06:00→21:00", text(detail.getWindow().getDecorView(), R.id.tv_time));
        assertEquals(5, stations.getAdapter().getItemCount());
        // Waits until live-bus data marks at least one station row with exactly one car.
        TestSupport.waitUntil(() -> cars(stations) > 0, 20000);
        // The refresh shows a dialog. Its dismissal marks the reload as done, and the station
        // count must stay at 5.
        click(detail.findViewById(R.id.tv_change_fresh));
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000);
        assertEquals(5, stations.getAdapter().getItemCount());
        // Reversing swaps the ends: 汽车总站 becomes the start and the first station row, numbered 1,
        // while 火车站 becomes the end.
        click(detail.findViewById(R.id.tv_change_direction));
        TestSupport.waitUntil(() -> "汽车总站".equals(start.getText().toString()), 20000);
        assertEquals("1 汽车总站", text(bind(stations, 0), R.id.tv_bus_name));
        assertEquals("火车站", text(detail.getWindow().getDecorView(), R.id.tv_end));
    }

    /** A station found by name; its lines grouped by next station with arrival labels; a line opens. */
    @Test
    public void stationSearchDetailOpensLine() throws Exception {
        BusLineMainActivity home = search(1, BusStationNewsFragment.class, "人民广场");
        BusStationListSearchActivity found = follow(home, BusStationListSearchActivity.class);
        tap(list(found, R.id.recyclerView), 0, R.id.tv_station);
        BusStationNewsDetailActivity detail = follow(found, BusStationNewsDetailActivity.class);
        RecyclerView groups = list(detail, R.id.recyclerView);
        assertEquals("人民广场", text(detail.getWindow().getDecorView(), R.id.routename));
        // Row 0 is a group header showing the next station and its line count. Row 1, the first
        // line inside that group, starts the line screen when tapped.
        View group = tap(groups, 0, 0);
        assertEquals("市立医院", text(group, R.id.statename));
        assertEquals("共有2条线路经过", text(group, R.id.tv_line_count));
        View line = tap(groups, 1, 0);
        // The label must take one of three forms, and the backend's live data decides which one.
        assertTrue(text(line, R.id.tv_show_line).matches("即将到站|最近一辆车距离\\d+站|尚未发车"));
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals("人民广场", open.getStringExtra("bus_title"));
        // The started intent carries the station name as the title and the route whose name the
        // tapped row shows.
        assertEquals(text(line, R.id.tv_line_code), ((RouteBean) open.getSerializableExtra("bus")).getRouteName());
    }

    /** Rule: the label from the first recent stop count (1 arriving, n: n-1 stops, -1 not departed). */
    @Test
    @SuppressWarnings("unchecked")
    public void arrivalLabels() throws Exception {
        // Three routes with first stop counts of 1, 4 and -1 and next stations S1, S4 and S-1, so
        // each lands in its own group.
        List<ReaLTimeRouteInfo> infos = new ArrayList<>();
        for (int count : new int[]{1, 4, -1}) {
            ReaLTimeRouteInfo info = new ReaLTimeRouteInfo();
            info.setNextStation("S" + count);
            info.setRoute(new RouteBean());
            // The second count, count + 2, is always larger, so the expected labels show that only
            // the first count decides the label.
            info.setListRecentThree(Arrays.asList(count, count + 2));
            infos.add(info);
        }
        Method group = BusStationNewsDetailActivity.class.getDeclaredMethod("getListRoute", List.class);
        group.setAccessible(true);
        // The private grouping method is invoked on an activity that was built but never set up.
        Map<String, List<RouteBean>> byNext = (Map<String, List<RouteBean>>) group.invoke(
                Robolectric.buildActivity(BusStationNewsDetailActivity.class).get(), infos);
        assertEquals("即将到站", byNext.get("S1").get(0).getDistanceLabel());
        // A first count of 4 yields 3 stops, because the label shows the count minus one.
        assertEquals("最近一辆车距离3站", byNext.get("S4").get(0).getDistanceLabel());
        assertEquals("尚未发车", byNext.get("S-1").get(0).getDistanceLabel());
    }

    /** rtnCode 999999 shows rtnMsg on the line detail screen. */
    @Test
    public void unknownLineShowsRtnMsg() throws Exception {
        RouteBean gone = new RouteBean();
        // The detail screen is expected to toast the backend's message for this route id.
        gone.setRouteID("R404");
        Robolectric.buildActivity(BusLineNewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusLineNewsDetailActivity.class).putExtra("bus", gone)).setup();
        TestSupport.waitUntil(() -> "线路不存在".equals(toast()), 20000);
    }

    /** A destination found by name and picked gives transit plans from here, with bus and walking steps. */
    @Test
    public void destinationTransitPlans() throws Exception {
        // Searches on the destination tab and picks the first match, then waits for the plans
        // list. The loading layout must be hidden once that list fills.
        BusLineDesSearchActivity found = follow(search(2, DestinationFragment.class, "火车站"), BusLineDesSearchActivity.class);
        assertEquals("火车站", text(tap(list(found, R.id.recyclerView), 0, 0), R.id.tv_station));
        POIDetailActivity plans = follow(found, POIDetailActivity.class);
        RecyclerView routes = list(plans, R.id.rv_list);
        assertEquals(View.GONE, plans.findViewById(R.id.loading_layout).getVisibility());
        assertTrue(text(tap(routes, 0, 0), R.id.statename).contains("1路"));
        View bus = tap(routes, 2, 0);
        assertTrue(text(bus, R.id.statename).startsWith("乘坐1路"));
        assertEquals(R.drawable.x_ic_trans_bus, shadowOf(((ImageView) bus.findViewById(R.id.iv_ic_route)).getDrawable()).getCreatedFromResId());
    }
}
