/*
 * Drives the live, on-demand and ad video players inside a Robolectric activity, advancing the
 * main looper by hand so that the work each player posts to it runs before a state is checked. The
 * first test follows one live player from inline to full screen and pauses it there, then pauses
 * an on-demand player. The full-screen check shows that one share listener counts taps on both
 * views and that the full-screen copy keeps the audio background. The second test gives the ad
 * player an empty address and records every status its listener receives.
 */
package com.tj.kheze.ui.avplayer.videoplayer;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tj.kheze.R;
import com.tj.kheze.ui.advideoplayer.ADVideoPlayer;
import com.tj.kheze.ui.advideoplayer.listener.ADVideoPlayerStatusListener;
import com.tj.kheze.ui.avplayer.model.VideoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The kheze players (LivePlayer, VodPlayer, ADVideoPlayer). */
@RunWith(RobolectricTestRunner.class)
public class KhezePlayersTest {
    /**
     * A fresh host activity is built for each test, so players from one test never share a window
     * with another's.
     */
    private AppCompatActivity act;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Runs the main-looper tasks due within the given span of virtual time. The players' state
     * changes arrive through that looper, so an assertion made before idling would still see the
     * earlier state.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void liveSharesInAndOutOfFullScreenAndVodPauses() {
        LivePlayer live = new LivePlayer(act);
        act.setContentView(live);
        // A one-element array lets the lambda bump a count that it could not reassign as a local
        // variable.
        int[] shares = {0};
        live.setOnClickPlayerListener(() -> shares[0]++);
        live.setAudioBgVisiable();
        live.setUp(new VideoModel("广播直播", "http://app.example/live/radio.m3u8"));
        live.startPlayLogic();
        idle(300);
        assertEquals(2, live.getCurrentState());
        live.findViewById(R.id.share).performClick();
        assertEquals(1, shares[0]);
        // The full-screen player is a separate view. The checks below expect it to carry over the
        // audio-background setting and the share listener, because its share click still adds to
        // the same counter.
        LivePlayer full = (LivePlayer) live.startWindowFullscreen(act, true, true);
        assertEquals(View.VISIBLE, full.findViewById(R.id.iv_audio_bg).getVisibility());
        full.findViewById(R.id.share).performClick();
        assertEquals(2, shares[0]);
        // A start-button click on the playing player is expected to move it to state 5, the same
        // state the on-demand player must reach below.
        full.getStartButton().performClick();
        assertEquals(5, full.getCurrentState());

        VodPlayer vod = new VodPlayer(act);
        act.setContentView(vod);
        vod.setUp(new VideoModel("点播", "http://app.example/media/news.mp4"), false);
        vod.startPlayLogic();
        idle(300);
        assertEquals("点播", vod.getTitleTextView().getText().toString());
        vod.getStartButton().performClick();
        assertEquals(5, vod.getCurrentState());
    }

    @Test
    public void adPlayerReportsTheEndOnError() {
        ADVideoPlayer ad = new ADVideoPlayer(act);
        act.setContentView(ad);
        List<Integer> statuses = new ArrayList<>();
        ad.setmADVideoPlayerStatusListener(statuses::add);
        // With an empty address, the test expects state 7 and exactly one status, the completion
        // one, rather than no report at all.
        ad.setAdUp("");
        ad.startPlayLogic();
        idle(300);
        assertEquals(7, ad.getCurrentState());
        assertEquals(List.of(ADVideoPlayerStatusListener.AD_VIDEO_PALYER_COMMPLE_STATUS), statuses);
    }
}
