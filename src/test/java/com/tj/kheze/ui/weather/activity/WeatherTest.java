/*
 * Robolectric tests of the weather screens: the current city, listing and deleting kept cities,
 * adding a district city, and adding a city by code. Kept cities live in the AM_city_info
 * preferences as a comma-terminated code list under all_city_id, and the tests seed and check that
 * list. The "i/n" page indicator is the sign that loading has finished, where n is the default
 * city plus each valid kept code. click clears the xUtils click throttle, and follow builds the
 * next started activity from its intent.
 */
package com.tj.kheze.ui.weather.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.TestSupport;
import com.tj.kheze.ui.handler.OpenHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    /** Taps a view; xUtils drops @Event clicks within 300 ms (real time) of the last one, so that gap is cleared. */
    static void click(Activity a, int id) throws ReflectiveOperationException {
        // lastClickTime is static, so it is set with a null receiver. A value of 0 makes the
        // previous click look long past.
        Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        a.findViewById(id).performClick();
    }

    static SharedPreferences cities() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AM_city_info", Context.MODE_PRIVATE);
    }

    static WeatherActivity weather(int pages) {
        WeatherActivity w = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // The wait is up to 20 s for "1/pages". For example, one valid kept code gives 2 pages.
        TestSupport.waitUntil(() -> text(w, R.id.weather_indicator).equals("1/" + pages), 20000);
        return w;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // The class name is checked first. The activity is then built with the same intent so that
        // its extras carry over.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static String text(Object in, int id) {
        // The root may be an Activity or a View, and a non-TextView id throws.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static String toast() {
        // The toasts use a custom view, so the message is read from its toast_message text.
        return text(ShadowToast.getLatestToast().getView(), R.id.toast_message);
    }

    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** OpenHandler.openWeatherActivity shows the current city's weather. */
    @Test
    public void weatherOfCurrentCity() {
        Application app = RuntimeEnvironment.getApplication();
        OpenHandler.openWeatherActivity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Building from the intent that openWeatherActivity started checks that the intent alone
        // opens the right screen.
        WeatherActivity w = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> text(w, R.id.weather_indicator).equals("1/1"), 20000);
        View page = w.cityViewGroup.getChildAt(0);
        assertEquals("菏泽", text(w, R.id.weather_title));
        assertEquals("18℃~28℃", text(page, R.id.weather_temperature));
        assertEquals("多云", text(page, R.id.weather_description));
        assertEquals("南风3级", text(page, R.id.weather_wind));
        // The icon is checked by the resource id its drawable was created from.
        assertEquals(R.mipmap.shinyv1, shadowOf(((ImageView) page.findViewById(R.id.weather_icon)).getDrawable()).getCreatedFromResId());
    }

    /** The kept cities (an unknown code is dropped), open one, remove one; the default city stays. */
    @Test
    public void manageCities() throws Exception {
        // Two codes are seeded. Only the first is valid, so loading rewrites the list to
        // "101120101," and shows 2 pages.
        cities().edit().putString("all_city_id", "101120101,100000000,").commit();
        WeatherActivity w = weather(2);
        assertEquals("101120101,", cities().getString("all_city_id", null));
        click(w, R.id.weather_city_list);
        WeatherListActivity list = follow(w, WeatherListActivity.class);
        RecyclerView rv = list.findViewById(R.id.city_listview);
        View jinan = row(rv, 1);
        assertEquals("济南", text(jinan, R.id.weather_city_name));
        // The layout check requires the name's right edge to lie at or before the temperature's
        // left edge.
        assertTrue("temperature beside the name", jinan.findViewById(R.id.weather_city_name).getRight()
                <= jinan.findViewById(R.id.weather_more_list_item_temperature).getLeft());
        assertEquals(R.mipmap.shinyv0, shadowOf(jinan.findViewById(R.id.weather_icon_name).getBackground()).getCreatedFromResId());
        // Choosing a city closes the list and moves the weather pager to that city's screen.
        jinan.performClick();
        assertTrue(list.isFinishing());
        assertEquals(1, w.cityViewGroup.getCurrentScreen());

        click(w, R.id.weather_city_list);
        list = follow(w, WeatherListActivity.class);
        rv = list.findViewById(R.id.city_listview);
        // Delete mode is turned on first. Row 0 is the default city and is refused; deleting row 1
        // removes it from the list, the pager and the preferences.
        click(list, R.id.city_delete);
        row(rv, 0).findViewById(R.id.weather_more_list_item_delete).performClick();
        assertEquals("不能删除默认城市！", toast());
        row(rv, 1).findViewById(R.id.weather_more_list_item_delete).performClick();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("1/1", text(w, R.id.weather_indicator));
        assertEquals("", cities().getString("all_city_id", null));
    }

    /** The city list's add picks a district city, which joins the weather page and is kept. */
    @Test
    public void pickDistrictCity() throws Exception {
        // The test starts with only the default city.
        WeatherActivity w = weather(1);
        click(w, R.id.weather_city_list);
        WeatherListActivity list = follow(w, WeatherListActivity.class);
        click(list, R.id.city_add);
        SelectedCityActivity select = follow(list, SelectedCityActivity.class);
        // The list closes as soon as the picker opens.
        assertTrue(list.isFinishing());
        RecyclerView rv = select.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 2, 20000);
        TextView cao = row(rv, 1).findViewById(R.id.city_name);
        assertEquals("曹县", cao.getText().toString());
        cao.performClick();
        // The chosen city is appended as page 2 and shown, and its code is stored.
        TestSupport.waitUntil(() -> text(w, R.id.weather_indicator).equals("2/2"), 20000);
        assertEquals("曹县", text(w, R.id.weather_title));
        assertEquals("101121003,", cities().getString("all_city_id", null));
    }

    /** Add a city by code; an empty field and a kept city are refused; the city is kept for the next visit. */
    @Test
    public void addCityByCode() throws Exception {
        WeatherActivity w = weather(1);
        click(w, R.id.weather_add);
        // Peeking leaves the intent queued for follow; the request is kept for receiveResult.
        Intent request = shadowOf(w).peekNextStartedActivity();
        WeatherAddActivity add = follow(w, WeatherAddActivity.class);
        click(add, R.id.weather_add_city_search);
        assertEquals("搜索城市不能为空！", toast());
        ((EditText) add.findViewById(R.id.weather_add_city_search_edit)).setText("1011 21002");
        click(add, R.id.weather_add_city_search);
        assertTrue(add.isFinishing());
        // The add screen's result is delivered to the weather screen by hand.
        shadowOf(w).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        TestSupport.waitUntil(() -> text(w, R.id.weather_indicator).equals("2/2"), 20000);
        assertEquals("牡丹区", text(w, R.id.weather_title));

        WeatherAddActivity again = Robolectric.buildActivity(WeatherAddActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.weather_add_city_search_edit)).setText("101121002");
        click(again, R.id.weather_add_city_search);
        assertEquals("该城市已存在", toast());
        // A refused code keeps the add screen open.
        assertFalse(again.isFinishing());
        // A new weather screen still reaches "1/2", which shows the added city was kept.
        weather(2);
    }
}
