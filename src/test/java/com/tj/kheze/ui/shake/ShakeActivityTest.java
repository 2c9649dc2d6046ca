/*
 * Tests the shake lottery opened from feed content 1010. EventsKit helpers open content, log in
 * and out, tap, check toasts and take the next started activity. Before each test an accelerometer
 * is added to Robolectric's sensor manager, and after each test the user is logged out. shake
 * sends one reading to the registered listeners, and open waits until the tries counter reads 3.
 * The second test edits the JsonObject that row returns for raffle 1 to force a loss and then each
 * award, and restores winRate and awards in finally.
 */
package com.tj.kheze.ui.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tj.kheze.R;
import com.tj.kheze.TestSupport;
import com.tj.kheze.ui.shake.dialog.DialogAwardWinActivity;
import com.tj.kheze.ui.shake.dialog.DialogNoWinActivity;
import com.tj.kheze.ui.shake.dialog.ShowGoldActivity;
import com.tj.kheze.ui.shake.view.GifView;
import com.tj.kheze.ui.user.UserLoginActivity2;
import com.tj.kheze.ui.web.WebBoxActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static com.tj.kheze.TestSupport.waitUntil;
import static com.tj.kheze.ui.EventsKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The shake lottery of the stand-in's raffle 1 (feed content 1010). */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {
    private SensorManager sensors;

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Before
    public void accelerometer() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Added before each test so getDefaultSensor in shake finds an accelerometer to address
        // events to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @After
    public void out() {
        // Keeps one test's login from skipping the login prompt that the other test expects.
        logout();
    }

    /** The phone is moved sideways with acceleration x (m/s²) while gravity pulls along z. */
    private void shake(float x) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, 0, 9.81f}).build());
    }

    private static ShakeActivity open() {
        openContent(1010);
        ShakeActivity shake = next(ShakeActivity.class);
        TextView tries = shake.findViewById(R.id.tv_shake_num);
        // The counter reads 3 once the raffle has loaded, and the tests count down from it.
        waitUntil(() -> "3".equals(tries.getText().toString()), 20000);
        return shake;
    }

    @Test
    public void lotteryFromTheFeedNeedsLoginAndShowsTriesAndRules() {
        openContent(1010);
        // Without a login the feed only toasts and starts the login screen; the lottery opens
        // after login.
        assertTrue(toasted("请先登录"));
        started(UserLoginActivity2.class);
        login();
        ShakeActivity shake = open();
        tap(shake.findViewById(R.id.tv_shake_rule));
        // The rules screen must receive the raffle's details string as EXTRA_CONTENT.
        assertEquals(row("raffles", 1).get("details").getAsString(),
                started(WebBoxActivity.class).getStringExtra(WebBoxActivity.EXTRA_CONTENT));
    }

    @Test
    public void eachShakeOverTwiceGravitySpendsATryAndShowsItsResultUntilNoneAreLeft() {
        login();
        ShakeActivity shake = open();
        TextView tries = shake.findViewById(R.id.tv_shake_num);
        JsonObject raffle = row("raffles", 1);
        JsonElement rate = raffle.get("winRate");
        JsonArray awards = raffle.getAsJsonArray("awards");
        try {
            raffle.addProperty("winRate", 0);
            // 15 m/s² is under twice gravity (2 × 9.81 = 19.62) and must leave the gif paused; 30
            // is over it and spends a try.
            shake(15);
            assertTrue(((GifView) shake.findViewById(R.id.gifview_shake)).isPaused());
            shake(30);
            waitUntil(() -> "2".equals(tries.getText().toString()), 20000);
            // 1100 ms after a draw starts, another shake is still refused with the in-progress
            // toast; only after 2000 ms more does the no-win dialog start.
            idle(1100);
            shake(30);
            assertTrue(toasted("正在摇奖中，请稍等。。。"));
            idle(2000);
            next(DialogNoWinActivity.class);

            raffle.addProperty("winRate", 1);
            // With winRate 1 and only one award offered, the draw must give that award; the same
            // step with the second award shows the gold screen with +10.
            raffle.add("awards", only(awards.get(0)));
            shake(30);
            waitUntil(() -> "1".equals(tries.getText().toString()), 20000);
            idle(3000);
            text(next(DialogAwardWinActivity.class).getWindow().getDecorView(), "恭喜您获得：定制帆布袋");

            raffle.add("awards", only(awards.get(1)));
            shake(30);
            waitUntil(() -> "0".equals(tries.getText().toString()), 20000);
            idle(3000);
            text(next(ShowGoldActivity.class).getWindow().getDecorView(), "+10");

            shake(30);
            // At zero tries a shake is refused with a toast.
            assertTrue(toasted("暂无摇奖次数,暂不能摇奖!"));
        } finally {
            // Restored even if an assert fails, since the edited row would otherwise stay changed
            // for the rest of the class.
            raffle.add("winRate", rate);
            raffle.add("awards", awards);
        }
    }

    private static JsonArray only(JsonElement award) {
        // Wraps a single award in a new array so the raffle offers only it.
        JsonArray a = new JsonArray();
        a.add(award);
        return a;
    }
}
