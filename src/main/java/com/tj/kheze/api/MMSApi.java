/*
 * Builds and sends the media-asset requests: channel lists, one channel's details and the tip-off
 * keywords. Each method names its endpoint with getReqParams, adds its query parameters, and
 * passes the params and callback to get, so the raw response reaches the callback and is parsed
 * with JsonParser's listChannel, getChannelInfo and listKeyword.
 */
package com.tj.kheze.api;

import com.tj.tjbase.http.BaseApi;

import org.xutils.common.Callback;

/**
 * <b> 媒资接口 </b> <br/>
 * 电视/广播频道和爆料关键词；路径为 TJBase 的 host 加方法名，返回主信封。
 */
public class MMSApi extends BaseApi {

    /**
     * 频道列表：data.list（channel_id、channel_name、bigImageUrl）
     *
     * @param type 1 电视，2 广播
     */
    public static void listChannelZJG(int type, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("listChannelZJG");
        params.addQueryStringParameter("type", type);
        // The list calls run setNodeCode on their params before sending; the detail call below
        // does not.
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 频道详情：data（channel_name、play_name、channe_img、channel_share、bitStreams[{playUrl}]）
     */
    public static void getChannelInfo(int channelId, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("getChannelInfo");
        // Takes a channel_id from a listChannelZJG result; only the id is sent.
        params.addQueryStringParameter("channelId", channelId);
        get(params, callback);
    }

    /**
     * 爆料可选的关键词：data.list
     */
    public static void listKeyword(Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("listKeyword");
        setNodeCode(params);
        get(params, callback);
    }
}
