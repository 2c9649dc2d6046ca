/*
 * Shows a draggable audio-control floating window, built with EasyFloat and driven by StarrySky
 * playback state. `createFloat` builds the window only while audio is playing and only when this
 * activity has no window showing. Each window is tagged with its activity's simple class name, and
 * `dismissFloat`, `showFloat`, `hideFloat` and `isShow` use that tag to find it. The singleton
 * keeps the last drag position and whether the control panel is expanded, so a window created
 * later starts where the previous one was dropped and in the same state. An observer bound to the
 * activity's lifecycle keeps the play icon and title in step with playback.
 */
package com.tj.tjbase.customview.audiofloat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.common.PlaybackStage;
import com.lzx.starrysky.provider.SongInfo;
import com.tj.tjbase.R;

/**
 * 音频播放控制器
 */
public class FloatAudioManager3 implements FloatAudioInterface3 {

    /**
     * Holder idiom: `INSTANCE` is built when `getInstance` first touches this class, and JVM class
     * initialization ensures it is created exactly once, even across threads.
     */
    private static class SingletonHolder {
        private static final FloatAudioManager3 INSTANCE = new FloatAudioManager3();
    }

    private FloatAudioManager3() {

    }

    public static final FloatAudioManager3 getInstance() {
        return FloatAudioManager3.SingletonHolder.INSTANCE;
    }

    /**
     * These view references point at the most recently inflated window, and each new `createFloat`
     * overwrites them. The listeners and the playback observer reach the views through these
     * fields.
     */
    private ImageView ivFloatPlay;
    private TextView tvFloatTitle;
    private ConstraintLayout clControl;
    private ConstraintLayout clContainer;
    private ImageView ivFloatClose;

    /**
     * Pixel position passed to `setLocation` for each new window. `dragEnd` updates it, so if a
     * window is dropped at (0, 640), the next window opens at (0, 640).
     */
    private int locationX = 0;
    private int locationY = 1000;
    /**
     * Shared expanded flag. When it is true, the control panel is visible and the container is not
     * selected; when it is false, the reverse holds.
     */
    private boolean isShowControl = true;

