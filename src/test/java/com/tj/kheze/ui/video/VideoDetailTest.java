/*
 * Tests of the video and audio tab: the pager adapter must choose each column's page from its id,
 * its type and whether it has subcolumns. The short-video list plays only the row centred on
 * screen and stops once that row scrolls away. The video detail is checked for likes, collections,
 * comments, sharing and full screen, and a colourful video without detail for staying open. Lists
 * are read through list, which waits for a first page of 10 items. Collections are checked in the
 * local xUtils database, where the tests count UserHistory rows with history 0.
 */
package com.tj.kheze.ui.video;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.tj.kheze.R;
import com.tj.kheze.bean.Column;
import com.tj.kheze.bean.Content;
import com.tj.kheze.modules.LiveFragment;
import com.tj.kheze.ui.audio.AudioListFragment;
import com.tj.kheze.ui.baoliao.fragment.BaoliaoHomeFragment;
import com.tj.kheze.ui.comment.CommentListActivity;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.composite.MultipleColunmTabFragment;
import com.tj.kheze.ui.liveroom.LiveFragmentTab;
import com.tj.kheze.ui.news.NewsListFragment;
import com.tj.kheze.ui.player.VideoPlayer;
import com.tj.kheze.ui.share.ShareDialogFragment;
import com.tj.kheze.ui.video.activity.VideoDetailOneActivity;
import com.tj.kheze.ui.video.fragment.VideoListFragment;
import com.tj.kheze.ui.video.viewholder.ComVideoPlayViewHolder;
import com.tj.kheze.ui.videorfb.AvTab;
import com.tj.kheze.ui.videorfb.MediaSZHFragment;
import com.tj.kheze.ui.videorfb.ShortVideoFragment;
import com.tj.kheze.ui.videorfb.VideoPlayerTabVTFragment;
import com.tj.kheze.ui.videorfb.adapter.PublishRFBPagerAdapter;
import com.tj.kheze.ui.web.WebZFWFragment;
import com.tj.tjanchorshow.pull.LiveShowHomeFragment;
import com.tj.tjbase.TJBase;
import com.tj.tjbase.function.history.UserHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Video and audio columns, the list's play-in-the-middle rule, and the video detail. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest extends AvTab {

    private static RecyclerView list(Fragment page) {
        FragmentActivity a = host(page);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Every list these tests use is expected to load a first page of exactly 10 items before
        // rows are read.
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        return rv;
    }

    private static long collected(int id) throws Exception {
        // The tests count UserHistory rows for this content with history equal to 0 as collected:
        // 1 after collecting and 0 after cancelling.
        return x.getDb(TJBase.getInstance().getDaoConfig()).selector(UserHistory.class)
                .where("contentid", "=", id).and("history", "=", 0).count();
    }

    @Test
    public void columnsGetTheirPageByIdAndType() {
        List<Column> columns = new ArrayList<>();
        int[] ids = {103, 105, 101, 106, 102, -3, -4, -2, -12, -13, -5, -6};
        // Only the first five columns get their own type and the rest are NEWS; only index 4 has
        // subcolumns.
        Column.Type[] types = {Column.Type.VIDEO, Column.Type.AUDIO, Column.Type.NEWS, Column.Type.LIVEROOM, Column.Type.VIDEO};
        for (int i = 0; i < ids.length; i++) {
            Column c = new Column();
            c.setId(ids[i]);
            c.setType(i < types.length ? types[i] : Column.Type.NEWS);
            c.setExistSubcolumn(i == 4);
            columns.add(c);
        }
        PublishRFBPagerAdapter pages = new PublishRFBPagerAdapter(null, app);
        pages.setTabColumns(columns);
        // Index 0 and index 4 are both VIDEO, but the subcolumns turn index 4 into a multi-tab
        // page; from index 5 on, the negative ids choose the page even though the type is NEWS.
        Class<?>[] expected = {ShortVideoFragment.class, AudioListFragment.class, NewsListFragment.class, LiveFragment.class,
                MultipleColunmTabFragment.class, VideoPlayerTabVTFragment.class, VideoPlayerTabVTFragment.class, LiveFragmentTab.class,
                BaoliaoHomeFragment.class, LiveShowHomeFragment.class, MediaSZHFragment.class, WebZFWFragment.class};
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], pages.getItem(i).getClass());

        RecyclerView audio = list(pages.getItem(1));
        assertEquals("收听", text(row(audio, 0), R.id.tv_status));
        tap(row(audio, 0));
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shortVideosPlayOnlyTheMiddleRowAndStopWhenItLeaves() {
        RecyclerView rv = list(ShortVideoFragment.newInstance(103));
        GSYVideoManager m = GSYVideoManager.instance();
        assertFalse(m.isPlaying());
        int h = row(rv, 0).getHeight();
        ((LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(3, (rv.getHeight() - h) / 2);
        idle();
        // A one-pixel scroll triggers the scroll callbacks that choose which row to play.
        rv.smoothScrollBy(0, 1);
        waitFor(m::isPlaying);
        assertEquals(3, m.getPlayPosition());
        assertEquals(ComVideoPlayViewHolder.TAG, m.getPlayTag());
        // Rows 2 and 4, the neighbours of row 3, must not have started.
        for (int i = 2; i <= 4; i += 2)
            assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_NORMAL, ((GSYBaseVideoPlayer) row(rv, i).findViewById(R.id.video_item_player)).getCurrentState());

        // Scrolling six rows moves row 3 off screen, which must stop playback and reset the play
        // position.
        rv.scrollBy(0, 6 * h);
        idle();
        assertFalse(m.isPlaying());
        assertEquals(-22, m.getPlayPosition());

        View r = row(rv, 8);
        int likes = Integer.parseInt(text(r, R.id.video_zan));
        tap(r.findViewById(R.id.video_zan));
        // The like count is read from the row again, because the adapter may rebind row 8.
        waitFor(() -> text(row(rv, 8), R.id.video_zan).equals(String.valueOf(likes + 1)));
        tap(row(rv, 8).findViewById(R.id.tv_title));
        started(VideoDetailOneActivity.class);
    }

    @Test
    public void videoDetailPlaysLikesCollectsCommentsSharesAndGoesFullScreen() throws Exception {
        RecyclerView rv = list(VideoListFragment.newInstance(103));
        String title = text(row(rv, 5), R.id.tv_title);
        tap(row(rv, 5).findViewById(R.id.tv_title));
        Intent intent = started(VideoDetailOneActivity.class);
        int id = intent.getIntExtra(VideoDetailOneActivity.EXTRA_ID, 0);
        VideoDetailOneActivity d = Robolectric.buildActivity(VideoDetailOneActivity.class, intent).setup().get();
        VideoPlayer player = d.findViewById(R.id.video_player);
        waitFor(() -> player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals(title, text(d, R.id.tv_title));
        assertEquals(View.GONE, d.findViewById(R.id.loading_layout).getVisibility());
        RecyclerView related = d.findViewById(R.id.recyclerView);
        waitFor(() -> related.getAdapter().getItemCount() > 0);

        int likes = Integer.parseInt(text(d, R.id.video_detail_dianzan));
        tap(d.findViewById(R.id.video_detail_dianzan_btn));
        waitFor(() -> text(d, R.id.video_detail_dianzan).equals(String.valueOf(likes + 1)));
        // The player's own like button shares the detail's like state, so a second like is refused
        // and the count stays the same.
        tap(player.btn_zan);
        waitFor(() -> toasted("已经点过点赞"));
        assertEquals(String.valueOf(likes + 1), text(d, R.id.video_detail_dianzan));

        ImageView collect = d.findViewById(R.id.video_detail_collect_btn);
        tap(collect);
        assertTrue(toasted("收藏成功"));
        assertEquals(1, collected(id));
        assertEquals(R.drawable.con_btn_collected_normal, shadowOf(collect.getDrawable()).getCreatedFromResId());
        // The player's collect button cancels the collection made by the detail's button, so both
        // buttons act on the same record.
        tap(player.btn_collect);
        assertTrue(toasted("取消收藏"));
        assertEquals(0, collected(id));

        tap(d.findViewById(R.id.edit_comment));
        started(CommentListActivity.class);
        tap(d.findViewById(R.id.video_detail_share_btn));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialogFragment);
        ShadowDialog.getLatestDialog().dismiss();

        View bottom = d.findViewById(R.id.bottom);
        player.getFullscreenButton().performClick();
        assertEquals(View.GONE, bottom.getVisibility());
        // In full screen, Back leaves full screen: the key is consumed, the bottom bar returns and
        // the activity stays open.
        assertTrue(d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertFalse(d.isFinishing());

        tap(row(related, 0));
        // The original id is passed as the default, so a missing extra also fails the check.
        assertNotEquals(id, started(VideoDetailOneActivity.class).getIntExtra(VideoDetailOneActivity.EXTRA_ID, id));
    }

    @Test
    public void colorfulVideoWithoutDetailStaysOpenAndIsNotCollected() throws Exception {
        Content c = new Content();
        // Id 99999 is a colourful video with no detail, and collecting it must not finish the
        // screen or store a row.
        c.setId(99999);
        c.setType(Content.Type.VIDEO);
        c.setColorfurFlag(true);
        OpenHandler.openContent(app, c);
        VideoDetailOneActivity d = open(VideoDetailOneActivity.class);
        waitFor(() -> d.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        tap(d.findViewById(R.id.video_detail_collect_btn));
        assertFalse(d.isFinishing());
        assertEquals(0, collected(99999));
    }
}
