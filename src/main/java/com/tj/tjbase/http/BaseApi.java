/*
 * Builds xUtils requests for the server's endpoints and sends them through x.http(). Endpoint
 * helpers start from getReqParams, add shared query parameters such as nodeCode, memberId and
 * deviceId, and call get or post, which set the method on the params and go through request.
 * request logs the query string and wraps the caller's String callback in ProxyCallBack, which
 * logs each outcome, reports any picIds in a successful response, then forwards every event. getT
 * and postT skip that wrapper. ReqParams adds Object overloads and map helpers; AuthToken derives
 * a token from a request's sorted parameters.
 */
package com.tj.tjbase.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.tj.tjbase.TJBase;
import com.tj.tjbase.bean.Node;
import com.tj.tjbase.bean.Page;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;
import com.tj.tjbase.utils.DeviceUtils;
import com.tj.tjbase.utils.StrMd5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <b> 接口请求 </b> <br/>
 */
public class BaseApi {

    /**
     * Log tag for every line written through logInfo.
     */
    public static final String TAG = BaseApi.class.getSimpleName();

    //连接超时
    public static final int TIMEOUT = 30 * 1000;


    private static void logInfo(String info) {
        Log.i(TAG, info);
    }

    private static void logError(String info) {
    }

    /**
     * Wraps a caller's String callback so each response is logged and checked for picture ids
     * first; the wrapped callback may be null, as updatePicReportData passes.
     */
    public static class ProxyCallBack extends CallBack<String> {
        private Callback.CommonCallback<String> callback;

        /**
         * Log prefix that pairs one request's log lines: the first 6 characters of a random UUID,
         * two spaces, then the full URL. Stays "#empty_uri#" when params is null.
         */
        private String uri = "#empty_uri#";

        public ProxyCallBack(Callback.CommonCallback<String> callback, ReqParams params) {
            this.callback = callback;
            if (params != null) {
                uri = UUID.randomUUID().toString().substring(0, 6) + "  " + getFullUrl(params);
            }
        }

