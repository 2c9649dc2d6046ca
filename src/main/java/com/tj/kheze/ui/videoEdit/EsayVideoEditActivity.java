/*
 * Lets the user cut a clip of at most 15 seconds from a local video and returns the new file's
 * path as the activity result. The start is chosen in whole seconds on a seek bar. The end is
 * start plus the limit, capped at the video's length, and the range text updates on each change.
 * Pressing done copies both times into a background task that calls trim. trim copies compressed
 * audio and video samples into a new MP4 in the app's files directory. On success the path comes
 * back with RESULT_OK; on failure a toast shows and the screen stays open.
 */
package com.tj.kheze.ui.videoEdit;

import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseActivityByDust;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.xutils.view.annotation.ViewInject;

/**
 * 视频剪辑：从 "path" 的视频里选一段（最长 15 秒，拖动选择起点），剪出的新文件以 "edit_path" 返回。
 * 剪辑只复制所选时间内的音视频数据，不重新编码。
 */
public class EsayVideoEditActivity extends BaseActivityByDust {
    /**
     * Intent extra keys shared with callers: PATH names the input file and EDIT_PATH the result.
     */
    public static final String PATH = "path";
    public static final String EDIT_PATH = "edit_path";
    /** 能保留的最长时长（毫秒） */
    public static final long MAX_CLIP_MS = 15 * 1000;

    @ViewInject(R.id.iv_back)
    private ImageView ivBack;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_duration)
    private TextView tvDuration;
    @ViewInject(R.id.tv_range)
    private TextView tvRange;
    @ViewInject(R.id.sb_start)
    private SeekBar sbStart;
    @ViewInject(R.id.tv_done)
    private TextView tvDone;

    private String path;
    /**
     * Set once in initEventAndData, in milliseconds; startMs changes only through the seek bar.
     */
    private long duration;
    private long startMs;

    @Override
    protected int getLayout() {
        return R.layout.activity_esay_video_edit;
    }

    @Override
    protected void initEventAndData() {
        tvTitle.setText("剪辑视频");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        path = getIntent().getStringExtra(PATH);
        duration = UIUtil.getVideoDuration(path);
        // A missing path or a non-positive duration closes the screen before any controls are
        // wired.
        if (TextUtils.isEmpty(path) || duration <= 0) {
            showToast("无法读取视频");
            finish();
            return;
        }
        tvDuration.setText("视频时长 " + UIUtil.formatTime(duration) + "，最多保留" + MAX_CLIP_MS / 1000 + "秒");
        // One step per second of possible start.
        sbStart.setMax((int) (Math.max(0, duration - MAX_CLIP_MS) / 1000));
        sbStart.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in whole seconds, so progress 27 gives a start of 27000 ms. For a
                // 42500 ms video the max is 27, and the last possible clip runs from 27000 to
                // 42000 ms.
                startMs = progress * 1000L;
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Shows the first range, 0 to min(duration, 15000) ms, before any drag, because the
        // listener fires only on change.
        showRange();
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TrimTask().execute();
            }
        });
    }

    private long endMs() {
        // Example: a duration of 10000 with start 0 gives end 10000; a duration of 60000 with
        // start 20000 gives end 35000.
        return Math.min(duration, startMs + MAX_CLIP_MS);
    }

    private void showRange() {
        tvRange.setText(UIUtil.formatTime(startMs) + " - " + UIUtil.formatTime(endMs()));
    }

    private class TrimTask extends AsyncTask<Void, Void, String> {
        /**
         * Start and end are copied when the task is created on the UI thread, so later seek bar
         * moves do not affect a trim in progress.
         */
        private final long start = startMs;
        private final long end = endMs();

        @Override
        protected void onPreExecute() {
            showDialog("正在剪辑...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Uses app-specific external storage, or the internal files directory when
            // getExternalFilesDir returns null.
            File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
            // The timestamp in the name keeps each run from overwriting an earlier output.
            File out = new File(dir, "edit_" + System.currentTimeMillis() + ".mp4");
            try {
                // Milliseconds become microseconds, the unit that trim and MediaExtractor use.
                trim(path, out.getPath(), start * 1000, end * 1000);
                // A missing or empty output counts as a failure, the same as an exception.
                return out.exists() && out.length() > 0 ? out.getPath() : null;
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                // A partly written file is removed on failure.
                out.delete();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            dismissDialog();
            if (result == null) {
                showToast("剪辑失败");
                return;
            }
            Intent data = new Intent();
            data.putExtra(EDIT_PATH, result);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Copies the audio and video samples of src between startUs and endUs into a new MP4 at dst,
     * starting from the key frame at or before startUs; times are shifted to begin at 0.
     */
    static void trim(String src, String dst, long startUs, long endUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            // Maps each source track index to its muxer track, or to -1 for tracks that are
            // neither audio nor video.
            int[] trackMap = new int[trackCount];
            // The read buffer starts at 1 MiB and grows to the largest max input size declared by
            // any selected track, so one sample always fits.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    // Every track has to be added before muxer.start, which is why this setup loop
                    // finishes before any copying.
                    trackMap[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                } else {
                    trackMap[i] = -1;
                }
            }
            // Copies the source's rotation as an orientation hint. Any failure while reading it is
            // ignored, and the clip is then written without one.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(src);
                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (!TextUtils.isEmpty(rotation)) {
                    muxer.setOrientationHint(Integer.parseInt(rotation));
                }
            } catch (RuntimeException ignored) {
            } finally {
                retriever.release();
            }
            // MediaMuxer accepts the orientation hint only before start, so the rotation step must
            // come first.
            muxer.start();
            // Seeking to the previous sync sample makes the clip begin on a key frame, so it can
            // start slightly before startUs.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // The first sample's real time becomes 0 in the output; Math.max turns -1 (no sample
            // left) into 0. Example: a start of 20 s with the key frame at 18.4 s gives a baseUs
            // of 18400000, and a sample at 20 s is written at 1600000.
            long baseUs = Math.max(0, extractor.getSampleTime());
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                long time = extractor.getSampleTime();
                // Stops at the end of the stream, when the read size is negative, or at the first
                // sample later than endUs from any track.
                if (info.size < 0 || time > endUs) {
                    break;
                }
                int track = trackMap[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    // The floor at 0 keeps times non-negative for samples read before baseUs.
                    info.presentationTimeUs = Math.max(0, time - baseUs);
                    // Only the sync flag is carried over, as the muxer's key-frame flag.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            // stop finalizes the MP4 and is skipped when an exception is thrown. The finally block
            // releases the extractor and the muxer either way.
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
