/*
 * Sends image and video uploads and fetches upload tokens, passing each raw string response to the
 * caller's xUtils callback. upImage, getVideoPrepareUploadInform and upVideo post straight to the
 * file-upload base URL read from ConfigManager on every call. saveImage, saveVideo and the two
 * token methods build requests through the inherited getReqParams and send them with post or get.
 * Nothing here makes the calls run in order. upVideo needs a sourceid from its caller, and only
 * upImage and upVideo return a Cancelable that lets the caller stop the transfer.
 */
package com.tj.tjbase.upfile;

import android.util.Log;

import com.google.gson.Gson;
import com.tj.tjbase.TJBase;
import com.tj.tjbase.config.uploadfile.ConfigManager;
import com.tj.tjbase.http.BaseApi;
import com.tj.tjbase.upfile.ben.UpFileImageData;
import com.tj.tjbase.upfile.ben.UpFileVideoData;
import com.tj.tjbase.utils.Base64Coder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpFileApi extends BaseApi {


    /**
     * 上传图片到文件系统
     *
     * @param imgFile
     * @param callback
     */
    public static Callback.Cancelable upImage(File imgFile, Callback.CommonCallback<String> callback) {
        String fileUrl = ConfigManager.getInstance().getConfig().getFileUploadUrl();
        Log.e(TAG, "upImage: utl=" + fileUrl);
        String resourceUrl = ConfigManager.getInstance().getConfig().getImgAccessUrl();
        Log.e(TAG, "upImage: resourceUr=" + resourceUrl);
        // The path is added straight onto the configured base URL, so that base must not end in a
        // slash.
        RequestParams params = new RequestParams(fileUrl + "/httpUploadPicture");
        params.setMultipart(true);// 有上传文件时使用multipart表单, 否则上传原始文件流.
        params.setAsJsonContent(true);
        params.addBodyParameter("file", imgFile);
        // The image access base URL travels with the file as a plain form field.
        params.addBodyParameter("resourceUrl", resourceUrl);
        Callback.Cancelable cancelable = x.http().post(params, callback);
        return cancelable;
    }

    /**
     * 上传图片存到服务器
     *
     * @param data
     * @param callback
     */
    public static void saveImage(UpFileImageData data, Callback.CommonCallback<String> callback) {
        // The image data is turned into JSON, then Base64-encoded into the single "data" field.
        // saveVideo percent-encodes its JSON instead.
        ReqParams params = getReqParams("privateCloudsAddPicture");
        Gson gson = new Gson();
        String dataJson = gson.toJson(data);
        Log.e(TAG, "saveImage:dataJson= " + dataJson);
        String base64 = Base64Coder.encodeString(dataJson);
        Log.e(TAG, "saveImage:base64= " + base64);
        params.addBodyParameter("data", base64);
        post(params, callback);
    }

    /**
     * 视频准备上传获取视频信息
     * @param videoFile
     * @param callback
     */
    public static void getVideoPrepareUploadInform(File videoFile,Callback.CommonCallback<String> callback){
        String fileUrl = ConfigManager.getInstance().getConfig().getFileUploadUrl();
        Log.e(TAG, "getVideoPrepareUploadInform: utl=" + fileUrl);
        RequestParams params = new RequestParams(fileUrl + "/prepareUpload");
        params.addBodyParameter("filename",videoFile.getName());
        // This is the size in bytes as a decimal string. File.length gives 0 for a file that does
        // not exist, so a missing file is reported as size 0 and does not fail here.
        params.addBodyParameter("fileSize",""+videoFile.length());
        params.addBodyParameter("type","video");
        // The Cancelable from post is dropped, so the caller cannot cancel this request.
        x.http().post(params,callback);
    }

    /**
     * 上传视频
     * @param sourceid
     * @param videoFile
     * @param callback
     * @return
     */
    public static Callback.Cancelable upVideo(String sourceid,File videoFile,Callback.CommonCallback<String> callback){
        String fileUrl = ConfigManager.getInstance().getConfig().getFileUploadUrl();
        Log.e(TAG, "upVideo: utl=" + fileUrl);
        String resourceUrl = ConfigManager.getInstance().getConfig().getImgAccessUrl();
        Log.e(TAG, "upVideo: resourceUr=" + resourceUrl);
        RequestParams params = new RequestParams(fileUrl + "/httpUploadServlet");
        params.setMultipart(true);// 有上传文件时使用multipart表单, 否则上传原始文件流.
        params.setAsJsonContent(true);
        params.addBodyParameter("file",videoFile);
        params.addBodyParameter("sourceid",sourceid);
        // The start position is fixed at 0, so every call sends the whole file from its first
        // byte.
        params.addBodyParameter("lStartPos","0");
        Callback.Cancelable cancelable = x.http().post(params,callback);
        return cancelable;
    }

    /**
     * 保存上传完后的视频
     * @param data
     * @param callback
     */
    public static void saveVideo(UpFileVideoData data,Callback.CommonCallback<String> callback){
        ReqParams params = getReqParams("amcAddmmsProgram");
        Gson gson = new Gson();
        String dataJson = gson.toJson(data);
        Log.e(TAG, "saveVideo:dataJson= " + dataJson);
        String base64 = null;
        try {
            // This holds the percent-encoded UTF-8 JSON, not Base64.
            base64 = URLEncoder.encode(dataJson,"utf-8");
            Log.e(TAG, "saveVideo:base64= " + base64);
            params.addBodyParameter("data",base64);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        post(params, callback);
    }

    /**
     * 获取七牛的静态图片上传token
     * @param callback
     */
    public static void  getQiNiuImageToken(Callback.CommonCallback<String> callback){
        ReqParams params = getReqParams("getResourceUploadToken");
        params.addQueryStringParameter("source",2);
        // The enterprise code is read from TJBase each time the request is built.
        params.addQueryStringParameter("enterpriseCode", TJBase.getInstance().getNodeCode());
        params.addQueryStringParameter("picType",0);
        get(params,callback);
    }

    /**
     * 获取七牛的流媒体上传token
     * @param type
     * @param callback
     */
    public static void getQiNiuVideoToken(int type,Callback.CommonCallback<String> callback){
        ReqParams params = getReqParams("getStreamUploadToken");
        params.addQueryStringParameter("source",2);
        // The caller's type is passed through unchanged. No check is made on it.
        params.addQueryStringParameter("type",type);
        params.addQueryStringParameter("enterpriseCode",TJBase.getInstance().getNodeCode());
        get(params,callback);
    }


}
