/*
 * Shows where to download the app. On start it requests version info, fills the version name,
 * description and download URL from the response's data object, and renders the URL as a QR code.
 * The URL is also kept in a field so the download button can open it through OpenHandler; until a
 * successful response arrives, the button only shows a toast.
 */
package com.tj.kheze.ui.user;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.handler.OpenHandler;

import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 下载体验：客户端最新版本的下载二维码、版本说明和下载地址，扫码或点按钮去下载
 */
public class LookCoverActivity extends BaseActivityByDust {

    /**
     * Width and height of the generated QR bitmap in pixels; 480 × 480 needs a pixel array of
     * 230400 entries.
     */
    private static final int QR_SIZE = 480;

    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;
    @ViewInject(R.id.iv_qrcode)
    private ImageView iv_qrcode;
    @ViewInject(R.id.tv_version)
    private TextView tv_version;
    @ViewInject(R.id.tv_des)
    private TextView tv_des;
    @ViewInject(R.id.tv_download_url)
    private TextView tv_download_url;

    private String downloadUrl;

    @Override
    protected int getLayout() {
        return R.layout.activity_look_cover;
    }

    @Override
    protected void initEventAndData() {
        userHeaderText.setText("下载体验");
        Api.getAppVersion(new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // A failed result shows the server's message and leaves every field, including
                // downloadUrl, unset.
                if (!JsonParser.getResult(result).isSuccess()) {
                    showToast(JsonParser.getResult(result).getMsg());
                    return;
                }
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    // optString gives an empty string when url is absent, which the download
                    // button treats as having no address.
                    downloadUrl = data.optString("url");
                    tv_version.setText(getString(R.string.app_name) + " " + data.optString("versionName"));
                    tv_des.setText(data.optString("description"));
                    tv_download_url.setText(downloadUrl);
                    // The QR code is made last, so if encoding throws, the text fields above are
                    // already filled; the exception is caught and logged.
                    iv_qrcode.setImageBitmap(createQrCode(downloadUrl, QR_SIZE));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("获取下载地址失败");
            }
        });
    }

    /**
     * 把文字编成二维码图片
     */
    public static Bitmap createQrCode(String text, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // BitMatrix is addressed as (x, y) while the array is row-major, so each row
                // starts at index y * size.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The stride equals size because each group of size entries in the array holds exactly one
        // bitmap row.
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }

    @Event(R.id.btn_download)
    private void onDownloadClicked(View view) {
        if (TextUtils.isEmpty(downloadUrl)) {
            showToast("暂无下载地址");
            return;
        }
        OpenHandler.openWeb(this, downloadUrl);
    }

    @Event(R.id.userHeaderBackIcon)
    private void onBackClicked(View view) {
        finish();
    }
}
