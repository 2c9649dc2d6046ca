/*
 * Records speech into a WAV file and plays audio back. startSound opens the microphone, writes a
 * blank 44-byte header and starts a worker thread that appends raw samples, while a main-thread
 * ticker shows the elapsed time. finishSound stops both, waits for the worker and fills in the
 * header from the byte count. Recording state belongs to each instance, but the player and the
 * view marked as playing are static, so play and stopPlay on any instance act on one shared
 * playback.
 */
package com.tj.kheze.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * 录音与播放：startSound 从麦克风录 16 kHz 单声道 PCM，finishSound 停止并写成 WAV 文件、返回路径
 * （没有录到声音时返回 ""）；录音时在传入的 TextView 上显示已录时长。play 播放一个文件或网址，
 * 同一时间只播放一个（新的播放、stopPlay 都会停掉正在播的）。
 */
public class AudioRecorder {

    private static final int SAMPLE_RATE = 16000;
    /**
     * 16-bit mono samples take two bytes each, so one second is 16000 × 2 = 32000 bytes; byte
     * counts convert to time through this value.
     */
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;
    /** 最长录音，到时自动停止录入（等 finishSound 收尾） */
    private static final int MAX_SECONDS = 60;

    /**
     * Static, so shared by all instances; play replaces it and stopPlay clears it.
     */
    private static MediaPlayer mediaPlayer;
    private static ImageView playingView;

    private final Context context;
    private final TextView timeText;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AudioRecord audioRecord;
    private Thread recordThread;
    /**
     * Set on the calling thread and read by the worker loop, hence volatile; recordedBytes is
     * reset in startSound, grows only in the worker, and is read by finishSound after the join.
     */
    private volatile boolean recording;
    private volatile long recordedBytes;
    private File file;
    private long startTime;

    private final Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            // Stops re-posting once recording is cleared; finishSound also removes any pending
            // post.
            if (!recording) {
                return;
            }
            showTime((SystemClock.elapsedRealtime() - startTime) / 1000);
            mainHandler.postDelayed(this, 1000);
        }
    };

    public AudioRecorder(Context context, TextView timeText) {
        this.context = context.getApplicationContext();
        this.timeText = timeText;
    }

    /**
     * 开始录音；已在录音时不做事
     */
    public void startSound() {
        // Also true after the 60-second cap ends the worker loop, because that loop leaves the
        // flag set, so new starts are ignored until finishSound runs.
        if (recording) {
            return;
        }
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer holds at least a tenth of a second, 32000 / 10 = 3200 bytes, or the platform
        // minimum if that is larger.
        final int bufferSize = Math.max(minBuffer, BYTES_PER_SECOND / 10);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (RuntimeException e) {
            audioRecord = null;
        }
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            release();
            ToastUtils.showToast("无法录音，请检查录音权限");
            return;
        }
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        file = new File(dir, "voice_" + System.currentTimeMillis() + ".wav");
        final FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // Placeholder for the WAV header; writeWavHeader overwrites these 44 bytes once the
            // data length is known.
            out.write(new byte[44]);
        } catch (IOException e) {
            release();
            ToastUtils.showToast("无法录音");
            return;
        }
        recordedBytes = 0;
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        audioRecord.startRecording();
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                long begin = SystemClock.elapsedRealtime();
                try {
                    // The cap is 60 × 32000 = 1,920,000 bytes. When it is reached, the loop ends
                    // and the file is closed, and the header waits for finishSound.
                    while (recording && recordedBytes < (long) MAX_SECONDS * BYTES_PER_SECOND) {
                        int n = audioRecord.read(buffer, 0, buffer.length);
                        // A negative count is an error code from read; it ends capture early and
                        // keeps what was already written.
                        if (n < 0) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        recordedBytes += n;
                        // A source may hand data faster than real time; keep the recording as
                        // long as the time that passed.
                        long due = recordedBytes * 1000 / BYTES_PER_SECOND;
                        // Example: after 16000 bytes the data covers 500 ms, so if only 300 ms
                        // have passed, the thread sleeps 200 ms.
                        long elapsed = SystemClock.elapsedRealtime() - begin;
                        if (due > elapsed) {
                            Thread.sleep(due - elapsed);
                        }
                    }
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "audio-recorder");
        recordThread.start();
        showTime(0);
        mainHandler.postDelayed(timeTicker, 1000);
    }

    /**
     * 停止录音并写好 WAV 文件头
     *
     * @return 录音文件路径；没在录音或没录到声音时为 ""
     */
    public String finishSound() {
        // Either nothing was started or finishSound already ran, since both fields are reset
        // below.
        if (!recording && recordThread == null) {
            return "";
        }
        // Clearing the flag makes the worker loop exit at its next check and stops the ticker from
        // re-posting.
        recording = false;
        mainHandler.removeCallbacks(timeTicker);
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        if (recordThread != null) {
            try {
                // Waits at most two seconds for the worker, which closes the file in its finally
                // block; the record is released and the header written only after this wait.
                recordThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        release();
        // A recording with no bytes holds only the blank header, so the file is deleted and "" is
        // returned, just as when the header write fails.
        if (file == null || recordedBytes <= 0) {
            if (file != null) {
                file.delete();
            }
            return "";
        }
        try {
            writeWavHeader(file, recordedBytes);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return "";
        }
        return file.getAbsolutePath();
    }

    private void release() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void showTime(long seconds) {
        if (timeText != null) {
            timeText.setText(String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }

    /**
     * Builds the standard 44-byte PCM WAV header in little-endian order. The RIFF size counts
     * everything after its own 8 bytes, so it is the data length plus 36. Example: one second of
     * audio, 32000 bytes, gives a RIFF size of 32036 and a data size of 32000.
     */
    private static void writeWavHeader(File file, long dataLength) throws IOException {
        byte[] h = new byte[44];
        long riffLength = dataLength + 36;
        putString(h, 0, "RIFF");
        putInt(h, 4, riffLength);
        putString(h, 8, "WAVE");
        putString(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, 1);
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, BYTES_PER_SECOND);
        putShort(h, 32, 2);
        putShort(h, 34, 16);
        putString(h, 36, "data");
        putInt(h, 40, dataLength);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(0);
            raf.write(h);
        }
    }

    private static void putString(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    /**
     * Writes the low 32 bits of v, least significant byte first; recordings are capped near
     * 1,920,000 bytes, far inside that range.
     */
    private static void putInt(byte[] b, int at, long v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }

    /**
     * 播放录音（本地路径或网址）；播放时 view 为选中状态，播完或停下后恢复
     */
    public void play(Context context, String path, ImageView view) {
        // Any earlier playback, from this or another instance, is stopped first and its view
        // deselected.
        stopPlay();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        playingView = view;
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion and errors both go through stopPlay, which releases the player
                    // and clears the selected state. Returning true from onError marks the error
                    // as handled, so the completion callback does not also fire.
                    stopPlay();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopPlay();
                    ToastUtils.showToast("播放失败");
                    return true;
                }
            });
            if (view != null) {
                // The view is selected before preparing, so it shows as playing while a remote
                // file is still buffering.
                view.setSelected(true);
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stopPlay();
            ToastUtils.showToast("播放失败");
        }
    }

    /**
     * 停止正在播放的录音
     */
    public void stopPlay() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playingView != null) {
            playingView.setSelected(false);
            playingView = null;
        }
    }
}
