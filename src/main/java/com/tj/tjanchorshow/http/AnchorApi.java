/*
 * Builds the module's HTTP requests for live rooms, anchors, likes, viewer counts, bullet comments
 * and photo upload. Each method asks BaseApi's getReqParams for a request named after a server
 * operation and adds query or body parameters. It then stamps the request with either the node
 * code or the user info ID and sends it through get, getT or postT, which report to the xUtils
 * callback. Two names are overloaded, getAnchorLiveList and getTextBarrageLogList, and their
 * overloads send different parameter sets for the same operation.
 */
package com.tj.tjanchorshow.http;

import com.tj.tjanchorshow.push.tool.HttpResponseBean;
import com.tj.tjbase.bean.Page;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;
import com.tj.tjbase.http.BaseApi;

import java.io.File;
import java.util.HashMap;

import org.xutils.common.Callback;

public class AnchorApi extends BaseApi {

    /**
     * 获取文字弹幕列表
     */
    public static <T> void getTextBarrageLogList(HashMap<String, Object> params, Callback.CommonCallback<T> callback) {
        // All caller-supplied entries go in as query parameters, then the node code is added on
        // top.
        ReqParams params1 = getReqParams("getTextBarrageLogList");
        params1.addQueryMap(params);
        setNodeCode(params1);
        getT(params1, callback);
    }

    /**
     * 直播列表
     */
    public static <T> void getAnchorLiveList(Page page, Callback.CommonCallback<T> callback) {
        ReqParams params = getReqParams("getAnchorLiveList");
        // Fixed type 1 for this listing, combined with the logged-in user's anchor ID so only that
        // user's rooms are requested.
        params.addQueryStringParameter("type", 1);
        //默认查询自己直播
        params.addQueryStringParameter("anchorId", User.getInstance().getAnchorId());
        setPageParams(params, page);
        setNodeCode(params);
        getT(params, callback);
    }


    /**
     * 直播间信息更新改变
     */
    public static void addorUpdateAnchorLive(HashMap<String, Object> params, Callback.CommonCallback<String> callback) {
        // Write operations here are stamped with the user info ID instead of the node code.
        ReqParams params1 = getReqParams("addorUpdateAnchorLive");
        params1.addQueryMap(params);
        setUserInfoId(params1);
        get(params1, callback);
    }

    /**
     * 获取直播间信息
     */
    public static void getLiveInform(HashMap<String, Object> params, Callback.CommonCallback<String> callback) {
        ReqParams params1 = getReqParams("getAnchorLiveInfoById");
        params1.addQueryMap(params);
        setUserInfoId(params1);
        get(params1, callback);
    }

    /**
     * 删除直播间信息
     */
    public static void deleteAnchorLive(HashMap<String, Object> params, Callback.CommonCallback<String> callback) {
        ReqParams params1 = getReqParams("deleteAnchorLive");
        params1.addQueryMap(params);
        setUserInfoId(params1);
        get(params1, callback);
    }

    /**
     * 开始直播
     */
    public static void startAnchorLive(HashMap<String, Object> params, Callback.CommonCallback<String> callback) {
        ReqParams params1 = getReqParams("startAnchorLive");
        params1.addQueryMap(params);
        setUserInfoId(params1);
        get(params1, callback);
    }

    /**
     * 停止直播
     */
    public static void stopAnchorLive(HashMap<String, Object> params, Callback.CommonCallback<String> callback) {
        ReqParams params1 = getReqParams("stopAnchorLive");
        params1.addQueryMap(params);
        setUserInfoId(params1);
        get(params1, callback);
    }

    /**
     * 上传图片
     *
     * @param file 上传图片
     */

    public static Callback.Cancelable uploadUserPhoto(File file, Callback.CommonCallback<HttpResponseBean> callback) {
        // Multipart POST carrying the file plus the enterprise code from the stored node config
        // and the current user's member ID. setMultipart is needed for the File body to be sent as
        // a part. The auth token is switched off for this request only. The returned Cancelable
        // lets the caller abort the upload.
        ReqParams mReqParams = getReqParams("uploadMemberPhoto");
        mReqParams.addBodyParameter("file", file);
        mReqParams.addBodyParameter("enterpriseCode", ConfigKeep.getNode().getNodeCode());
        mReqParams.addBodyParameter("memberId", User.getInstance().getUserId());
        mReqParams.setMultipart(true);
        mReqParams.setEnableAuthToken(false);
        return postT(mReqParams, callback);
    }

    /**
     * 获取主播列表
     */
    public static void getAnchorList(int categoryId, Page page, Callback.CommonCallback callback) {
        // Paging comes from page via setPageParams, and the category is sent as a boxed Integer.
        ReqParams params = getReqParams("getAnchorList");
        params.addQueryStringParameter("categoryId", Integer.valueOf(categoryId));
        setNodeCode(params);
        setPageParams(params, page);
        get(params, callback);
    }

    /**
     * 获取主播类别列表
     */
    public static void getAnchorCategoryList(Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("getAnchorCategoryList");
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 获取主播相关直播列表
     */
    public static void getAnchorLiveList(int anchorId, String anchorLiveName, int liveStatus, Page
            page, Callback.CommonCallback<String> callback) {
        // The name filter is sent under the key spelled exactly "anchorliveName", next to anchorId
        // and liveStatus.
        ReqParams params = getReqParams("getAnchorLiveList");
        params.addQueryStringParameter("anchorId", Integer.valueOf(anchorId));
        params.addQueryStringParameter("anchorliveName", anchorLiveName);
        params.addQueryStringParameter("liveStatus", Integer.valueOf(liveStatus));
        setNodeCode(params);
        setPageParams(params, page);
        get(params, callback);
    }

    /**
     * 获取当前主播ID ----》获取主播信息
     */
    public static void getAnchorInfoById(int anchorId, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("getAnchorInfoById");
        params.addQueryStringParameter("anchorId", Integer.valueOf(anchorId));
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 获取文字弹幕
     */
    public static void getTextBarrageLogList(int anchorLiveId, Page page, Callback.CommonCallback callback) {
        // Unlike the map-based overload, this one adds no node code and sends only the live ID and
        // paging.
        ReqParams params = getReqParams("getTextBarrageLogList");
        params.addQueryStringParameter("anchorLiveId", anchorLiveId);
        setPageParams(params, page);
        get(params, callback);
    }

    /**
     * 首页
     */
    public static void getAnchorHome(Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("getAnchorHome");
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 获取主播直播间点赞数
     */
    public static void getTopCountLogList(int anchorId, Page page, Callback.CommonCallback<String> callback) {
        // The argument named anchorId is sent as anchorLiveId, so callers must pass a live-room
        // ID.
        ReqParams params = getReqParams("getTopCountLogList");
        params.addQueryStringParameter("anchorLiveId", anchorId);
        setPageParams(params, page);
        get(params, callback);
    }

    /**
     * 直播间人数
     */
    public static void getViewPeopleByAnchorLiveId(int anchorId, Callback.CommonCallback<String> callback) {
        // Sends only the room ID, with no node code or paging.
        ReqParams params = getReqParams("getViewPeopleByAnchorLiveId");
        params.addQueryStringParameter("anchorLiveId", anchorId);
        get(params, callback);
    }
}
