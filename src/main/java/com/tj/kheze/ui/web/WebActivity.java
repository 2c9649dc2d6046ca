/*
 * Opens the URL passed as the launching Intent's data in an in-app WebView, and shows a toast and
 * finishes when there is none. The header shows either the page title or a fixed title from the
 * Intent, and a progress bar tracks loading. Links are followed only when they start with http.
 * Page file inputs share one pending callback field: the chrome client stores it along with the
 * accept type, storage and camera permissions are requested, a photo or video source dialog starts
 * a camera or picker activity, and onActivityResult hands the resulting Uri, or null, back to the
 * page.
 */
package com.tj.kheze.ui.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.utils.L;
import com.tj.kheze.utils.ToastUtils;
import com.tj.kheze.utils.permission.PermissionCallBack;
import com.tj.kheze.utils.permission.PermissionManager;

import java.io.File;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class WebActivity extends BaseActivityByDust {

    public static final String TAG = WebActivity.class.getSimpleName();

    private String politicsName; //Intent传入的固定标题，非空时代替网页标题

    @Override
    protected int getLayout() {
        return R.layout.activity_web;
    }

    @ViewInject(R.id.progress_bar)
    private ProgressBar progressBar;

    @ViewInject(R.id.webview)
    private WebView web;
    private WebSettings settings;

    @ViewInject(R.id.web_title)
    private TextView titleText;

    @Override
    protected void initEventAndData() {
        // Read before the clients are installed, since both title callbacks consult it; a null or
        // empty extra lets the page's own title show.
        politicsName = getIntent().getStringExtra("POLITICS_NAME");

        web.setWebViewClient(new MyWebViewClient());
        web.setDownloadListener(new WebViewDownloadListener());
        settings = web.getSettings();
        settings.setJavaScriptEnabled(true);

        // Page scripts reach this activity under the name video, so they can call setPath with a
        // video address.
        web.addJavascriptInterface(this, "video");
        // 组件内设置
        settings.setSupportZoom(true);          //support zoom WebView-HTML5支持缩放
        settings.setBuiltInZoomControls(true);   //built-in zoom ctrls
        settings.setDisplayZoomControls(false);  //not show zoom btn
        settings.setUseWideViewPort(true);    //支持html网页视窗与适配 高宽有时不规范 把这两句代码加上 让自适应手机屏幕，感觉不到左右摇移
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // Lets media on the page start playing without a user tap; applied only on API 17 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        web.setWebChromeClient(new MyWebChromeClient());

        if (getIntent().getData() != null) {
            Uri url = getIntent().getData();
            web.loadUrl(url.toString());
        } else {
            showToast("没有可供打开的链接");
            finish();
        }
    }

    @JavascriptInterface
    public void setPath(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            // 网页的 JS 接口在桥接线程上调用，提示要回到主线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast("没有视频地址");
                }
            });
        } else {
            OpenHandler.openVideoPlayer(this, "", videoPath);
        }
    }

    /**
     * Reports title and progress, decides geolocation requests and turns every file-input request
     * into the shared mUploadMessage and videoImgType fields.
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            L.i(TAG, "onReceivedTitle " + title);

            // A non-empty politicsName always takes the header; otherwise the page title is used
            // only when it is not null.
            if (!TextUtils.isEmpty(politicsName)) {
                if (titleText != null) {
                    titleText.setText(politicsName);
                }
            } else {
                if (titleText != null && title != null) {
                    titleText.setText(title);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The WebView reports progress as 0 to 100 and it goes straight to the bar.
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
            // An origin whose host equals, ignoring case, the host of the Uri this activity was
            // opened with is granted without asking, so hosts that differ only in letter case
            // still match. Any other origin, or a null origin or page host, gets the dialog below.
            Uri page = getIntent().getData();
            if (origin != null && page != null && page.getHost() != null
                    && page.getHost().equalsIgnoreCase(Uri.parse(origin).getHost())) {
                // The last argument false means the grant is not retained, so the same check runs
                // again on the next request.
                callback.invoke(origin, true, false);
                return;
            }
            // The dialog cannot be cancelled, so the callback is always answered through one of
            // the two buttons.
            new AlertDialog.Builder(getContext())
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setCancelable(false)
                    .show();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.e("TAG", "AAA");
            // The same choice as openFileChooser, handed back as an array.
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            // Only the first accept type is kept; an empty array leaves videoImgType null, which
            // later opens the photo dialog.
            videoImgType = acceptTypes.length > 0 ? acceptTypes[0] : null;
            // Wraps the array callback in the single-Uri field so that onActivityResult and
            // cancelUpload serve both callback shapes; a null result is passed on as null rather
            // than as an empty array.
            mUploadMessage = new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri uri) {
                    filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
                }
            };
            requestCreateDialogPermission();
            // Returning true tells the WebView the request is being handled here, so
            // filePathCallback has to be answered later through mUploadMessage.
            return true;
        }

        /**
         * Each openFileChooser overload records the accept type, or null when none is given, plus
         * the callback, then runs the same permission step as onShowFileChooser.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.e("TAG", acceptType);
            videoImgType = acceptType;
            mUploadMessage = uploadMsg;
            requestCreateDialogPermission();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            videoImgType = acceptType;
            mUploadMessage = uploadMsg;
            requestCreateDialogPermission();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            videoImgType = null;
            mUploadMessage = uploadMsg;
            requestCreateDialogPermission();
        }
    }

    private void requestCreateDialogPermission() {
        PermissionManager.getInstance().requestEachCombined(this, new PermissionCallBack() {
            @Override
            public void onGranted(String permiss) {
                if (!TextUtils.isEmpty(videoImgType)) {
                    if (videoImgType.contains(videoType)) {
                        createVideoDialog();
                    } else if (videoImgType.contains(imgType)) {
                        createPhotoDialog();
                    } else {
                        cancelUpload();
                    }
                } else {
                    createPhotoDialog();
                }
            }

            @Override
            public void onDenied(String permiss) {
                // Denial still answers the page's callback, with null.
                cancelUpload();
            }

            @Override
            public void onDeniedWithNeverAsk(String permiss) {
                cancelUpload();
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
    }

    /**
     * Answers the pending callback with null and clears it; with nothing pending it does nothing,
     * so calling it twice has no further effect.
     */
    private void cancelUpload() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    /**
     * Set by the chrome client; answered, and in most paths cleared, by cancelUpload, the dialogs'
     * cancel item and onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;//上传文件回调
    /**
     * Accept type of the current upload request, read by requestCreateDialogPermission; may be
     * null.
     */
    private String videoImgType;
    /**
     * Substrings matched against videoImgType, with the video check done first.
     */
    public static final String
            videoType = "video",
            imgType = "image";

    //选择图片
    private void createPhotoDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("选择图片来源")
                .setItems(new String[]{"拍照", "选取照片", "取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: //拍照
                                // The file name joins a random double and the current millis so
                                // successive captures get distinct files, and mFilePath keeps it
                                // for onActivityResult.
                                String filePath;
                                //创建照片存储路径
                                String state = Environment.getExternalStorageState();
                                if (state.equals(Environment.MEDIA_MOUNTED)) {
                                    //外部存储可用
                                    filePath = getContext().getExternalCacheDir().getAbsolutePath();
                                } else {
                                    //外部存储不可使用
                                    filePath = getContext().getCacheDir().getAbsolutePath();
                                }
                                //文件名：zjg+随机数+时间戳
                                mFilePath = new File(filePath, "zjg" + Math.random() + System.currentTimeMillis() + ".jpg");
                                // Creates the cache directory if needed before the camera app
                                // writes into it.
                                mFilePath.getParentFile().mkdirs();

                                Uri takeUri = null;
                                //兼容Android N文件权限
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // From API 24 a file Uri given to another app throws, so a
                                    // content Uri from the FileProvider with authority packageName
                                    // plus ".fileProvider" is used; that authority has to match
                                    // the provider declared in the manifest.
                                    takeUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider", mFilePath);
                                } else {
                                    takeUri = Uri.fromFile(mFilePath);
                                }
                                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, takeUri);
                                // The camera writes to takeUri; onActivityResult reads the file
                                // back through mFilePath under AVATAR_FROM_TAKEPIC.
                                startActivityForResult(takeIntent, AVATAR_FROM_TAKEPIC);
                                dialog.dismiss();
                                break;
                            case 1: //选取照片
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                // The picker returns the chosen image's Uri in the result Intent's
                                // data.
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intent, AVATAR_FROM_CHOOSEPIC);
                                dialog.dismiss();
                                break;
                            case 2: //关闭对话框
                                // The cancel item answers the page with null so its pending
                                // request is closed.
                                if (mUploadMessage != null) {
                                    mUploadMessage.onReceiveValue(null);
                                    mUploadMessage = null;
                                }
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        // With both cancel flags off, the dialog can only be closed by choosing one of its items.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    //视频相关
    public static final int VIDEO_FROM_TAKEVIDEO = 4;
    public static final int VIDEO_FROM_CHOOSE = 5;

    private void createVideoDialog() {
        AlertDialog videoDialog = new AlertDialog.Builder(getContext())
                .setTitle("选择视频来源")
                .setItems(new String[]{"录像", "选取视频", "取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: //录像
                                String filePath;
                                //创建视频存储路径
                                String state = Environment.getExternalStorageState();
                                if (state.equals(Environment.MEDIA_MOUNTED)) {
                                    //外部存储可用
                                    filePath = getContext().getExternalCacheDir().getAbsolutePath();
                                } else {
                                    //外部存储不可使用
                                    filePath = getContext().getCacheDir().getAbsolutePath();
                                }
                                //文件名：zjg+随机数+时间戳
                                mFilePath = new File(filePath, "zjg" + Math.random() + System.currentTimeMillis() + ".mp4");
                                mFilePath.getParentFile().mkdirs();

                                Uri takeUri = null;
                                //兼容Android N文件权限
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    takeUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider", mFilePath);
                                } else {
                                    takeUri = Uri.fromFile(mFilePath);
                                }
                                // Same file and Uri handling as the photo capture, but with an
                                // .mp4 name; the result comes back under VIDEO_FROM_TAKEVIDEO.
                                Intent takeIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                takeIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);//低质量
                                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, takeUri);
                                takeIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);//限制60s
                                startActivityForResult(takeIntent, VIDEO_FROM_TAKEVIDEO);
                                dialog.dismiss();
                                break;
                            case 1: //选择视频
                                Intent videoIntent = new Intent();
                                if ("Meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
                                    //for 魅族
                                    videoIntent.setAction("android.intent.action.OPEN_DOCUMENT");
                                    videoIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                    videoIntent.setType("video/*");
                                } else {
                                    //common way
                                    videoIntent.setAction(Intent.ACTION_PICK);
                                    // Either way the chosen video's Uri comes back in the result
                                    // Intent's data under VIDEO_FROM_CHOOSE.
                                    videoIntent.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                }

                                startActivityForResult(videoIntent, VIDEO_FROM_CHOOSE);//返回值Uri
                                break;
                            case 2:
                                // Same null answer as the photo dialog's cancel item.
                                if (mUploadMessage != null) {
                                    mUploadMessage.onReceiveValue(null);
                                    mUploadMessage = null;
                                }
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        videoDialog.setCanceledOnTouchOutside(false);
        videoDialog.setCancelable(false);
        videoDialog.show();
    }

    /**
     * Hands any download to the system as an ACTION_VIEW for its URL; if no activity can take it,
     * the exception is only printed and the page stays as it is.
     */
    class WebViewDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            L.i(TAG, "onPageStarted " + url);
            // On each page start the bar becomes visible and fades in over 300 ms.
            progressBar.setVisibility(View.VISIBLE);

            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(300);
            progressBar.startAnimation(animation);
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0);
            animation.setDuration(500);
            progressBar.startAnimation(animation);
            progressBar.setVisibility(View.GONE);

            // The title is set again once loading ends, read from the view this time; an empty
            // page title leaves the header unchanged.
            if (!TextUtils.isEmpty(politicsName)) {
                if (titleText != null) {
                    titleText.setText(politicsName);
                }
            } else {
                String pageTitle = view.getTitle();
                L.i(TAG, "onPageFinished title: " + pageTitle + " url:" + url);
                if (titleText != null && !TextUtils.isEmpty(pageTitle)) {
                    titleText.setText(pageTitle);
                }
            }

            super.onPageFinished(view, url);

        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true in every case means the WebView never follows a navigation by itself.
            // URLs passing isAvaiableUrl are loaded explicitly, and anything else, such as tel: or
            // other schemes, is dropped.
            if (isAvaiableUrl(url)) {
                //链接合规则才打开
                view.loadUrl(url);
            }
            return true;
        }
    }

    /**
     * A null or empty url returns false.
     */
    private boolean isAvaiableUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The "http" prefix alone already matches "https" URLs.
        return url.startsWith("http") || url.startsWith("https");
    }


    /**
     * Request codes 2 to 5 are distinct, so onActivityResult can tell the four camera and picker
     * flows apart.
     */
    private static final int AVATAR_FROM_TAKEPIC = 2;
    private static final int AVATAR_FROM_CHOOSEPIC = 3;
    /**
     * The file the camera was told to write to; set by the capture items and checked in
     * onActivityResult.
     */
    private File mFilePath;

    @Event(R.id.btn_back)
    private void onClickBack(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity itself goes, then drops the activity's
        // reference to it.
        web.destroy();
        web = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive with no pending upload are ignored.
        if (mUploadMessage == null) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AVATAR_FROM_CHOOSEPIC:
                case VIDEO_FROM_CHOOSE:
                    // Both picker flows return the chosen item's Uri in data.
                    Uri result = data.getData();
                    if (result != null) {
                        mUploadMessage.onReceiveValue(result);
                    } else {
                        mUploadMessage.onReceiveValue(null);
                    }
                    break;
                case AVATAR_FROM_TAKEPIC:
                case VIDEO_FROM_TAKEVIDEO:
                    Uri resultData;
                    // Capture results are read from the file the camera was told to write; if that
                    // file does not exist, a toast is shown and the page gets null.
                    if (mFilePath != null && mFilePath.exists()) {
                        // The Uri handed back is built the same way as the one given to the
                        // camera: FileProvider from API 24, file Uri before.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            resultData = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider", mFilePath);
                            mUploadMessage.onReceiveValue(resultData);
                            mUploadMessage = null;
                        } else {
                            resultData = Uri.fromFile(mFilePath);
                            mUploadMessage.onReceiveValue(resultData);
                            mUploadMessage = null;
                        }
                    } else {
                        ToastUtils.showToast("路径异常");
                        mUploadMessage.onReceiveValue(null);
                    }
                    break;

            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled camera or picker answers the page with null and clears the callback so
            // the page's request is closed.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }

}