        /**
         * Rebuilds the URL with its parameters for logging; it reads isGetMethod, so the method
         * must already be set, as get and post do before request.
         */
        public static String getFullUrl(ReqParams params) {
            if (params == null) {
                return "";
            }

            List<KeyValue>  bodyParams;
            // Every method sends its query-string parameters, and methods other than GET may also
            // carry parameters in the body, so the logged URL reads every list the request sends.
            if (params.isGetMethod()){
                bodyParams = params.getQueryStringParams();
            }else {
                // Copies the query list before adding body params, so the request's own list is
                // left unchanged.
                bodyParams = new ArrayList<>(params.getQueryStringParams());
                bodyParams.addAll(params.getBodyParams());
            }

            StringBuilder builder = new StringBuilder();
            if (bodyParams != null && bodyParams.size() > 0) {
                builder.append("?");
                for (int i = 0; i < bodyParams.size(); i++) {
                    KeyValue keyValue = bodyParams.get(i);
                    String key = keyValue.key;
                    String value = keyValue.getValueStr();
                    builder.append(key).append("=").append(value).append("&");
                }
                // Removes the trailing '&': parameters a=1 and b=2 give "?a=1&b=2".
                builder.deleteCharAt(builder.length() - 1);
            }
            // With no parameters the result is the bare URI.
            return params.getUri() + builder;
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            logInfo("onSuccess " + uri + "\n" + content);

            // Runs before the caller sees the response; reportPics catches its own exceptions, so
            // a bad body still reaches callback.onSuccess.
            reportPics(content);

            if (callback != null) {
                callback.onSuccess(content);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
            logError("onError " + uri + "\n");
            ex.printStackTrace();

            if (callback != null) {
                callback.onError(ex, isOnCallback);
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            super.onCancelled(cex);

            if (callback != null) {
                callback.onCancelled(cex);
            }
        }

        @Override
        public void onFinished() {
            super.onFinished();

            if (callback != null) {
                callback.onFinished();
            }
        }

        @Override
        public void onWaiting() {
            super.onWaiting();
            // Progress events reach only callbacks that also implement ProgressCallback; a plain
            // CommonCallback has no such methods.
            if (callback != null && callback instanceof Callback.ProgressCallback) {
                ((Callback.ProgressCallback) callback).onWaiting();
            }

        }

        @Override
        public void onStarted() {
            super.onStarted();
            if (callback != null && callback instanceof Callback.ProgressCallback) {
                ((Callback.ProgressCallback) callback).onStarted();
            }

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            super.onLoading(total, current, isDownloading);
            if (callback != null && callback instanceof Callback.ProgressCallback) {
                ((Callback.ProgressCallback) callback).onLoading(total, current, isDownloading);
            }

        }

    }

    /**
     * 上报返回数据中的图片 id
     *
     * @param content
     */
    private static void reportPics(String content) {
        try {
            if (TextUtils.isEmpty(content)) return;
            // Only bodies starting with '{' are parsed; picIds is read from the nested data
            // object, not the top level.
            if (!content.startsWith("{")) return;
            JSONObject json = BaseJsonParser.filterData(content);

            String picIds = null;
            if (json.has("picIds")) picIds = json.getString("picIds");
            // Empty or absent picIds sends nothing; otherwise the ids go out in a separate GET
            // with no callback.
            if (TextUtils.isEmpty(picIds)) return;
            updatePicReportData(picIds);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static Callback.Cancelable get(ReqParams params, final Callback.CommonCallback<String> callback) {
        // The method is set first because ProxyCallBack.getFullUrl and AuthToken read it through
        // isGetMethod.
        params.setMethod(HttpMethod.GET);
        return request(HttpMethod.GET, params, callback);
    }

    public static Callback.Cancelable post(ReqParams params, final Callback.CommonCallback<String> callback) {
        params.setMethod(HttpMethod.POST);
        return request(HttpMethod.POST, params, callback);
    }

    /**
     * get请求返回实体对象
     *
     * @param params
     * @param callback
     * @param <T>
     */
    public static <T> Callback.Cancelable getT(ReqParams params, Callback.CommonCallback<T> callback) {
        // Typed variant: the callback goes straight to xUtils, so no logging or picture reporting
        // takes place.
        params.setMethod(HttpMethod.GET);
        return x.http().request(HttpMethod.GET, params, callback);
    }

    /**
     * post请求返回实体对象
     *
     * @param params
     * @param callback
     * @param <T>
     */
    public static <T> Callback.Cancelable postT(ReqParams params, Callback.CommonCallback<T> callback) {
        params.setMethod(HttpMethod.POST);
        return x.http().request(HttpMethod.POST, params, callback);
    }

    /**
     * Logs only query-string parameters, even for POST, then sends with the ProxyCallBack wrapper
     * around callback.
     */
    private static Callback.Cancelable request(HttpMethod method, ReqParams params, final Callback.CommonCallback<String>
            callback) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            List<KeyValue> queryParams = params.getQueryStringParams();
            if (queryParams != null && queryParams.size() > 0) {
                builder.append("?");
                for (int i = 0; i < queryParams.size(); i++) {
                    KeyValue keyValue = queryParams.get(i);
                    String key = keyValue.key;
                    String value = keyValue.getValueStr();
                    builder.append(key).append("=").append(value).append("&");
                }
                builder.deleteCharAt(builder.length() - 1);
            }
            logInfo("request== " + params.getUri() + builder);
        }

        return x.http().request(method, params, new ProxyCallBack(callback, params));
    }


    /**
     * Blocks until the body arrives as a String; returns null when the request throws.
     */
    protected static String syncHttp(RequestParams params) {
        try {
            return x.http().getSync(params, String.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 请求参数公共部分
     *
     * @return
     */
    protected static ReqParams getReqParams(String uri) {
        // uri is appended directly to TJBase's configured host, so callers pass only the endpoint
        // name.
        ReqParams params = new ReqParams(TJBase.getInstance().getHost() + uri);
        // No automatic retries: a failed call is reported once through onError.
        params.setMaxRetryCount(0);
        // TIMEOUT is in milliseconds: 30 * 1000 = 30000 ms.
        params.setConnectTimeout(TIMEOUT);
        //是否启用 token 校验
        params.setEnableAuthToken(true);

        return params;
    }

    /**
     * 设置公共参数 nodeCode
     */
    protected static void setNodeCode(ReqParams params) {
        // nodeCode is added only when a node is configured; otherwise the request goes out without
        // it.
        Node node = ConfigKeep.getNode();
        if (node != null) {
            params.addQueryStringParameter("nodeCode", node.getNodeCode());
        }
    }

    /**
     * 设置公共参数 memberId
     */
    protected static void setUserInfoId(ReqParams params) {
        // Adds the same memberId parameter as setMemberId; logged-out users send none.
        User user = User.getInstance();
        if (user != null && user.isLogined()) {
            params.addQueryStringParameter("memberId", user.getUserId());
        }
    }

    /**
     * 上报图片 id
     *
     * @param picIds
     * @return
     */
    public static Callback.Cancelable updatePicReportData(String picIds) {
        // Both values are required; with either empty no request is made and null is returned.
        String nodeCode = ConfigKeep.getNodeCode();
        if (TextUtils.isEmpty(picIds) || TextUtils.isEmpty(nodeCode)) {
            return null;
        }
        ReqParams params = getReqParams("updatePicReportData");
        params.addQueryStringParameter("uniqueCode", nodeCode);
        params.addQueryStringParameter("picIds", picIds);
        // No callback is passed; the response still goes through ProxyCallBack, which checks for
        // null before forwarding.
        return get(params, null);
    }

    /**
     * 设置分页参数
     * @param params
     * @param page
     */
    public static void setPageParams(ReqParams params, Page page) {
        // Page values use the Object overload, so ints are sent as their decimal strings.
        params.addQueryStringParameter("pageNo", page.getPageNo());
        params.addQueryStringParameter("pageSize", page.getPageSize());
    }

    /**
     * 分页 加载首页 数据
     *
     * @param formatUrl
     * @param bodyParam
     */
    public static void loadData(String formatUrl, Map<String, String> bodyParam, Callback.CommonCallback<String> callback) {
        // Unlike getReqParams, formatUrl is the full URL and no host is prefixed.
        ReqParams params = new ReqParams(formatUrl);
        params.setMaxRetryCount(0);
        params.setConnectTimeout(TIMEOUT);
        //是否启用 token 校验
        params.setEnableAuthToken(true);

        //拼接参数显示
        StringBuilder show = new StringBuilder();
        show.append(formatUrl + "?");

        if (bodyParam != null && bodyParam.size() > 0) {
            Set<Map.Entry<String, String>> set = bodyParam.entrySet();
            for (Map.Entry<String, String> entry : set) {
                String k = entry.getKey();
                // Entries with an empty key are skipped; a null or empty value is sent as an empty
                // string.
                if (TextUtils.isEmpty(k)) continue;
                String v = entry.getValue();
                params.addQueryStringParameter(k, TextUtils.isEmpty(v) ? "" : v);

                show.append(k).append("=").append(v).append("&");
            }
        }
        // Drops the trailing '&', or the '?' when nothing was added: formatUrl "u" with no entries
        // logs "u". The log shows the raw value, so a null value appears as "null" although "" is
        // sent.
        Log.i("PagingListDataWrap", "" + show.deleteCharAt(show.length() - 1));
        // Sent as POST even though every parameter was added to the query string.
        BaseApi.post(params, callback);
    }

    /**
     * 添加点赞(属于资讯列表页点赞)
     *
     * @param contentType ：资讯类型
     * @param contentId   ：资讯id
     * @param callback    ：回调
     */
    public static void addTopDataByContent(int contentType, Object contentId, Callback.CommonCallback<String>
            callback) {
        // The like endpoints use GET with their ids in the query string.
        ReqParams params = getReqParams("addTopDataByContent");
        params.addQueryStringParameter("contentType", contentType);
        params.addQueryStringParameter("contentId", contentId);
        get(params, callback);
    }

    /**
     * 添加点赞(属于资讯评论点赞)
     *
     * @param commentId ：评论id
     * @param callback  ：回调
     */
    public static void addTopDataComment(Object commentId, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("addTopDataComment");
        params.addQueryStringParameter("commentId", commentId);
        get(params, callback);
    }

    /**
     * 是否关注（自媒体）
     *
     * @param mediaId  ：媒体id
     * @param callback ：回调
     */
    public static void isSubscribe(int mediaId, Callback.CommonCallback<String> callback) {
        // Subscription endpoints send id, memberId when logged in and nodeCode when set, all as
        // query parameters on a POST.
        ReqParams params = getReqParams("isSubscribe");
        params.addQueryStringParameter("id", mediaId);
        setMemberId(params);
        setNodeCode(params);
        post(params, callback);
    }

    /**
     * 关注（自媒体）
     *
     * @param mediaId  ：媒体id
     * @param callback ：回调
     */
    public static void subscribeSelfMedia(int mediaId, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("subscribeSelfMedia");
        params.addQueryStringParameter("id", mediaId);
        setMemberId(params);
        setNodeCode(params);
        post(params, callback);
    }

    /**
     * 取消关注（自媒体）
     *
     * @param mediaId  ：媒体id
     * @param callback ：回调
     */
    public static void unSubscribeSelfMedia(int mediaId, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("unSubscribeSelfMedia");
        params.addQueryStringParameter("id", mediaId);
        setMemberId(params);
        setNodeCode(params);
        post(params, callback);
    }

    /**
     * 添加收藏
     */
    public static void addMemberCollect(Context context,
                                        HashMap<String, Object> params, Callback.CommonCallback<String> callback) {
        ReqParams reqParams = getReqParams("addMemberCollect");
        // Each map entry becomes a query parameter through String.valueOf, so a null value is sent
        // as the text "null".
        reqParams.addQueryMap(params);
        setMemberId(reqParams);
        setDeviceId(reqParams, context);
        setNodeCode(reqParams);
        post(reqParams, callback);
    }

    /**
     * 取消收藏
     *
     * @param context
     * @param callback
     */
    public static void cancelMemberCollect(Context context,
                                           HashMap<String, Object> params, Callback.CommonCallback<String> callback) {
        ReqParams reqParams = getReqParams("cancelMemberCollect");
        reqParams.addQueryMap(params);
        setMemberId(reqParams);
        setDeviceId(reqParams, context);
        setNodeCode(reqParams);
        post(reqParams, callback);
    }

    /**
     * 设置公共参数 userId
     */
    protected static void setUserId(ReqParams params) {
        // Adds the logged-in user's id under the name userId instead of memberId.
        User user = User.getInstance();
        if (user != null && user.isLogined()) {
            params.addQueryStringParameter("userId", user.getUserId());
        }
    }

    /**
     * 设置公共参数 memberId
     */
    protected static void setMemberId(ReqParams params) {
        User user = User.getInstance();
        if (user != null && user.isLogined()) {
            params.addQueryStringParameter("memberId", user.getUserId());
        }
    }

    /**
     * 设置公共参数 deviceId
     */
    protected static void setDeviceId(ReqParams params, Context context) {
        // Added unconditionally, whatever DeviceUtils returns for this context.
        params.addQueryStringParameter("deviceId", DeviceUtils.getAndroidID(context));
    }

    public static class ReqParams extends RequestParams {
        public ReqParams(String uri) {
            super(uri);
        }

        public void addBodyParameter(String key, Object value) {
            addBodyParameter(key, String.valueOf(value));
        }

        /**
         * String.valueOf yields a String, so the call resolves to the inherited String overload
         * instead of recursing; 5 becomes "5".
         */
        public void addQueryStringParameter(String key, Object value) {
            addQueryStringParameter(key, String.valueOf(value));
        }

        /**
         * Parameters are added in the HashMap's iteration order, which is unspecified.
         */
        public void addQueryMap(HashMap<String, Object> params) {
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                addQueryStringParameter(key, params.get(key));
            }
        }

        public void addBodyMap(HashMap<String, Object> params) {
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                addBodyParameter(key, params.get(key));
            }
        }

        /**
         * True only after setMethod(GET); get and getT set it before sending.
         */
        public boolean isGetMethod(){
            return getMethod() == HttpMethod.GET;
        }

        /**
         * 传输加密开关（当前为空实现）
         *
         * @param enableDES
         */
        public void setEnableDES(boolean enableDES) {
        }

        /**
         * 请求token验证开关（当前为空实现）
         *
         * @param enableAuthToken
         */
        public void setEnableAuthToken(boolean enableAuthToken) {
        }
    }

    /**
     * 生成验证Token
     */
    public static class AuthToken {

        /**
         * Returns null for null params or when the list chosen by method is empty. Otherwise
         * parameters are sorted by key, joined as k=v pairs, given a fixed suffix, MD5-hashed,
         * joined with "?" and the current milliseconds, Base64-encoded without line breaks, then
         * passed through StrMd5.reverse. The timestamp makes each call's token differ even for
         * identical parameters.
         */
        public static String getAuthToken(ReqParams requestParams) {

            if (requestParams == null) {
                return null;
            }

            // GET requests sign their query string; other methods sign only their body parameters.
            List<KeyValue> paramsList ;
            if (requestParams.isGetMethod()){
                paramsList = requestParams.getQueryStringParams();
            }else {
                paramsList = requestParams.getBodyParams();
            }

            if (paramsList == null || paramsList.size() == 0) {
                return null;
            }

            // The TreeMap orders keys, so b=2 then a=1 are signed as "a=1&b=2"; a repeated key
            // keeps its last value.
            SortedMap<String, String> params = new TreeMap<>();
            for (int i = 0; i < paramsList.size(); i++) {
                KeyValue kv = paramsList.get(i);
                params.put(kv.key, kv.getValueStr());
            }

            String paramsStr = combinationParam(params) + "?YOUR_AUTH_SALT";
            String authToken = StrMd5.MD5(paramsStr);
            String result = authToken + "?" + System.currentTimeMillis();
            String p2 = Base64.encodeToString(result.getBytes(), Base64.NO_WRAP);
            return StrMd5.reverse(p2);
        }

        /**
         * Expects a non-empty map: the final deleteCharAt removes the trailing '&', and on an
         * empty builder it throws StringIndexOutOfBoundsException.
         */
        public static String combinationParam(SortedMap<String, String> paramMap) {
            StringBuilder param = new StringBuilder();
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                param.append(key).append("=").append(value).append("&");
            }
            param.deleteCharAt(param.length() - 1);
            return param.toString();
        }
    }

}
