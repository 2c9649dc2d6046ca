/*
 * Checks the activity list opened from the 我的 tab and the sign-up on an activity detail, using
 * EventsKit helpers against the backend started once for the class, with logout after each test.
 * The list must grow from its first 10 rows to every huodong row after one load-more. Sign-up must
 * refuse a logged-out user, then a missing name, then a missing phone, before it succeeds.
 */
package com.tj.kheze.ui.huodong;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tj.kheze.R;
import com.tj.kheze.TestSupport;
import com.tj.kheze.ui.hotActivity.HotEventsActivity;
import com.tj.kheze.ui.user.UserLoginActivity2;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.tj.kheze.TestSupport.waitUntil;
import static com.tj.kheze.ui.EventsKit.*;
import static org.junit.Assert.*;

/** The activity list from 我的 and an activity's sign-up. */
@RunWith(RobolectricTestRunner.class)
public class HuodongBlueModelDetailActivityTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @After
    public void out() {
        logout();
    }

    @Test
    public void activityListFromMinePagesAndOpensAnActivity() {
        Activity main = main(4);
        tap(main.findViewById(R.id.rl_hotActivity));
        HotEventsActivity list = next(HotEventsActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10, 20000);
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        // The first page holds 10 rows. After autoLoadMore and a 2000 ms idle, the count must
        // equal every huodong row the backend holds.
        idle(2000);
        waitUntil(() -> rows.getAdapter().getItemCount() == rows("huodong").size(), 20000);
        tap(item(list.getWindow().getDecorView(), "全民健步走"));
        HuodongBlueModelDetailActivity detail = next(HuodongBlueModelDetailActivity.class);
        text(detail.getWindow().getDecorView(), "活动地点：人民广场");
    }

    @Test
    public void signUpNeedsLoginAndEveryRequiredField() {
        openContent(1011);
        HuodongBlueModelDetailActivity detail = next(HuodongBlueModelDetailActivity.class);
        text(detail.getWindow().getDecorView(), "全民健步走");
        View submit = detail.findViewById(R.id.tv_baoming);
        tap(submit);
        assertTrue(toasted("请先登录"));
        started(UserLoginActivity2.class);

        // After login the same detail screen is reused, and the next tap on submit now reaches the
        // form checks.
        login();
        LinearLayout form = detail.findViewById(R.id.ll_baoming_form);
        tap(submit);
        assertTrue(toasted("请填写姓名"));
        ((EditText) form.getChildAt(1)).setText("王小明");
        tap(submit);
        assertTrue(toasted("请填写手机号"));
        ((EditText) form.getChildAt(3)).setText("13900000000");
        // The backend row is read before submitting and read again afterwards, so the check passes
        // only if the sign-up updates this same object; for example, applyRemainNumber 8 must
        // become 7.
        JsonObject row = row("huodong", 1);
        int left = row.get("applyRemainNumber").getAsInt();
        tap(submit);
        awaitToast("报名成功");
        text(detail.getWindow().getDecorView(), "已报名");
        assertEquals(left - 1, row.get("applyRemainNumber").getAsInt());
    }
}
