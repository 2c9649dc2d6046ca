/*
 * Robolectric tests open the vote list and a vote's detail, then check the login gate, the
 * two-option limit, the result total and the once-per-day rule. The backend starts once for the
 * class, and each test ends by logging out. The screen and backend helpers come from EventsKit.
 */
package com.tj.kheze.ui.vote;

import android.view.View;

import com.google.gson.JsonElement;
import com.tj.kheze.TestSupport;
import com.tj.kheze.ui.user.UserLoginActivity2;
import com.tj.tjbase.route.tjvote.wrap.TJVoteProviderImplWrap;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.tj.kheze.ui.EventsKit.*;
import static org.junit.Assert.*;

/** The vote list and the vote detail, against the stand-in's vote 1. */
@RunWith(RobolectricTestRunner.class)
public class VoteDetailActivityTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @After
    public void out() {
        logout();
    }

    @Test
    public void voteListFromTheVoteServiceOpensTheDetail() {
        // The list is opened through the routing wrapper, not by starting the activity directly.
        TJVoteProviderImplWrap.getInstance().launchVoteList(RuntimeEnvironment.getApplication());
        VoteListActivity list = next(VoteListActivity.class);
        tap(item(list.getWindow().getDecorView(), "最美志愿者评选"));
        VoteDetailActivity detail = next(VoteDetailActivity.class);
        text(detail.getWindow().getDecorView(), "投票选项（最多选2项）");
        text(detail.getWindow().getDecorView(), "李医生");
    }

    @Test
    public void votingNeedsLoginTakesAtMostTwoOptionsAndOnlyOncePerDay() {
        // Content 1009 is opened twice, giving two detail screens for the same vote. The second is
        // used to check the daily limit from a screen loaded before the vote.
        openContent(1009);
        View first = next(VoteDetailActivity.class).getWindow().getDecorView();
        openContent(1009);
        View second = next(VoteDetailActivity.class).getWindow().getDecorView();
        // The option is selected before the vote tap, so the logged-out refusal is about login,
        // not about an empty choice.
        tap(item(first, "张老师"));
        tap(item(first, "投票"));
        assertTrue(toasted("请先登录"));
        started(UserLoginActivity2.class);

        login();
        tap(item(first, "李医生"));
        // 张老师 is still selected from before login, so after 李医生 a third pick is refused.
        tap(item(first, "王师傅"));
        assertTrue(toasted("最多只能选择2项"));
        tap(item(first, "投票"));
        awaitToast("投票成功");
        text(first, "您今天已投过票，明天再来吧");
        int total = 0;
        // The expected total is the sum of voteCount over the options of vote 1, as the backend
        // data holds them after this vote.
        for (JsonElement o : row("votes", 1).getAsJsonArray("options")) total += o.getAsJsonObject().get("voteCount").getAsInt();
        text(first, "投票结果（共" + total + "票）");

        // The second screen still lets a choice be made, but the server refuses a second vote on
        // the same day.
        tap(item(second, "王师傅"));
        tap(item(second, "投票"));
        awaitToast("今天已经投过票了");
    }
}
