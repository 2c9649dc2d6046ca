/*
 * Reports a share of a content item to the backend as spread data, fire-and-forget. The nested API
 * class builds a GET request for addTransDataByContent with the content id and type, plus whatever
 * setMemberId and setNodeCode add from the base API.
 */
package com.tj.kheze.ui.handler;

import com.tj.kheze.bean.Shareable;
import com.tj.kheze.listener.CallBack;
import com.tj.tjbase.http.BaseApi;

import org.xutils.common.Callback;

/**
 * 分享相关处理：分享后把分享记录(传播数据)报给后台
 */
public class ShareHandler extends com.tj.tjbase.function.handler.ShareHandler {

    /**
     * 记录一次内容分享(传播数据)。只上报，结果不影响界面。
     */
    public static Callback.Cancelable addTransDataByContent(Shareable shareable) {
        // A null item sends nothing and returns null, so callers holding the Cancelable must allow
        // for null.
        if (shareable == null) {
            return null;
        }
        // The bare CallBack takes the reply and does nothing with it, so neither success nor
        // failure reaches the screen.
        return ShareApi.addTransDataByContent(shareable.getId(), shareable.getContentType(), new CallBack<String>());
    }

    private static class ShareApi extends BaseApi {
        static Callback.Cancelable addTransDataByContent(int contentId, int contentType, Callback.CommonCallback<String> callback) {
            ReqParams params = getReqParams("addTransDataByContent");
            params.addQueryStringParameter("contentId", contentId);
            params.addQueryStringParameter("contentType", contentType);
            // Member and node parameters come from the BaseApi helpers, after the content
            // parameters.
            setMemberId(params);
            setNodeCode(params);
            return get(params, callback);
        }
    }
}
