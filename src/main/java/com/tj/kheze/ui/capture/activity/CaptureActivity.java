package com.tj.kheze.ui.capture.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.handler.OpenHandler;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：用相机拍下（或从相册选取）二维码图片，识别其中的文字；是网址时打开网页，
 * 否则显示识别出的文字。打开本页即启动相机。
 */
public class CaptureActivity extends BaseActivityByDust {

    /**
     * Request codes for startActivityForResult. onActivityResult does not check which one came
     * back, since both results are handled the same way.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;
    @ViewInject(R.id.iv_capture_picture)
    private ImageView iv_capture_picture;
    @ViewInject(R.id.tv_capture_result)
    private TextView tv_capture_result;

    /**
     * Guards the automatic camera launch so it happens at most once for this instance.
     */
    private boolean cameraStarted;

    @Override
    protected int getLayout() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initEventAndData() {
        userHeaderText.setText("扫一扫");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A non-null savedInstanceState means the activity is being recreated, for example after
        // rotation, so the camera is not opened again over the restored screen.
        if (savedInstanceState == null && !cameraStarted) {
            cameraStarted = true;
            openCamera();
        }
    }

    @Event(R.id.btn_capture_camera)
    private void onCameraClicked(View view) {
        openCamera();
    }

    @Event(R.id.btn_capture_album)
    private void onAlbumClicked(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(intent, REQUEST_ALBUM, "没有可用的相册");
    }

    private void openCamera() {
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA, "没有可用的相机");
    }

    /**
     * When no app handles the intent, startActivityForResult throws ActivityNotFoundException, and
     * the toast is shown instead of a crash.
     */
    private void start(Intent intent, int requestCode, String unavailable) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            showToast(unavailable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick returns here without changing the current picture or result
        // text.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        // Without an output location, the camera app returns a small thumbnail Bitmap in the
        // "data" extra. A picker instead returns a content Uri, which readBitmap decodes.
        if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (data.getData() != null) {
            bitmap = readBitmap(data.getData());
        }
        if (bitmap == null) {
            showToast("读取图片失败");
            return;
        }
        iv_capture_picture.setImageBitmap(bitmap);
        onDecoded(decode(bitmap));
    }

    private Bitmap readBitmap(Uri uri) {
        // try-with-resources closes the stream. A null stream or an undecodable file yields null,
        // which the caller reports as a read failure.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 识别图片中的二维码/条码，识别不出时为 null
     */
    public static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels fills one ARGB int per pixel, row by row, which is the form RGBLuminanceSource
        // expects; for example, 640 x 480 gives 307200 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for accuracy; CHARACTER_SET has the reader decode byte content
        // as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(binary, hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    private void onDecoded(String text) {
        if (text == null) {
            tv_capture_result.setText("未识别到二维码，请重新扫描");
            return;
        }
        tv_capture_result.setText(text);
        if (text.startsWith("http://") || text.startsWith("https://")) {
            OpenHandler.openWeb(this, text);
        }
    }

    @Event(R.id.userHeaderBackIcon)
    private void onBackClicked(View view) {
        finish();
    }
}
