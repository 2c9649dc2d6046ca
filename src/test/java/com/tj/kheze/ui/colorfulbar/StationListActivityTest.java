/*
 * Drives the station screens end to end against the backend started once for the class. The list
 * is filtered by label, searched and ranked, and a row opens the station detail, whose activity
 * tab opens an activity that is liked, collected and signed up for. Each following screen is built
 * by hand from the intent the previous one started. Loads finish asynchronously, so every step
 * waits through TestSupport.waitUntil, and the helpers row, text and shows read rows out of the
 * RecyclerView. The @After hook clears the user so the member registered here isn't carried into
 * later tests.
 */
package com.tj.kheze.ui.colorfulbar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.TestSupport;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StationListActivityTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @After
    public void logOut() {
        User.getInstance().clearUserInfo();
    }

    /**
     * Hands a fresh TestSupport.Answer to the request as its callback and returns whatever
     * Answer.await yields, so a callback-style Api call can be used as a blocking call that
     * returns a String.
     */
    static String call(java.util.function.Consumer<TestSupport.Answer> request) {
        TestSupport.Answer answer = new TestSupport.Answer();
        request.accept(answer);
        return answer.await();
    }

    /**
     * Scrolling only requests a layout. Idling the main looper for 300 ms lets that layout run so
     * position i has a bound view holder; otherwise findViewHolderForAdapterPosition returns null
     * and reading itemView throws.
     */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Accepts either an Activity or a View to search from. Any other type fails the cast, and so
     * does an id whose view isn't a TextView.
     */
    static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static RecyclerView shows(Activity a, String first, int count) {
        RecyclerView rv = a.findViewById(R.id.rv_list);
        // Both conditions are needed. After ranking, the list still has 3 rows, the same count as
        // the first load, so only the changed first name (人民广场文化站 becoming 体育中心健身站) shows that the
        // new result has arrived.
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == count && text(row(rv, 0), R.id.tv_station_name).equals(first), 20000);
        return rv;
    }

    /**
     * 五彩沙洲 stations near here (labels, search by name, rank); a station's news and activities;
     * an activity's like, collect and sign-up form.
     */
    @Test
    public void stationsActivitiesAndSignUp() {
        // Location is granted before the list is built so each row gets a distance, which is
        // checked below to end in km.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StationListActivity list = Robolectric.buildActivity(StationListActivity.class).setup().get();
        RecyclerView rv = shows(list, "人民广场文化站", 3);
        assertTrue(text(row(rv, 0), R.id.tv_station_distance).endsWith("km"));
        ViewGroup labels = list.findViewById(R.id.ll_labels);
        assertEquals("全部", ((TextView) labels.getChildAt(0)).getText().toString());
        assertEquals("体育站", ((TextView) labels.getChildAt(2)).getText().toString());
        labels.getChildAt(2).performClick();
        shows(list, "体育中心健身站", 1);
        ((EditText) list.findViewById(R.id.et_search)).setText("牡丹");
        list.findViewById(R.id.tv_search).performClick();
        shows(list, "牡丹公园文化站", 1);
        list.findViewById(R.id.tv_rank).performClick();
        shows(list, "体育中心健身站", 3);
        assertEquals("人民广场文化站", text(row(rv, 1), R.id.tv_station_name));

        row(rv, 1).performClick();
        // Robolectric records started activities without launching them, so the detail screen is
        // built from the recorded intent.
        Intent intent = shadowOf(list).getNextStartedActivity();
        StationDetailActivity station = Robolectric.buildActivity(StationDetailActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> text(station, R.id.tv_station_name).equals("人民广场文化站"), 20000);
        RecyclerView items = station.findViewById(R.id.rv_list);
        TestSupport.waitUntil(() -> items.getAdapter().getItemCount() > 0, 20000);
        station.findViewById(R.id.tv_tab_activity).performClick();
        // The activity tab reuses rv_list, which already holds news rows, so a non-empty count
        // alone would pass at once; the tv_activity_time check waits for activity rows.
        TestSupport.waitUntil(() -> items.getAdapter().getItemCount() > 0 && row(items, 0).findViewById(R.id.tv_activity_time) != null, 20000);
        row(items, 0).performClick();

        // Builds a fresh 11-digit number from the clock. For example, nanoTime / 1000 =
        // 123456789012 gives 56789012 after % 100_000_000, so the phone is 13756789012; %08d pads
        // a small value such as 42 to 00000042.
        String phone = String.format("137%08d", System.nanoTime() / 1000 % 100_000_000);
        call(cb -> Api.getAuthCode(phone, ConfigKeep.getNodeCode(), cb));
        // Registration uses the code the backend recorded for this number. The same number is
        // later typed into the sign-up form.
        call(cb -> Api.memberRegister(phone, "secret1", ConfigKeep.getNodeCode(), BackendServer.smsCode(phone), "", cb));
        assertNotNull(JsonParser.memberLogin(call(cb -> Api.memberLogin(phone, "secret1", cb))));
        StationActivityDetailActivity activity = Robolectric.buildActivity(StationActivityDetailActivity.class,
                shadowOf(station).getNextStartedActivity()).setup().get();
        TestSupport.waitUntil(() -> text(activity, R.id.tv_activity_name).equals("周末戏曲汇"), 20000);
        // Strips every non-digit, so a label such as 赞 12 gives 12 and the wait below expects 已赞
        // 13.
        int likes = Integer.parseInt(text(activity, R.id.tv_like).replaceAll("\\D", ""));
        activity.findViewById(R.id.tv_like).performClick();
        TestSupport.waitUntil(() -> text(activity, R.id.tv_like).equals("已赞 " + (likes + 1)), 20000);
        activity.findViewById(R.id.tv_collect).performClick();
        TestSupport.waitUntil(() -> text(activity, R.id.tv_collect).startsWith("已收藏"), 20000);

        String places = text(activity, R.id.tv_places);
        // Reads the count after the three characters of 剩余：. For 剩余：20 this gives 20, and the
        // successful sign-up must then show 剩余：19.
        int left = Integer.parseInt(places.substring(places.indexOf("剩余：") + 3));
        LinearLayout form = activity.findViewById(R.id.ll_form);
        // Applying with the form still empty stops at the name check and shows a toast.
        activity.findViewById(R.id.tv_apply).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getChildAt(1)).setText("小张");
        ((EditText) form.getChildAt(3)).setText(phone);
        // Children 1 and 3 are the name and phone inputs, and child 5 is the session choice, of
        // which the second option is picked.
        RadioGroup session = (RadioGroup) form.getChildAt(5);
        session.getChildAt(1).performClick();
        activity.findViewById(R.id.tv_apply).performClick();
        TestSupport.waitUntil(() -> text(activity, R.id.tv_places).endsWith("剩余：" + (left - 1)), 20000);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
    }
}
