/*
 * Robolectric tests, run against the local backend, of the like, collect and comment widgets on a
 * news detail, and of the text-size dialog. News details are opened the way the feed opens them,
 * through OpenHandler, and built from the captured intent once the backend's title has loaded. The
 * helpers login, opened, tap, lastToast, find and idle come statically from ShareTest, and each
 * test ends logged out. The tests check both the widget state on screen and what survives
 * reopening the detail or is kept in ConfigKeep.
 */
package com.tj.tjbase.function;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.tj.kheze.R;
import com.tj.kheze.TestSupport;
import com.tj.kheze.bean.Content;
import com.tj.kheze.ui.comment.CommentListActivity;
import com.tj.kheze.ui.comment.CommentPublishActivity;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.news.NewsDetailActivity;
import com.tj.kheze.ui.user.UserLoginActivity2;
import com.tj.tjbase.bean.Top;
import com.tj.tjbase.common.ConfigKeep;
import com.tj.tjbase.function.handler.TextSizeSetupHandler;
import com.tj.tjbase.function.top.TopHandler;
import com.tj.tjbase.function.top.TopLayout;
import com.tj.tjbase.bean.User;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.tj.kheze.ui.share.ShareTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Like, collect and comment widgets on a content, with the comment screens; TextSizeSetupHandler. */
@RunWith(RobolectricTestRunner.class)
public class FunctionWidgetsTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @After
    public void logOut() {
        // Clears the login after each test so the next one starts as a guest.
        User.getInstance().clearUserInfo();
    }

    /** The news detail as the feed opens it, once the backend's detail has arrived. */
    private static NewsDetailActivity detail(Activity host, int id, String title) {
        Content c = new Content();
        c.setId(id);
        // Opens the content as the feed does, so the detail receives the same launch intent.
        OpenHandler.openContent(host, c);
        NewsDetailActivity d = Robolectric.buildActivity(NewsDetailActivity.class, opened(host, NewsDetailActivity.class)).setup().get();
        // Waits up to 10 seconds for the backend's title, since the widgets are filled only once
        // the detail has loaded.
        TestSupport.waitUntil(() -> title.equals(((TextView) d.findViewById(R.id.tv_title)).getText().toString()), 10000);
        return d;
    }

    @Test
    public void likeOnceAndCollectTogglesOnANewsDetail() {
        login();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String title = "牡丹区新建口袋公园开放";
        NewsDetailActivity d = detail(host, 1014, title);
        View like = d.findViewById(R.id.iv_top);
        TextView likes = d.findViewById(R.id.iv_top_text);
        // With no likes the label shows a placeholder word instead of a number, which counts as 0;
        // a label of "12" would give 12, and 13 is expected after the like.
        int before = "赞".equals(likes.getText().toString()) ? 0 : Integer.parseInt(likes.getText().toString());
        assertFalse(like.isSelected());
        like.performClick();
        TestSupport.waitUntil(like::isSelected, 10000);
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        // A second like is refused on the client with a toast, and the count stays the same.
        like.performClick();
        assertEquals("已经点过点赞", lastToast());
        assertEquals(String.valueOf(before + 1), likes.getText().toString());

        View collect = d.findViewById(R.id.iv_collect);
        assertFalse(collect.isSelected());
        collect.performClick();
        TestSupport.waitUntil(collect::isSelected, 10000);
        assertEquals("收藏成功", lastToast());

        // Reopening the same content shows the like and the collect read back as already set, and
        // collecting again removes it.
        NewsDetailActivity again = detail(host, 1014, title);
        assertTrue(again.findViewById(R.id.iv_top).isSelected());
        assertEquals(String.valueOf(before + 1), ((TextView) again.findViewById(R.id.iv_top_text)).getText().toString());
        View collected = again.findViewById(R.id.iv_collect);
        assertTrue(collected.isSelected());
        collected.performClick();
        TestSupport.waitUntil(() -> !collected.isSelected(), 10000);
        assertEquals("取消收藏成功", lastToast());
    }

    /** A like the backend refuses is not kept, so the content can still be liked. */
    @Test
    public void likeRefusedByTheBackendStaysLikeable() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TopLayout top = new TopLayout(host);
        host.setContentView(top);
        // An id the backend does not know, so every like request for it fails.
        Top missing = new Top(987654, 5, Top.TYPE_CONTENT, 0);
        top.setTopData(missing);
        for (int i = 0; i < 2; i++) {
            // The toast text is the same both times, so each round waits for the toast count to
            // pass its earlier value.
            int shown = ShadowToast.shownToastCount();
            top.findViewById(R.id.iv_top).performClick();
            TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > shown, 10000);
            assertEquals("点赞失败", lastToast());
        }
        // After two refusals the widget is not selected and the handler does not report the
        // content as liked.
        assertFalse(top.findViewById(R.id.iv_top).isSelected());
        assertFalse(TopHandler.handleISTop(missing));
    }

    /** Comment bar and count on the detail; an empty comment is refused, a logged-out one goes to login. */
    @Test
    public void commentFromTheDetailPublishesOnlyTextAndOnlyLoggedIn() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewsDetailActivity d = detail(host, 1013, "夏季用电安全提示");
        d.findViewById(R.id.iv_comment_num_bg).performClick();
        // The list intent is kept and built later, after the new comment has been published.
        Intent list = opened(d, CommentListActivity.class);
        d.findViewById(R.id.cl_comment).performClick();
        CommentPublishActivity publish = Robolectric.buildActivity(CommentPublishActivity.class,
                opened(d, CommentPublishActivity.class)).setup().get();

        // An empty comment is refused before the login check.
        tap(publish.findViewById(R.id.tv_send));
        assertEquals("请输入评论内容", lastToast());
        // The nanosecond suffix makes the text unique, so the list lookup finds this comment and
        // not one from an earlier run.
        String text = "路灯亮了，点赞 " + System.nanoTime();
        ((EditText) publish.findViewById(R.id.et_comment)).setText(text);
        tap(publish.findViewById(R.id.tv_send));
        // A logged-out send shows a toast, starts the login screen and keeps the publish screen
        // open.
        assertEquals("请先登录", lastToast());
        opened(publish, UserLoginActivity2.class);
        assertFalse(publish.isFinishing());

        login();
        // After login the same screen publishes, then finishes with RESULT_OK.
        tap(publish.findViewById(R.id.tv_send));
        TestSupport.waitUntil(publish::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, list).setup().get();
        View root = comments.findViewById(R.id.recyclerView);
        // The new comment must appear in the list as a TextView with exactly its text.
        TestSupport.waitUntil(() -> find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())) != null, 10000);
    }

    @Test
    public void textSizeHandlerKeepsTheChosenZoom() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-element array so the callback lambda can record the zoom it receives.
        int[] told = {0};
        new TextSizeSetupHandler(host, host.getSupportFragmentManager(), zoom -> told[0] = zoom).openTextSizeSetupDialog();
        idle(100);
        DialogFragment f = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("JDialog");
        // The middle size is the one marked when the dialog opens.
        assertEquals(View.VISIBLE, f.getDialog().findViewById(R.id.checked_middle).getVisibility());
        f.getDialog().findViewById(R.id.btn_small_text).performClick();
        idle(100);
        // Choosing the small size notifies the callback, stores the zoom in ConfigKeep and changes
        // the label that initTextSizeText returns.
        assertEquals(TextSizeSetupHandler.TEXT_ZOOM_SMALL, told[0]);
        assertEquals(TextSizeSetupHandler.TEXT_ZOOM_SMALL, ConfigKeep.getTextZoom(0));
        assertEquals("小", TextSizeSetupHandler.initTextSizeText());
        // The dialog fragment is removed once a size is chosen.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("JDialog"));
    }
}
