/*
 * Plays a GIF resource scaled to fit and centred, driven by a play clock that advances only while
 * unpaused. setMovieResource decodes the resource as a Movie; if that yields nothing or no
 * duration, it also decodes a still bitmap. Measuring and drawing use the Movie when there is one
 * and the bitmap otherwise. While playing, each onDraw maps the accumulated time onto the Movie's
 * timeline and schedules the next frame.
 */
package com.tj.kheze.ui.shake.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放 GIF 资源的 View：setMovieResource 载入，setPaused 暂停/继续（暂停时停在当前帧）。
 * 系统解不出动画时显示图片的第一帧。图居中、按比例缩放到 View 内。
 */
public class GifView extends View {

    private Movie movie;
    private Bitmap firstFrame;
    /**
     * Loading a resource leaves this flag as it is, so a new view needs setPaused(false) before it
     * animates.
     */
    private boolean paused = true;
    /** 已播放的时长（毫秒），暂停时不增加 */
    private long playedMs;
    private long resumedAt;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("deprecation")
    public void setMovieResource(int resId) {
        movie = null;
        firstFrame = null;
        InputStream in = getResources().openRawResource(resId);
        try {
            movie = Movie.decodeStream(in);
        } finally {
            close(in);
        }
        // The Movie decode has already read and closed the first stream, so the bitmap fallback
        // opens a fresh one.
        if (movie == null || movie.duration() <= 0) {
            in = getResources().openRawResource(resId);
            try {
                firstFrame = BitmapFactory.decodeStream(in);
            } finally {
                close(in);
            }
        }
        // Loading restarts the clock, so a new animation begins at its first frame.
        playedMs = 0;
        resumedAt = SystemClock.uptimeMillis();
        requestLayout();
        invalidate();
    }

    private static void close(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        // Without this early return, pausing twice would add the same interval twice.
        if (this.paused == paused) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (paused) {
            // For example, resuming at 1000 and pausing at 1700 adds 700 ms. Resuming only moves
            // the reference point, so time spent paused is never counted.
            playedMs += now - resumedAt;
        } else {
            resumedAt = now;
        }
        this.paused = paused;
        invalidate();
    }

    private int contentWidth() {
        return movie != null ? movie.width() : firstFrame != null ? firstFrame.getWidth() : 0;
    }

    private int contentHeight() {
        return movie != null ? movie.height() : firstFrame != null ? firstFrame.getHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = contentWidth() + getPaddingLeft() + getPaddingRight();
        int h = contentHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cw = contentWidth();
        int ch = contentHeight();
        if (cw <= 0 || ch <= 0) {
            return;
        }
        int availW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availH = getHeight() - getPaddingTop() - getPaddingBottom();
        // For a 300×300 view without padding and 100×50 content, the scale is min(3, 6) = 3,
        // giving a 300×150 image placed 75 px from the top. Content smaller than the view is
        // enlarged.
        float scale = Math.min(availW / (float) cw, availH / (float) ch);
        float left = getPaddingLeft() + (availW - cw * scale) / 2f;
        float top = getPaddingTop() + (availH - ch * scale) / 2f;
        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        if (movie != null) {
            long played = paused ? playedMs : playedMs + SystemClock.uptimeMillis() - resumedAt;
            // With a 1200 ms duration and 2500 ms played, the frame time is 100. A zero duration
            // falls back to 1000 so the modulo never divides by zero.
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            movie.setTime((int) (played % duration));
            movie.draw(canvas, 0, 0);
        } else {
            canvas.drawBitmap(firstFrame, 0, 0, null);
        }
        canvas.restore();
        if (!paused && movie != null) {
            // No further frames are scheduled while paused or when only the still bitmap is shown.
            postInvalidateOnAnimation();
        }
    }
}
