/*
 * Hooks an HTTP layer calls during a request: its start, three kinds of failure, and a received
 * response whatever its status code.
 */
package com.tj.kheze.tjwrap.net;

import okhttp3.Response;

public interface OkHttpCallBack {

    //开始请求
    void onStart();

    //服务器错误
    void onServerFailure();

    //网络失败
    void onNetFailure();

    //请求失败
    void onFailure();

    //请求成功
    void onResponse(Response response);
}
