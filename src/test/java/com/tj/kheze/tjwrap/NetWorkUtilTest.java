/*
 * Runs NetWorkUtil.loadData against the backend, which is started once for the class, and records
 * each callback in an Outcome. Each test waits until the end callback has been seen, then checks
 * which result arrived: a typed success body, a server failure message or a network failure.
 */
package com.tj.kheze.tjwrap;

import android.app.Activity;

import com.tj.kheze.TestSupport;
import com.tj.kheze.tjwrap.interfaceurl.InterfaceUrlDefine;
import com.tj.kheze.tjwrap.net.NetWorkAbstactCallBack;
import com.tj.kheze.tjwrap.net.NetWorkUtil;
import com.tj.kheze.tjwrap.vo.CommonResultBody;
import com.tj.kheze.ui.asking.vo.AskPoliticsTypeBody;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.*;

/** NetWorkUtil over OkHttp, its envelope handling and InterfaceResultParser's typed bodies. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    /**
     * Keeps what the callbacks delivered; the tests poll ended, so each request is expected to
     * finish with onServerResultEnd whether it succeeded or failed.
     */
    static class Outcome extends NetWorkAbstactCallBack {
        CommonResultBody body;
        String failure;
        boolean ended;

        @Override
        public void onResponseSuccess(CommonResultBody resultBody) {
            body = resultBody;
        }

        @Override
        public void onServerResultFail(Activity activity, String msg) {
            failure = msg;
        }

        @Override
        public void onNetFail(Activity activity) {
            // The fixed "net" marker lets a test tell a network failure apart from a server
            // message, which is stored as given.
            failure = "net";
        }

        @Override
        public void onServerResultEnd() {
            ended = true;
        }
    }

    @Test
    public void typedBodyForTheUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Outcome outcome = new Outcome();
        // Only the URL constant is passed to pick the result, so the assertions check that this
        // URL yields an AskPoliticsTypeBody with a non-empty list.
        new NetWorkUtil(activity).loadData(InterfaceUrlDefine.GET_ASK_POLITICS_TYPE_LIST, new HashMap<>(), null, null, outcome);
        TestSupport.waitUntil(() -> outcome.ended, 20000);
        assertTrue(outcome.body instanceof AskPoliticsTypeBody);
        assertFalse(((AskPoliticsTypeBody) outcome.body).getData().getList().isEmpty());
    }

    @Test
    public void failureEnvelopeAndEmptyUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "999999");
        Outcome missing = new Outcome();
        // An id the backend has no question for should come back as a failure envelope, so failure
        // holds a server message rather than "net" and body stays null.
        new NetWorkUtil(activity).loadData(InterfaceUrlDefine.GET_ASK_POLITICS_DETAIL, params, null, null, missing);
        TestSupport.waitUntil(() -> missing.ended, 20000);
        assertNull(missing.body);
        assertNotNull(missing.failure);
        assertNotEquals("net", missing.failure);

        Outcome empty = new Outcome();
        // An empty URL gets no server answer at all, so the expected outcome is onNetFail, with a
        // shorter 5 s wait.
        new NetWorkUtil(activity).loadData("", params, null, null, empty);
        TestSupport.waitUntil(() -> empty.ended, 5000);
        assertEquals("net", empty.failure);
    }
}
