/*
 * Drives ParkingActivity under Robolectric against the backend that TestSupport starts once for
 * the class. Taps are made by turning a map coordinate into a screen point, and the popup's fields
 * are read through pop. The test keeps tapping the free park until its popup appears, because
 * markers arrive later than setup. It then checks the popup's fields and layout, taps the full
 * park so the same popup shows it, and clicks go to inspect the intent sent to
 * PlannedRouteActivity.
 */
package com.tj.kheze.ui.parking;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.tj.kheze.R;
import com.tj.kheze.TestSupport;
import com.tj.kheze.ui.rentbike.activity.PlannedRouteActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParkingActivityTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    /** Taps the map where the point is shown. */
    static void tap(MapView map, LatLng at) {
        // Uses the map's current projection, so the pixel position is only valid for the map state
        // at the moment of the call.
        Point p = map.getMap().getProjection().toScreenLocation(at);
        long t = SystemClock.uptimeMillis();
        // A down and an up with the same timestamp make one tap, placed 2 pixels above the point;
        // a point projected to (300, 500) is tapped at (300, 498).
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p.x, p.y - 2, 0));
    }

    static String pop(ParkingActivity a, int id) {
        // Reads whatever popView holds now; the test reads it after each tap, so the fields change
        // once the second park is tapped.
        return ((TextView) a.popView.findViewById(id)).getText().toString();
    }

    /** The car parks of GetParksData as markers; a tap shows the park (a free and a full one); 导航 routes to it. */
    @Test
    public void parkMarkersPopupAndNavigate() {
        // Granted before the activity is built, so the permission is already held when setup runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ParkingActivity a = Robolectric.buildActivity(ParkingActivity.class).setup().get();
        MapView map = a.findViewById(R.id.map_view_parking);
        LatLng free = new LatLng(32.0201, 120.2851), full = new LatLng(32.0238, 120.2779);
        // The tap is inside the wait because early taps can land before the markers exist; it
        // repeats until the title names the free park, with 20000 as the limit.
        TestSupport.waitUntil(() -> {
            tap(map, free);
            return pop(a, R.id.park_popview_title).equals("P01 一停车场");
        }, 20000);
        assertEquals("空闲", pop(a, R.id.park_popview_count));
        assertEquals("120", pop(a, R.id.park_popview_stop_num));
        assertEquals("5.0", pop(a, R.id.park_popview_price));
        assertEquals("地下车库", pop(a, R.id.park_popview_type));
        // Advancing the main looper by 100 ms lets the popup measure and lay out before the widths
        // below are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int id : new int[]{R.id.park_popview_stop_num, R.id.park_popview_type}) {
            View shown = a.popView.findViewById(id);
            // A field's right edge must not pass its parent's width, so values such as 120 or the
            // type text stay inside the popup.
            assertTrue("inside the popup", shown.getRight() <= ((View) shown.getParent()).getWidth());
        }
        // One tap is enough here because the markers are already placed.
        tap(map, full);
        assertEquals("公园停车场", pop(a, R.id.park_popview_address));
        assertEquals("已满", pop(a, R.id.park_popview_count));
        assertEquals("0", pop(a, R.id.park_popview_stop_num));
        assertEquals("免费", pop(a, R.id.park_popview_price));
        assertEquals("路面车位", pop(a, R.id.park_popview_type));
        a.popView.findViewById(R.id.park_go).performClick();
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals(PlannedRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("公园停车场", route.getStringExtra("rentName"));
        // Compared within 1e-6 degrees; a missing extra yields the default 0 and fails the check.
        assertEquals(full.latitude, route.getDoubleExtra("endLat", 0), 1e-6);
        assertEquals(full.longitude, route.getDoubleExtra("endLng", 0), 1e-6);
    }
}
