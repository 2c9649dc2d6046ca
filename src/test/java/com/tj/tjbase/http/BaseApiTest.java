/*
 * Checks how the application has set up the TJBase singleton, that BaseApi requests round-trip
 * through the backend TestSupport starts, and the envelope rules of BaseJsonParser. Each network
 * test passes a TestSupport.Answer as the callback and blocks on await() for the raw response
 * text, which BaseJsonParser then reads. The subscription test depends on call order: each
 * isSubscribe reads the state left by the previous subscribe or unsubscribe on the same id.
 */
package com.tj.tjbase.http;

import android.provider.Settings;

import com.tj.kheze.TestSupport;
import com.tj.kheze.TestSupport.Answer;
import com.tj.tjbase.TJBase;
import com.tj.tjbase.bean.Result;

import org.json.JSONException;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.TreeMap;

import static org.junit.Assert.*;

/** TJBase as App configures it; BaseApi's requests against the stand-in, and BaseJsonParser's rules. */
@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {

    @BeforeClass
    public static void backend() {
        // Started once for the class, before any test runs; every BaseApi call below needs it
        // running.
        TestSupport.startBackend();
    }

    @Test
    public void appConfiguresTJBase() {
        TJBase base = TJBase.getInstance();
        // TJBase must hold the Robolectric application itself, which shows the app's own startup
        // ran before the test.
        assertSame(RuntimeEnvironment.getApplication(), base.getContext());
        assertEquals("http://app.example:18081/amc/client/", base.getHost());
        assertFalse(base.getNodeCode().isEmpty());
        assertEquals("com.tj.kheze_db", base.getDaoConfig().getDbName());
        assertNotNull(base.getFontType());
    }

    @Test
    public void collectsAndSubscribesThroughTheBackend() {
        // a device has an ANDROID_ID; Robolectric's starts empty
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        HashMap<String, Object> params = new HashMap<>();
        params.put("contentId", 1);
        params.put("contentType", 5);
        Answer collect = new Answer();
        BaseApi.addMemberCollect(RuntimeEnvironment.getApplication(), params, collect);
        // getResult reads the envelope; suc 1 here means the backend accepted the collect.
        Result result = BaseJsonParser.getResult(collect.await());
        assertEquals(1, result.getSuc());

        Answer before = new Answer();
        BaseApi.isSubscribe(1, before);
        // Before subscribing, id 1 must read as not subscribed, so this relies on no earlier test
        // leaving a subscription on it.
        assertFalse(BaseJsonParser.isSuccessMediaIsSub(before.await()));
        Answer subscribe = new Answer();
        BaseApi.subscribeSelfMedia(1, subscribe);
        assertTrue(BaseJsonParser.isSuccess(subscribe.await()));
        Answer after = new Answer();
        BaseApi.isSubscribe(1, after);
        assertTrue(BaseJsonParser.isSuccessMediaIsSub(after.await()));
        Answer unsubscribe = new Answer();
        BaseApi.unSubscribeSelfMedia(1, unsubscribe);
        // The unsubscribe answer isn't checked; awaiting it makes sure the next isSubscribe runs
        // only after the server has handled it.
        unsubscribe.await();
        Answer last = new Answer();
        BaseApi.isSubscribe(1, last);
        assertFalse(BaseJsonParser.isSuccessMediaIsSub(last.await()));
    }

    @Test
    public void likeOfUnknownContentFails() {
        Answer like = new Answer();
        // Content id 999999 is taken to be unknown to the backend, so the like must fail.
        BaseApi.addTopDataByContent(5, 999999, like);
        assertFalse(BaseJsonParser.isSuccess(like.await()));
    }

    @Test
    public void envelopeRules() throws JSONException {
        Result noMessage = BaseJsonParser.getResult("{\"suc\":1,\"data\":{}}");
        // An envelope without a message field doesn't count as success, even with suc 1.
        assertNotEquals(1, noMessage.getSuc());
        assertEquals(1, BaseJsonParser.getResult("{\"suc\":1,\"message\":\"ok\"}").getSuc());
        // filterData gives null when data is absent, and it throws JSONException when data is an
        // array rather than an object.
        assertNull(BaseJsonParser.filterData("{\"suc\":1,\"message\":\"\"}"));
        try {
            BaseJsonParser.filterData("{\"suc\":1,\"message\":\"\",\"data\":[1]}");
            fail("data must be an object");
        } catch (JSONException expected) {
        }
        // An array-valued data gives the empty string from getDataString instead of an exception.
        assertEquals("", BaseJsonParser.getDataString("{\"suc\":1,\"data\":[]}"));
        assertEquals(5, BaseJsonParser.getPoints("{\"suc\":1,\"message\":\"\",\"data\":{\"points\":5}}"));
        // Points are read only when suc is 1; suc 0 gives 0 even though data holds 5.
        assertEquals(0, BaseJsonParser.getPoints("{\"suc\":0,\"message\":\"\",\"data\":{\"points\":5}}"));
        // For non-JSON text, isSuccess handles the parse error and returns false.
        assertFalse(BaseJsonParser.isSuccess("not json"));
    }

    @Test
    public void authTokenSortsParameters() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("b", "2");
        params.put("a", "1");
        // combinationParam joins key=value pairs with & in the map's iteration order; the TreeMap
        // sorts a before b, so inserting b then a still yields a=1&b=2.
        assertEquals("a=1&b=2", BaseApi.AuthToken.combinationParam(params));
        // A ReqParams built from a URL alone yields no auth token.
        assertNull(BaseApi.AuthToken.getAuthToken(new BaseApi.ReqParams("http://app.example:18081/amc/client/x")));
    }
}
