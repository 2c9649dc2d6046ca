/*
 * Launches the device's video recorder with a file this app owns as the output, then turns the
 * outcome into a result for the caller. onCreate picks the file and starts the capture.
 * onSaveInstanceState keeps the file path so a recreated activity can still find it.
 * onActivityResult chooses the path to return: the prepared file if the recorder wrote to it,
 * otherwise the location the recorder reported. When no path is found, the prepared file is
 * deleted, and every branch of onActivityResult finishes the activity.
 */
package com.tj.kheze.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tj.kheze.utils.ToastUtils;
import com.tj.kheze.utils.Utils;

import java.io.File;

/**
 * 拍摄视频：交给设备的相机（MediaStore.ACTION_VIDEO_CAPTURE，最长 15 秒）录制到本应用的文件里，
 * 录好后以 "video_path" 返回文件路径；取消、失败或没有相机时结束，不返回结果。
 */
public class RecordVideoActivity extends Activity {
    public static final String VIDEO_PATH = "video_path";
    /** 录制的最长时长（秒），与选取视频时需要剪辑的界限相同 */
    public static final int MAX_SECONDS = 15;
    /**
     * Request code checked in onActivityResult; results with any other code are ignored.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_FILE = "record_file";

    private File outFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved path means the recorder was already launched before recreation, so only the file
        // is restored and no second capture is started.
        if (savedInstanceState != null && savedInstanceState.getString(STATE_FILE) != null) {
            outFile = new File(savedInstanceState.getString(STATE_FILE));
            return;
        }
        // Falls back to internal storage when getExternalFilesDir returns null, for example when
        // external storage is unavailable.
        File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        outFile = new File(dir, "record_" + System.currentTimeMillis() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showToast("没有可用的相机");
            finish();
            return;
        }
        Uri output = FileProvider.getUriForFile(this, "com.tj.kheze.fileProvider", outFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_SECONDS);
        // MediaStore defines 1 as high quality and 0 as low.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // The recorder writes through the content URI, so it needs write permission on it as well
        // as read.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outFile != null) {
            outState.putString(STATE_FILE, outFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        String path = null;
        if (resultCode == RESULT_OK) {
            // A non-empty file means the recorder honoured EXTRA_OUTPUT.
            if (outFile.exists() && outFile.length() > 0) {
                path = outFile.getPath();
            } else if (data != null && data.getData() != null) {
                // Some cameras ignore EXTRA_OUTPUT and hand back where they saved the video.
                path = Utils.getVideoPathForUri(this, data.getData());
            }
            if (TextUtils.isEmpty(path)) {
                ToastUtils.showToast("录制失败");
            }
        }
        // Without a path no result is set, so the caller sees the default cancel result.
        if (!TextUtils.isEmpty(path)) {
            setResult(RESULT_OK, new Intent().putExtra(VIDEO_PATH, path));
        } else {
            outFile.delete();
        }
        finish();
    }
}
