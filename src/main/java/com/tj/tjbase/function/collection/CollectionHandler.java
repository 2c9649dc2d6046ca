/*
 * Sends add-favorite or remove-favorite requests for a content item and reports the outcome to a
 * callback. `isCollection` builds the request map from the bean's content id, content type value
 * and flag. It then chooses cancel when the bean is already marked collected, and add otherwise.
 * Both request handlers parse the response, toast the server message or a default text, and call
 * `onComplete` only when the result reports success. Network errors and cancellations only toast a
 * failure message. The bean's own flag is not changed here; the callback is responsible for
 * updating it.
 */
package com.tj.tjbase.function.collection;

import android.content.Context;
import android.text.TextUtils;

import com.tj.tjbase.bean.Result;
import com.tj.tjbase.bean.TypeFlag;
import com.tj.tjbase.http.BaseApi;
import com.tj.tjbase.http.BaseJsonParser;
import com.tj.tjbase.utils.ToastUtils;

import java.util.HashMap;

import org.xutils.common.Callback;

public class CollectionHandler {

    /**
     * Codes passed to `onComplete`: 0 after a successful removal and 1 after a successful add.
     */
    public static final int IsCollectionCancel = 0;
    public static final int IsCollectionAdd = 1;

    public static void isCollection(Context mContext, CollectionBean collectionBean, CallbackInterfaceCollection callbackInterface) {
        HashMap<String, Object> map = new HashMap<>();
        TypeFlag typeFlag = collectionBean.getTypeFlag();
        if (typeFlag == TypeFlag.MEDIA || typeFlag == TypeFlag.SPECIAL) {
            collectionBean.getId();
        }

        map.put("contentId", collectionBean.getContentId());
        map.put("contentType", collectionBean.getTypeContent().value());
        // The `isSpecial` parameter is taken from the flag's `getmFromFlag` value.
        map.put("isSpecial", collectionBean.getTypeFlag().getmFromFlag());
        // The current state decides the direction: a bean marked collected is removed, and any
        // other bean is added.
        if (collectionBean.getIsCollection()) {
            cancelMemberCollect(mContext, map, callbackInterface);
        } else {
            addMemberCollect(mContext, map, callbackInterface);
        }
    }

    public static void addMemberCollect(Context mContext, HashMap<String, Object> map, final CallbackInterfaceCollection callbackInterface) {
        BaseApi.addMemberCollect(
                mContext,
                map,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Result resultBean = BaseJsonParser.getResult(result);
                        // A response that yields no `Result` ends here silently, with no toast and
                        // no callback.
                        if (resultBean == null) {
                            return;
                        }
                        // The server's message is preferred, and the fixed text is used only when
                        // that message is null or empty.
                        ToastUtils.showToast(TextUtils.isEmpty(resultBean.getMsg()) ? "收藏成功" : resultBean.getMsg());
                        // The callback runs only on success. A parsed but unsuccessful reply shows
                        // its message while leaving the caller's state untouched.
                        if (resultBean.isSuccess()) {
                            callbackInterface.onComplete(IsCollectionAdd);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastUtils.showToast("收藏失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        ToastUtils.showToast("收藏失败");
                    }

                    @Override
                    public void onFinished() {

                    }
                }
        );
    }

    public static void cancelMemberCollect(Context mContext, HashMap<String, Object> map, final CallbackInterfaceCollection callbackInterface) {
        BaseApi.cancelMemberCollect(
                mContext,
                map,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Result resultBean = BaseJsonParser.getResult(result);
                        if (resultBean == null) {
                            return;
                        }
                        ToastUtils.showToast(TextUtils.isEmpty(resultBean.getMsg()) ? "取消收藏" : resultBean.getMsg());
                        if (resultBean.isSuccess()) {
                            callbackInterface.onComplete(IsCollectionCancel);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Transport errors and cancellations show the same failure text for both
                        // the add and the remove request.
                        ToastUtils.showToast("收藏失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        ToastUtils.showToast("收藏失败");
                    }

                    @Override
                    public void onFinished() {

                    }
                }
        );
    }


}
