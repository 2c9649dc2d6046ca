/*
 * Uploads one image or video file and reports the stored file's id, and for images its URL, to a
 * PushFileCallback. pushFile picks the path from the configured upload type. The API path chains
 * requests: images go through upLoadImage then saveImage, and videos go through getPrepareUpload,
 * then upLoadVideo with the returned source id, then saveVideo. The Qiniu path fetches a token
 * with getQiNiuToken and sends the file with the Qiniu SDK. Every step is asynchronous and starts
 * only from the previous step's success. The progress dialog, the show-dialog flag and the failure
 * callback are shared fields that each pushFile call overwrites.
 */
package com.tj.tjbase.upfile;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tj.tjbase.TJBase;
import com.tj.tjbase.common.ConfigKeep;
import com.tj.tjbase.config.uploadfile.ConfigBean;
import com.tj.tjbase.config.uploadfile.ConfigManager;
import com.tj.tjbase.http.BaseJsonParser;
import com.tj.tjbase.upfile.ben.PrepareUploadData;
import com.tj.tjbase.upfile.ben.UpFileCallBean;
import com.tj.tjbase.upfile.ben.UpFileImageData;
import com.tj.tjbase.upfile.ben.UpFileVideoData;
import com.tj.tjbase.upfile.callback.PrepareUploadCallback;
import com.tj.tjbase.upfile.callback.PushFileCallback;
import com.tj.tjbase.upfile.callback.QiNiuTokenCallback;
import com.tj.tjbase.upfile.callback.SaveFileCallback;
import com.tj.tjbase.upfile.callback.UploadFileImageCallback;
import com.tj.tjbase.upfile.callback.UploadFileVideoCallback;
import com.tj.tjbase.utils.GsonTool;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class PushFileManager {
    /**
     * Type codes passed to pushFile and handed back in callbacks; pushFile starts a request only
     * for IMAGE and VIDEO.
     */
    public static final int IMAGE = 1;
    public static final int AUDIO = 2;
    public static final int VIDEO = 3;

    /**
     * Lazily created shared instance returned by getInstance and showProgressDialog; the nested
     * steps of pushFile fetch it again instead of using this.
     */
    private static PushFileManager manager;
    private static final String TAG = PushFileManager.class.getSimpleName();
    /**
     * Static, so a value set through showProgressDialog stays in force for every later pushFile
     * until it is changed again.
     */
    private static boolean showDialog = false;

    /**
     * Each pushFile call replaces this, and every progress and completion callback reads it, so
     * callbacks of an earlier upload still running act on the newest dialog.
     */
    private static ProgressDialog mProgressDialog;
    /**
     * Each pushFile call sets this. The failure branches in the private steps and in getQiNiuToken
     * report here, whereas pushFile's own success branches use the callback captured from its
     * parameter of the same name.
     */
    PushFileCallback mPushFileCallback;

    /**
     * Double-checked creation under the class lock; the context argument does not affect which
     * instance is returned.
     */
    public static PushFileManager getInstance(Context context) {
        if (null == manager) {
            synchronized (PushFileManager.class) {
                if (null == manager) {
                    manager = new PushFileManager();
                }
            }
        }
        return manager;
    }

    /**
     * 是否展示上传进度框，默认不展示
     */
    public PushFileManager showProgressDialog(boolean showDialog)
    {
        // Writes the static flag, so it applies to later pushFile calls made through any
        // reference. The shared instance is returned for chaining, e.g.
        // getInstance(ctx).showProgressDialog(true).pushFile(...).
        PushFileManager.showDialog = showDialog;
        if (null == manager) {
            manager = new PushFileManager();
        }
        return manager;
    }

    /**
     * Starts one upload and returns at once. It stores the callback, builds a fresh horizontal
     * dialog with range 0 to 100, and starts the chain for the configured upload type. Results
     * arrive later through onSucess with the type and a UpFileCallBean, or through onFail with an
     * empty message.
     */
    public void pushFile(final int type, final File file, final Context mContext, final PushFileCallback mPushFileCallback)
    {
        this.mPushFileCallback = mPushFileCallback;
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // The dialog is created even when it is not shown, so progress updates then go to a dialog
        // nobody sees.
        if(showDialog)
        {
            mProgressDialog.show();
        }

        // 本地上传
        if(ConfigManager.getInstance().getConfig().getUploadType() == ConfigBean.UPLOAD_TYPE_LOCAL){
            if (type == IMAGE) {
                PushFileManager.getInstance(mContext).upLoadImage(file, new UploadFileImageCallback() {
                    @Override
                    public void onSucess(UpFileImageData data) {
                        // The picture URL from the upload response is copied into accessUrl before
                        // the object is sent to saveImage.
                        data.setAccessUrl(data.getPicUrl());
                        // Success reaches the caller only after the save request also succeeds,
                        // carrying the pictureId and accessUrl that the save returned.
                        PushFileManager.getInstance(mContext).saveImage(type, data, new SaveFileCallback() {
                            @Override
                            public void call(int type, UpFileCallBean callBean) {
                                if (mPushFileCallback != null) mPushFileCallback.onSucess(type, callBean);
                            }
                        });
                    }
                });
            }
            if (type == VIDEO) {
                PushFileManager.getInstance(mContext).getPrepareUpload(type, file, new PrepareUploadCallback() {
                    @Override
                    public void call(int type, PrepareUploadData data) {
                        // The source id from the prepare step identifies the video in the upload
                        // request that follows.
                        String sourceId = data.getSourceid();

                        PushFileManager.getInstance(mContext).upLoadVideo(file, sourceId, new UploadFileVideoCallback() {
                            @Override
                            public void onSucess(UpFileVideoData data) {
                                // type here is the prepare callback's argument, which
                                // getPrepareUpload passes through unchanged, so it still equals
                                // VIDEO.
                                PushFileManager.getInstance(mContext).saveVideo(type, data, new SaveFileCallback() {
                                    @Override
                                    public void call(int callBackType, UpFileCallBean callBean) {
                                        if (mPushFileCallback != null)
                                            mPushFileCallback.onSucess(callBackType, callBean);
                                    }
                                });
                            }
                        });
                    }
                });

            }
        }
        // 七牛云上传
        if(ConfigManager.getInstance().getConfig().getUploadType() == ConfigBean.UPLOAD_TYPE_QI_NIU){
            // Qiniu path: the token request must succeed before the SDK upload starts.
            PushFileManager.getInstance(mContext).getQiNiuToken(type, new QiNiuTokenCallback() {
                @Override
                public void onSucess(int type, String token) {
                    // A new UploadManager is built for each upload from qiNiuConfiguration, so the
                    // upload host follows the current API host.
                    UploadManager uploadManager = new UploadManager(qiNiuConfiguration());
                    // No extra params, no MIME type, no CRC check and no cancellation signal; only
                    // the progress handler is supplied.
                    UploadOptions uploadOptions = new UploadOptions(null, null,
                            false, new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            // percent runs from 0 to 1 and is scaled and truncated; for example,
                            // 0.457 gives 45.
                            int progress = (int)(percent*100);
                            if(mProgressDialog!=null)
                            {
                                mProgressDialog.setProgress(progress);
                            }
                        }
                    }, null);
                    // A null key is passed, so the client does not choose the stored object's
                    // name.
                    uploadManager.put(file, null, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // The dialog is closed first, whatever the outcome.
                            if(mProgressDialog!=null)
                            {
                                mProgressDialog.dismiss();
                            }
                            // With no response body the method ends without calling onSucess or
                            // onFail.
                            if(res==null)
                            {
                                return;
                            }
                            String response = res.toString();
                            Log.e(TAG, "complete -->"+response);
                            try {
                                // The body is parsed the same way as the API responses. A
                                // JSONException, such as a missing pictureId, is printed and
                                // neither callback runs.
                                JSONObject obj = BaseJsonParser.filterData(response);
                                UpFileCallBean upFileCallBean = new UpFileCallBean();

                                // The else branch serves VIDEO, the only other type that obtains a
                                // token, and reads streamId without setting a URL.
                                if (type == IMAGE) {
                                    upFileCallBean.setUrl(obj.getString("accessUrl"));
                                    upFileCallBean.setId(obj.getInt("pictureId"));
                                } else {
                                    upFileCallBean.setId(obj.getInt("streamId"));
                                }
                                if (mPushFileCallback != null) mPushFileCallback.onSucess(type, upFileCallBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, uploadOptions);
                }
            });
        }

    }


    /**
     * Qiniu settings for the uploads: the upload host is the API host's authority (scheme and
     * host:port of TJBase's host), fixed rather than looked up from Qiniu's zone service, and the
     * SDK keeps no upload statistics for Qiniu's log server. The SDK then posts its form to the
     * root path of that host.
     */
    public static Configuration qiNiuConfiguration() {
        // These SDK-wide static flags are set again on every call and affect every Qiniu upload in
        // the process.
        com.qiniu.android.collect.Config.isRecord = false;
        com.qiniu.android.collect.Config.isUpload = false;
        // If the host string has no scheme, getScheme returns null, equalsIgnoreCase returns
        // false, and uploads use plain HTTP.
        Uri host = Uri.parse(TJBase.getInstance().getHost());
        return new Configuration.Builder()
                .zone(new FixedZone(new String[]{host.getEncodedAuthority()}))
                .useHttps("https".equalsIgnoreCase(host.getScheme()))
                .build();
    }

    /**
     * 获取视频上传信息
     */
    private void getPrepareUpload(final int type, final File file, PrepareUploadCallback prepareUploadCallback) {
        // A success result has its data part parsed into PrepareUploadData and handed on. A
        // failure result or a network error closes the dialog and calls onFail with an empty
        // message, and cancellation reports nothing.
        UpFileApi.getVideoPrepareUploadInform(file, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("请求结果：" + s);
                if(BaseJsonParser.getResult(s).isSuccess())
                {
                    String dataString = BaseJsonParser.getDataString(s);
                    // The parsed object is passed on as it is, and the next step reads getSourceid
                    // from it.
                    PrepareUploadData prepareUploadData = GsonTool.fromJson(dataString, PrepareUploadData.class);
                    if (prepareUploadCallback != null) {
                        prepareUploadCallback.call(type, prepareUploadData);
                    }
                }else {
                    if(mProgressDialog!=null)
                    {
                        mProgressDialog.dismiss();
                    }
                    if(mPushFileCallback!=null)
                    {
                        mPushFileCallback.onFail("");
                    }
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if(mProgressDialog!=null)
                {
                    mProgressDialog.dismiss();
                }
                if(mPushFileCallback!=null)
                {
                    mPushFileCallback.onFail("");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 上传图片
     */
    private void upLoadImage(File file, UploadFileImageCallback callback) {
        // The dialog is closed in onFinished, which xUtils calls after any outcome. It therefore
        // closes when the file upload ends, even though saveImage has yet to run.
        UpFileApi.upImage(file, new Callback.ProgressCallback<String>() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                Log.e(TAG, "onProgress -->"+"total="+total+",current="+current+"isDownloading="+isDownloading);

                // Percent as a float: current 512 of total 2048 gives 25.0, cast to 25. With total
                // 0 the float division yields NaN or infinity instead of throwing.
                float uploadProgress = current * 100.0F / total;
                Log.e(TAG, "progress="+uploadProgress);
                if(mProgressDialog!=null)
                {
                    mProgressDialog.setProgress((int) uploadProgress);
                }
            }

            @Override
            public void onSuccess(String s) {
                // Only a success result goes on to the next step. A failure result reports onFail
                // to the shared field and leaves closing the dialog to onFinished.
                if(BaseJsonParser.getResult(s).isSuccess())
                {
                    String dataString = BaseJsonParser.getDataString(s);
                    UpFileImageData upFileImageData = GsonTool.fromJson(dataString, UpFileImageData.class);
                    if(callback!=null)
                    {
                        callback.onSucess(upFileImageData);
                    }
                }else {
                    if(mPushFileCallback!=null)
                    {
                        mPushFileCallback.onFail("");
                    }
                }

                LogUtil.e("请求结果：" + s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if(mPushFileCallback!=null)
                {
                    mPushFileCallback.onFail("");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                if(mProgressDialog!=null)
                {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }
        });
    }

    /**
     * 视频上传
     */
    private void upLoadVideo(File file, String sourceId, UploadFileVideoCallback callback) {
        // Handles the response the same way as upLoadImage, with sourceId from the prepare step
        // sent alongside the file; onError also prints the throwable.
        UpFileApi.upVideo(sourceId, file, new Callback.ProgressCallback<String>() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                Log.e(TAG, "onProgress -->"+"total="+total+",current="+current+"isDownloading="+isDownloading);

                float uploadProgress = current * 100.0F / total;
                Log.e(TAG, "progress="+uploadProgress);
                if(mProgressDialog!=null)
                {
                    mProgressDialog.setProgress((int) uploadProgress);
                }
            }

            @Override
            public void onSuccess(String s) {
                if(BaseJsonParser.getResult(s).isSuccess())
                {
                    String dataString = BaseJsonParser.getDataString(s);
                    UpFileVideoData upFileVideoData = GsonTool.fromJson(dataString, UpFileVideoData.class);
                    if(callback!=null)
                    {
                        callback.onSucess(upFileVideoData);
                    }
                }else {
                    if(mPushFileCallback!=null)
                    {
                        mPushFileCallback.onFail("");
                    }
                }

                LogUtil.e("请求结果：" + s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if(mPushFileCallback!=null)
                {
                    mPushFileCallback.onFail("");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                if(mProgressDialog!=null)
                {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }
        });
    }

    /**
     * 上传图片后的保存
     */
    private void saveImage(final int type, UpFileImageData upFileImageData, final SaveFileCallback saveFilecallback) {
        // Fixed type code 2 and the enterprise code from the stored node are set before sending;
        // the request is made even when the object is null.
        if (upFileImageData != null) {
            upFileImageData.setType(2);
            upFileImageData.setEnterpriseCode(ConfigKeep.getNode().getNodeCode());
        }
        UpFileApi.saveImage(upFileImageData, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("请求结果：" + s);
                if(BaseJsonParser.getResult(s).isSuccess())
                {
                    try {
                        // Success needs both pictureId and accessUrl in the data. A missing one
                        // throws JSONException, which is printed, and no callback runs.
                        JSONObject obj = BaseJsonParser.filterData(s);
                        int pictureId = obj.getInt("pictureId");
                        String accessUrl = obj.getString("accessUrl");

                        UpFileCallBean upFileCallBean = new UpFileCallBean();
                        upFileCallBean.setId(pictureId);
                        upFileCallBean.setUrl(accessUrl);
                        if (saveFilecallback != null) {
                            saveFilecallback.call(type, upFileCallBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // Failure results go to the shared mPushFileCallback field, not to
                    // saveFilecallback.
                    if(mPushFileCallback!=null)
                    {
                        mPushFileCallback.onFail("");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if(mPushFileCallback!=null)
                {
                    mPushFileCallback.onFail("");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 视频上传后的保存
     */
    private void saveVideo(final int type, UpFileVideoData data, final SaveFileCallback callback) {
        // Before the object is sent, this writes fixed codes type 1 and fromType 6, the node code
        // from TJBase, an empty title and description, and the size copied from fileSize.
        if (data != null) {
            data.setType(1);
            data.setFromType(6);
            data.setEnterpriseCode(TJBase.getInstance().getNodeCode());
            data.setTitle("");
            data.setDescription("");
            data.setSize(data.getFileSize());
        }
        UpFileApi.saveVideo(data, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("请求结果：" + s);
                if(BaseJsonParser.getResult(s).isSuccess())
                {
                    try {
                        JSONObject obj = BaseJsonParser.filterData(s);
                        // streamId from the data becomes the id; no URL is set for videos.
                        int pictureId = obj.getInt("streamId");
                        UpFileCallBean upFileCallBean = new UpFileCallBean();
                        upFileCallBean.setId(pictureId);
                        if (callback != null) {
                            callback.call(type, upFileCallBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    if(mPushFileCallback!=null)
                    {
                        mPushFileCallback.onFail("");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if(mPushFileCallback!=null)
                {
                    mPushFileCallback.onFail("");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Requests an upload token for IMAGE or VIDEO, each from its own endpoint, and passes the
     * data's token field to qiNiuTokenCallback with the same type. Any other type makes no request
     * and never calls back.
     */
    public void getQiNiuToken(final int type, final QiNiuTokenCallback qiNiuTokenCallback){
        if(type == IMAGE) {
            UpFileApi.getQiNiuImageToken(new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if(BaseJsonParser.getResult(result).isSuccess())
                    {
                        try {
                            JSONObject obj = BaseJsonParser.filterData(result);
                            // If the data has no token field, getString throws; the exception is
                            // printed and neither the token callback nor onFail runs.
                            String token = obj.getString("token");

                            if (qiNiuTokenCallback != null) {
                                qiNiuTokenCallback.onSucess(type, token);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        // A failure result closes the dialog and reports onFail, the same as the
                        // network-error branch below.
                        if(mProgressDialog!=null)
                        {
                            mProgressDialog.dismiss();
                        }
                        if(mPushFileCallback!=null)
                        {
                            mPushFileCallback.onFail("");
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    throwable.printStackTrace();
                    if(mProgressDialog!=null)
                    {
                        mProgressDialog.dismiss();
                    }
                    if(mPushFileCallback!=null)
                    {
                        mPushFileCallback.onFail("");
                    }
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
        if(type == VIDEO){
            // The video token request carries the argument 1; apart from that, the handling
            // mirrors the image branch.
            UpFileApi.getQiNiuVideoToken(1, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if(BaseJsonParser.getResult(result).isSuccess()){
                        try {
                            JSONObject obj = BaseJsonParser.filterData(result);
                            String token = obj.getString("token");

                            if (qiNiuTokenCallback != null) {
                                qiNiuTokenCallback.onSucess(type, token);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        if(mProgressDialog!=null)
                        {
                            mProgressDialog.dismiss();
                        }
                        if(mPushFileCallback!=null)
                        {
                            mPushFileCallback.onFail("");
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    throwable.printStackTrace();
                    if(mProgressDialog!=null)
                    {
                        mProgressDialog.dismiss();
                    }
                    if(mPushFileCallback!=null)
                    {
                        mPushFileCallback.onFail("");
                    }
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
}
