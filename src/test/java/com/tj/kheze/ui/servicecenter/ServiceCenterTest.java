/*
 * Opens MainActivity under Robolectric, with its permissions granted and the backend started once
 * for the class. It switches to the fourth tab, checks the service center's list, and checks which
 * screen each row starts. serviceTab clicks the tab, finds the ServiceCenterFragment and waits for
 * its list to fill; tap scrolls, idles 500 ms and clicks a row; opened returns the class of the
 * next started activity. The second test builds PoliticsServiceActivity from the intent the list
 * started. It then reuses PoliticsServiceTest's grid and tapCard to follow the hotline shortcut
 * back to MainActivity.
 */
package com.tj.kheze.ui.servicecenter;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tj.kheze.R;
import com.tj.kheze.TestSupport;
import com.tj.kheze.ui.basic.MainActivity;
import com.tj.kheze.ui.busline.BusLineMainActivity;
import com.tj.kheze.ui.colorfulbar.StationListActivity;
import com.tj.kheze.ui.politicsservice.PoliticsServiceActivity;
import com.tj.kheze.ui.politicsservice.PoliticsServiceTest;
import com.tj.kheze.ui.web.VolServiceActivity;
import com.tj.kheze.ui.web.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceCenterTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    /** Lays the list out at the position and taps that row, as a user would. */
    static View tap(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // 500 ms of main-looper time lets the list bind the row after scrolling; otherwise
        // findViewHolderForAdapterPosition returns null and itemView throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        return row;
    }

    static RecyclerView serviceTab(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        // Clicks the tab's own view, so the switch goes through TabLayout as a user tap would.
        tabs.getTabAt(3).view.performClick();
        RecyclerView rv = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ServiceCenterFragment) rv = f.getView().findViewById(R.id.recyclerView);
        // rv is reassigned in the loop, so it is copied into a local the lambda can capture, as
        // Java only allows effectively final locals there.
        RecyclerView list = rv;
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0, 20000);
        return list;
    }

    static String opened(MainActivity main) {
        // Robolectric hands each recorded start out once, so calls must follow the taps in the
        // same order.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** 服务 tab → banner and the services of serverCenterList; tapping one opens its screen. */
    @Test
    public void serviceTabListsAndOpensServices() {
        // Granted before setup so MainActivity already holds them when it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = serviceTab(main);
        // banner, then each category header followed by its services
        assertEquals(13, list.getAdapter().getItemCount());
        // Position 5 is the bus lookup row; its name is read from the row that tap returns, and
        // its click must start BusLineMainActivity.
        View bus = tap(list, 5);
        assertEquals("公交查询", ((TextView) bus.findViewById(R.id.tv_service_name)).getText().toString());
        assertEquals(BusLineMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Position 0 is the banner, which opens the service page in WebActivity.
        tap(list, 0);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getDataString().endsWith("/h5/service.html"));
    }

    /** The tab reaches 政服务, 志愿服务 and 五彩沙洲; 政服务's 市民热线 brings the user back to the 问政 tab. */
    @Test
    public void serviceTabReachesCityServicesAndTheirHotline() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = serviceTab(main);
        // Positions 11, 12 and 10 are the last three of the 13 rows, opening the volunteer page,
        // the stations and the city services grid.
        tap(list, 11);
        assertEquals(VolServiceActivity.class.getName(), opened(main));
        tap(list, 12);
        assertEquals(StationListActivity.class.getName(), opened(main));
        tap(list, 10);
        // Robolectric only records the start, so the grid screen is built from that intent and
        // destroyed at the end because nothing else owns it.
        ActivityController<PoliticsServiceActivity> services = Robolectric.buildActivity(PoliticsServiceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView grid = PoliticsServiceTest.grid(services.get());
        // The hotline entry's intent targets MainActivity, and main's pager must then show page 2.
        assertEquals(MainActivity.class.getName(), PoliticsServiceTest.tapCard(grid, "市民热线").getComponent().getClassName());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
        services.destroy();
    }
}