    /**
     * 创建浮窗
     */
    @Override
    public void createFloat(final AppCompatActivity act) {
        if (act == null) {
            return;
        }

        // Nothing is created while playback is stopped or paused, so the window only appears once
        // audio is actually playing.
        if (!StarrySky.Companion.with().isPlaying()) {//判断音频是否正在播放
            return;
        }


        // Prevents a second window with the same activity tag from being stacked on top of the
        // first.
        if (isShow(act)) {
            return;
        }

        EasyFloat.with(act)
                // 设置浮窗xml布局文件，并可设置详细信息
                .setLayout(R.layout.tjbase_float_audio, new OnInvokeView() {
                    @Override
                    public void invoke(View view) {
                        ivFloatPlay = view.findViewById(R.id.iv_float_play);
                        tvFloatTitle = view.findViewById(R.id.tv_float_title);
                        ImageView ivFloatClose = view.findViewById(R.id.iv_float_close);

                        ImageView ivBg = view.findViewById(R.id.iv_bg);
                        clControl = view.findViewById(R.id.cl_control);
                        clContainer = view.findViewById(R.id.cl_container);
                        // Restores the saved state when the window is created. The container is
                        // selected exactly when the panel is hidden, which lets its drawable
                        // reflect the collapsed look.
                        clContainer.setSelected(!isShowControl);
                        clControl.setVisibility(isShowControl ? View.VISIBLE : View.GONE);


                        ivFloatPlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Toggles playback. A paused track is resumed with `restoreMusic`
                                // rather than restarted. The icon change comes later, from the
                                // playback observer, not from this click.
                                if (StarrySky.Companion.with().isPlaying()) {
                                    StarrySky.Companion.with().pauseMusic();
                                } else {
                                    StarrySky.Companion.with().restoreMusic();
                                }
                            }
                        });

                        ivBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Flips the panel and writes the flag back, so that the next
                                // window created in any activity opens expanded or collapsed to
                                // match.
                                if (!isShowControl) {
                                    clContainer.setSelected(false);
                                    clControl.setVisibility(View.VISIBLE);
                                    isShowControl = true;
                                } else {
                                    clContainer.setSelected(true);
                                    clControl.setVisibility(View.GONE);
                                    isShowControl = false;
                                }
                            }
                        });

                        ivFloatClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stops playback before removing this activity's window. Otherwise
                                // audio would keep playing with no control left on screen.
                                StarrySky.Companion.with().stopMusic();
                                dismissFloat(act);
                            }
                        });

                        tvFloatTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SongInfo songInfo = StarrySky.Companion.with().getNowPlayingSongInfo();
                                if (songInfo == null) {
                                    return;
                                }
                                String songId = songInfo.getSongId();
                                if(TextUtils.isEmpty(songId)){
                                    return;
                                }
                            }
                        });
                    }
                })
                .setSidePattern(SidePattern.LEFT)
                .setTag(act.getClass().getSimpleName())
                .setLocation(locationX, locationY)
                .registerCallbacks(new OnFloatCallbacks() {
                    @Override
                    public void createdResult(boolean isCreated, String msg, View view) {
                        // The observer uses `act` as its lifecycle owner, so it only delivers
                        // updates while the activity is active and is removed when the activity is
                        // destroyed. It is registered whenever this callback runs, whatever the
                        // value of `isCreated`.
                        StarrySky.Companion.with().playbackState().observe(act, new Observer<PlaybackStage>() {
                            @Override
                            public void onChanged(PlaybackStage playbackStage) {
                                // Maps stage strings to UI changes. START shows the pause icon and
                                // the song title, PAUSE shows the play icon, and ERROR stops
                                // playback. Any other stage leaves the window unchanged.
                                switch (playbackStage.getStage()) {
                                    case "START"://播放状态
                                        ivFloatPlay.setBackgroundResource(R.mipmap.icon_float_audio_pause);
                                        SongInfo songInfo = playbackStage.getSongInfo();
                                        String title = songInfo.getSongName();
                                        tvFloatTitle.setText(title);
                                        break;
                                    case "PAUSE":
                                        ivFloatPlay.setBackgroundResource(R.mipmap.icon_float_audio_play);
                                        break;
                                    case "ERROR":
                                        StarrySky.Companion.with().stopMusic();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }

                    @Override
                    public void dismiss() {

                    }

                    @Override
                    public void touchEvent(View view, MotionEvent motionEvent) {

                    }

                    @Override
                    public void drag(View view, MotionEvent motionEvent) {

                    }

                    @Override
                    public void dragEnd(View view) {
                        // Remembers where the window was dropped for the next `createFloat`. The
                        // casts drop any fractional part, so an x of 12.7 becomes 12.
                        locationX = (int) view.getX();
                        locationY = (int) view.getY();
                    }

                    @Override
                    public void show(View view) {

                    }

                    @Override
                    public void hide(View view) {

                    }
                })
                .show();
    }

    /**
     * 销毁浮窗
     */
    @Override
    public void dismissFloat(final Activity act) {
        if (act == null) {
            return;
        }
        EasyFloat.dismiss(act, act.getClass().getSimpleName());
    }

    /**
     * 某个界面显示浮窗
     */
    @Override
    public void showFloat(final Activity act) {
        if (act == null) {
            return;
        }
        // Only asks EasyFloat to show the window when it is not already showing for this
        // activity's tag.
        if (isShow(act)) {
            return;
        }
        EasyFloat.show(act, act.getClass().getSimpleName());
    }

    /**
     * 某个界面隐藏浮窗
     */
    @Override
    public void hideFloat(final Activity act) {
        if (act == null) {
            return;
        }
        EasyFloat.hide(act, act.getClass().getSimpleName());
    }

    /**
     * 某个界面是否显示浮窗
     */
    @Override
    public boolean isShow(final Activity act) {
        if (act == null) {
            return false;
        }
        return EasyFloat.isShow(act, act.getClass().getSimpleName());
    }
}
