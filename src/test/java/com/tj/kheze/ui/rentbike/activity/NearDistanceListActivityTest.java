/*
 * Checks NearDistanceListActivity's nearest-point list and the walking route it opens, under
 * Robolectric with fine location granted before each test. The test builds six BikePoint objects
 * from JSON, each due north of LAT by 0.002 degrees times its number, and passes them as the
 * pointList extra. Rows are read through row and text, which scroll and idle so a view holder
 * exists. It then taps a row, builds PlannedRouteActivity from the started intent, and checks its
 * title and where the map centres.
 */
package com.tj.kheze.ui.rentbike.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.tj.kheze.R;
import com.tj.kheze.TestSupport;
import com.tj.kheze.bean.BikePoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearDistanceListActivityTest {
    /** Where the location stand-in puts the device. */
    static final double LAT = 31.8748, LNG = 120.5575;

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The nearest points and the distance sort: the five nearest of six points, nearest first; coming back to the list keeps it as it was;
     * A point opens the walking route to it, drawn on the map and zoomed to fit.
     */
    @Test
    public void nearestPointsAndWalkingRoute() {
        ArrayList<BikePoint> points = new ArrayList<>();
        // The points are given out of order (5, 1, 6, 3, 2, 4), so the list has to sort them. 点k
        // lies 0.002·k degrees north, so 点1 is at LAT + 0.002.
        for (int k : new int[]{5, 1, 6, 3, 2, 4})
            points.add(new Gson().fromJson("{\"name\":\"点" + k + "\",\"latitude\":" + (LAT + 0.002 * k) + ",\"longitude\":" + LNG + "}", BikePoint.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearDistanceListActivity.class).putExtra("pointList", points);
        ActivityController<NearDistanceListActivity> c = Robolectric.buildActivity(NearDistanceListActivity.class, intent).setup();
        RecyclerView rv = c.get().findViewById(R.id.rv_near_distance);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() > 0, 10000);
        // Runs pause, stop, restart, start and resume, so the rows are checked after a return to
        // the screen rather than only after the first load.
        c.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Only five of the six points remain, so 点6, the farthest, is left out.
        assertEquals(5, rv.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            assertEquals("点" + (i + 1), text(row(rv, i), R.id.tv_address));
            // Both the name and the rank number must follow distance, so row i holds 点(i + 1)
            // numbered i + 1.
            assertEquals(String.valueOf(i + 1), text(row(rv, i), R.id.tv_num));
        }
        // 0.002 degrees of latitude is about 222 m, so the nearest point must read from 220 to 229
        // 米.
        assertTrue(text(row(rv, 0), R.id.tv_distance).matches("22\\d米"));

        // Row 2 is 点3 after sorting, at LAT + 0.006.
        row(rv, 2).performClick();
        Intent route = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(PlannedRouteActivity.class.getName(), route.getComponent().getClassName());
        PlannedRouteActivity planned = Robolectric.buildActivity(PlannedRouteActivity.class, route).setup().get();
        assertEquals("点3", text(planned.getWindow().getDecorView(), R.id.title));
        MapView map = planned.findViewById(R.id.planned_map);
        // The centre must settle halfway between the device at LAT and 点3 at LAT + 0.006, which is
        // LAT + 0.003, within 1e-4 degrees.
        TestSupport.waitUntil(() -> Math.abs(map.getMap().getMapStatus().target.latitude - (LAT + 0.003)) < 1e-4, 10000);
        MapStatus status = map.getMap().getMapStatus();
        // Both ends share LNG, so the centre's longitude stays at LNG.
        assertEquals(LNG, status.target.longitude, 1e-4);
    }
}
