/*
 * Drives the video player views inside a Robolectric activity, checking state changes,
 * start-button images, full-screen copies, the ad layer shown on pause, and the ad player's
 * countdown, mute switch and skip. Time moves only when idle advances the main looper, so every
 * start is followed by idle(300) before the state is read. The state is read as the library's
 * integer codes: 2 after starting, 5 after one click on start, and 6 after skipping the ad.
 * startWindowFullscreen returns a separate view, so that view's children are looked up again.
 */
package com.tj.tjplayer.video;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoADManager;
import com.tj.tjplayer.R;
import com.tj.tjplayer.video.ad.AdVideoModel;
import com.tj.tjplayer.video.ad.AdVideoPlayer;
import com.tj.tjplayer.video.anchor.AnchorVideoModel;
import com.tj.tjplayer.video.anchor.AnchorVideoPlayer;
import com.tj.tjplayer.video.tv.TvVideoModel;
import com.tj.tjplayer.video.tv.TvVideoPlayer;
import com.tj.tjplayer.video.vod.noraml.VodVideoModel;
import com.tj.tjplayer.video.vod.noraml.VodVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The own Kotlin players: play, pause, full screen, the ad layer and the ad countdown. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayersTest {
    /**
     * The same URL serves the TV, on-demand and ad players.
     */
    private static final String URL = "http://app.example/media/news.mp4";
    private AppCompatActivity act;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Runs the main-looper tasks that fall due within ms, so posted callbacks and countdown ticks
     * happen on the test thread before it goes on.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Reads which resource the start button's drawable was created from; this assumes the button
     * is an ImageView.
     */
    private static int startImage(View player) {
        return shadowOf(((ImageView) player).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tvPlaysPausesAndGoesFullScreen() {
        TvVideoPlayer tv = new TvVideoPlayer(act);
        act.setContentView(tv);
        tv.setUp(new TvVideoModel("新闻联播", URL, null));
        View center = tv.findViewById(R.id.center_start);
        assertEquals(View.VISIBLE, center.getVisibility());
        tv.startPlayLogic();
        idle(300);
        assertEquals(2, tv.getCurrentState());
        // In state 2 the start button shows the live pause image, and the center start view is no
        // longer visible.
        assertEquals(R.mipmap.tjplayer_live_pause, startImage(tv.getStartButton()));
        assertNotEquals(View.VISIBLE, center.getVisibility());
        // A click in state 2 moves the player to 5 and swaps in the play image; a second click
        // brings it back to 2.
        tv.getStartButton().performClick();
        assertEquals(5, tv.getCurrentState());
        assertEquals(R.mipmap.tjplayer_live_play, startImage(tv.getStartButton()));
        tv.getStartButton().performClick();
        assertEquals(2, tv.getCurrentState());

        // The full-screen copy must keep state 2 from the player it was made from.
        TvVideoPlayer full = (TvVideoPlayer) tv.startWindowFullscreen(act, true, true);
        assertTrue(full.isIfCurrentIsFullscreen());
        assertEquals(2, full.getCurrentState());

        AnchorVideoPlayer anchor = new AnchorVideoPlayer(act);
        act.setContentView(anchor);
        anchor.setUp(new AnchorVideoModel("主播直播", "rtmp://app.example/live/1", null));
        anchor.startPlayLogic();
        idle(300);
        assertEquals(2, anchor.getCurrentState());
        assertEquals("主播直播", anchor.getTitleTextView().getText().toString());
    }

    @Test
    public void vodAdLayerFollowsPauseAndPlayOnlyWithBothListeners() {
        VodVideoPlayer vod = new VodVideoPlayer(act);
        act.setContentView(vod);
        // One-element arrays let the lambdas count the listener calls.
        int[] data = {0};
        int[] clicks = {0};
        vod.setAdImgDataListener(() -> data[0]++);
        vod.setUp(new VodVideoModel("点播", URL, null, false));
        vod.startPlayLogic();
        idle(300);
        View ad = vod.findViewById(R.id.rl_ad);
        // With only the data listener set, pausing must leave the ad layer GONE and not call that
        // listener.
        vod.getStartButton().performClick();
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(0, data[0]);
        // Resumes playback, so the next click pauses again once the click listener has been added.
        vod.getStartButton().performClick();

        vod.setOnClickAdImgListener(() -> clicks[0]++);
        vod.getStartButton().performClick();
        // With both listeners set, pausing shows the ad layer and calls the data listener once.
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(1, data[0]);
        vod.getAdImageVIew().performClick();
        assertEquals(1, clicks[0]);

        // Going full screen while paused shows the ad layer in the new view and calls the data
        // listener a second time; its ad image reaches the same click listener.
        VodVideoPlayer full = (VodVideoPlayer) vod.startWindowFullscreen(act, true, true);
        View fullAd = full.findViewById(R.id.rl_ad);
        assertEquals(View.VISIBLE, fullAd.getVisibility());
        assertEquals(2, data[0]);
        full.getAdImageVIew().performClick();
        assertEquals(2, clicks[0]);
        // Resuming in full screen returns to state 2, hides that view's ad layer and calls the
        // data listener a third time.
        full.getStartButton().performClick();
        assertEquals(2, full.getCurrentState());
        assertEquals(View.GONE, fullAd.getVisibility());
        assertEquals(3, data[0]);
    }

    @Test
    public void adCountsDownTogglesMuteAndSkips() {
        AdVideoPlayer ad = new AdVideoPlayer(act);
        act.setContentView(ad);
        // Starts with sound on, so the volume switch begins selected.
        ad.setNeedVolumeMute(false);
        ad.setUp(new AdVideoModel("广告", URL, ""));
        ad.startPlayLogic();
        idle(300);
        assertEquals(2, ad.getCurrentState());
        assertEquals(View.VISIBLE, ad.getJumpAdBtn().getVisibility());
        assertEquals(View.VISIBLE, ad.getThumbImageViewLayout().getVisibility());
        TextView time = ad.findViewById(R.id.ad_time);
        // The countdown text is read as an integer; three seconds of looper time must lower it.
        int first = Integer.parseInt(time.getText().toString());
        idle(3000);
        assertTrue(Integer.parseInt(time.getText().toString()) < first);

        View volume = ad.findViewById(R.id.iv_ad_volume_switch);
        assertTrue(volume.isSelected());
        // Each click flips both the manager's mute flag and the switch's selected state, which
        // always stay opposite to each other.
        volume.performClick();
        assertTrue(GSYVideoADManager.instance().isNeedMute());
        assertFalse(volume.isSelected());
        volume.performClick();
        assertFalse(GSYVideoADManager.instance().isNeedMute());
        assertTrue(volume.isSelected());

        // Skipping moves the ad player to state 6.
        ad.getJumpAdBtn().performClick();
        assertEquals(6, ad.getCurrentState());
    }
}
