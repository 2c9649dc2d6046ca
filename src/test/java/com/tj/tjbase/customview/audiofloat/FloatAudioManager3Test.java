/*
 * Robolectric test of the floating audio player that FloatAudioManager3, a singleton, shows over
 * an activity. The float stays hidden until StarrySky is playing a song; once the song plays,
 * creating it again shows the song's title. Its play button pauses and resumes playback and swaps
 * its background icon, tapping the background hides and shows the control panel, and close stops
 * playback and removes the float.
 */
package com.tj.tjbase.customview.audiofloat;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.PlayerControl;
import com.lzx.starrysky.provider.SongInfo;
import com.tj.tjbase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The floating audio player over the song StarrySky plays. */
@RunWith(RobolectricTestRunner.class)
public class FloatAudioManager3Test {

    private static void idle() {
        // Advances the main looper by 300 ms so the player's posted callbacks run before the next
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void floatShowsThePlayingSongPausesAndCloses() {
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FloatAudioManager3 floats = FloatAudioManager3.getInstance();
        PlayerControl player = StarrySky.Companion.with();
        floats.createFloat(act);
        // With nothing playing, creating the float leaves it hidden.
        assertFalse(floats.isShow(act));

        SongInfo song = new SongInfo();
        song.setSongId("7");
        song.setSongName("早间新闻");
        song.setSongUrl("http://app.example/media/morning.mp3");
        player.playMusicByInfo(song);
        idle();
        // Called again after playback starts, this time the float appears.
        floats.createFloat(act);
        idle();
        assertTrue(floats.isShow(act));
        assertEquals("早间新闻", ((TextView) act.findViewById(R.id.tv_float_title)).getText().toString());

        View play = act.findViewById(R.id.iv_float_play);
        play.performClick();
        idle();
        assertFalse(player.isPlaying());
        // The background's source resource shows which icon the button now displays: play while
        // paused, pause while playing.
        assertEquals(R.mipmap.icon_float_audio_play, shadowOf(play.getBackground()).getCreatedFromResId());
        play.performClick();
        idle();
        assertTrue(player.isPlaying());
        assertEquals(R.mipmap.icon_float_audio_pause, shadowOf(play.getBackground()).getCreatedFromResId());

        View control = act.findViewById(R.id.cl_control);
        // Each tap on the background toggles the control panel between hidden and visible.
        act.findViewById(R.id.iv_bg).performClick();
        assertEquals(View.GONE, control.getVisibility());
        act.findViewById(R.id.iv_bg).performClick();
        assertEquals(View.VISIBLE, control.getVisibility());

        // Closing both stops playback and hides the float.
        act.findViewById(R.id.iv_float_close).performClick();
        idle();
        assertFalse(player.isPlaying());
        assertFalse(floats.isShow(act));
    }
}
