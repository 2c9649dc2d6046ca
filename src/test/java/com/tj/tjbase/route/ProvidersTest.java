/*
 * Checks that each provider wrapper, taken from its getInstance, reaches its routed implementation
 * and opens the expected screen from one host activity. The test registers no routes itself, so it
 * depends on registration during application startup. Each call is checked at once with
 * ShareTest.opened, which reads the activity the host most recently started, so calls and checks
 * have to stay paired in order. The share call shows a dialog instead and is checked through
 * ShadowDialog.
 */
package com.tj.tjbase.route;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.tj.kheze.ui.colorfulbar.videoplayer.ColorfulBarVideoPlayer;
import com.tj.kheze.ui.comment.CommentListActivity;
import com.tj.kheze.ui.hotActivity.HotEventsActivity;
import com.tj.kheze.ui.news.ImagesActivity;
import com.tj.kheze.ui.share.ShareDialogFragment;
import com.tj.kheze.ui.user.UserLoginActivity2;
import com.tj.kheze.ui.vote.VoteListActivity;
import com.tj.tjanchorshow.push.MineAnchorHomeActivity;
import com.tj.tjbase.function.comment.CommentBean;
import com.tj.tjbase.route.tjanchorshow.wrap.TJAnchorShowProviderImplWrap;
import com.tj.tjbase.route.tjapp.wrap.TJAppProviderImplWrap;
import com.tj.tjbase.route.tjhuodong.wrap.TJHuodongProviderImplWrap;
import com.tj.tjbase.route.tjvote.wrap.TJVoteProviderImplWrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static com.tj.kheze.ui.share.ShareTest.opened;
import static org.junit.Assert.*;

/** Each ARouter provider wrapper finds its @Route provider (routes registered at App start) and opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    @Test
    public void eachProviderResolvesAndOpensItsScreen() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TJAppProviderImplWrap app = TJAppProviderImplWrap.getInstance();
        // The CommentBean's title must reach CommentListActivity unchanged inside
        // EXTRA_COMMENT_BEAN.
        app.handleOpenCommentActivity(host, new CommentBean(1002, 1002, 5, 0, "牡丹文化旅游节开幕"));
        assertEquals("牡丹文化旅游节开幕", ((CommentBean) opened(host, CommentListActivity.class)
                .getSerializableExtra(CommentListActivity.EXTRA_COMMENT_BEAN)).getTitle());
        // Passes a mutable ArrayList with one image URL and an empty last argument; only the
        // screen that opens is checked.
        app.handleImagesActivity(host, new ArrayList<>(Arrays.asList("http://app.example:18081/img/a.png")), "");
        opened(host, ImagesActivity.class);
        app.handleVideoPlayer(host, "http://app.example:18081/media/v.mp4", "");
        opened(host, ColorfulBarVideoPlayer.class);
        app.launchUserLoginApp(host);
        opened(host, UserLoginActivity2.class);
        app.handleOpenShareContent(host, "标题", "摘要", "http://app.example:18081/share/content.html?id=1002", "");
        // Sharing starts no activity; the latest dialog must be the ShareDialogFragment, and it
        // must be showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialogFragment);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The vote, event and anchor wrappers each have their own singleton and are checked the
        // same way, one screen per call.
        TJVoteProviderImplWrap.getInstance().launchVoteList(host);
        opened(host, VoteListActivity.class);
        TJHuodongProviderImplWrap.getInstance().launchHuodongHomeActivity(host);
        opened(host, HotEventsActivity.class);
        TJAnchorShowProviderImplWrap.getInstance().launcAnchorShowPushHome(host);
        opened(host, MineAnchorHomeActivity.class);
    }
}
