/*
 * Callback contract for a request. NetWorkUtil calls one outcome hook per reply message and then
 * onServerResultEnd; failure hooks get the activity so they can show UI.
 */
package com.tj.kheze.tjwrap.net;

import android.app.Activity;

import com.tj.kheze.tjwrap.vo.CommonResultBody;

public interface NetWorkCallBackBase {
    // 请求结果回调
    void onResponseSuccess(CommonResultBody resultBody);

    // 网络连接失败
    void onNetFail(Activity activity);

    // 请求失败
    void onRequestFail(Activity activity);

    // 服务器错误回调
    void onServerFail(Activity activity);

    // 服务器返回解析错误
    void onServerResponseFail(Activity activity);

    // 服务器返回错误信息
    void onServerResultFail(Activity activity, String msg);

    // 请求结束
    void onServerResultEnd();
}
