/*
 * Likes a content item through the shared tjbase like handling, using the content's like record
 * from toTop and passing the result back through the app's callback type.
 */
package com.tj.kheze.ui.handler;

import com.tj.kheze.bean.Content;
import com.tj.kheze.ui.base.CallbackInterface;
import com.tj.tjbase.function.top.TopCallbackInterface;

/**
 * 内容点赞：按内容的点赞记录(Content.toTop)走公共的点赞处理
 */
public class TopHandler extends com.tj.tjbase.function.top.TopHandler {

    /**
     * 已点过的只提示，不再请求；请求结束后回调是否成功
     */
    public static void handleTop(Content content, final CallbackInterface callbackInterface) {
        // A null content returns without a request or a callback.
        if (content == null) return;
        // Calls the inherited handleTop overload that takes the like record, adapting its
        // TopCallbackInterface to CallbackInterface.
        handleTop(content.toTop(), new TopCallbackInterface() {
            @Override
            public void onComplete(boolean isTop) {
                if (callbackInterface != null) {
                    callbackInterface.onComplete(isTop);
                }
            }
        });
    }
}
