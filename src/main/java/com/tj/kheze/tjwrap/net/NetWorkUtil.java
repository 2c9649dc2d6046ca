/*
 * Posts a request on behalf of a screen and delivers the outcome to a NetWorkCallBackBase on the
 * thread that built the instance. Callbacks from OkHttpUtil are turned into Handler messages, and
 * MyHandler then shows or hides the progress dialog and calls the matching hook. A 2xx reply is
 * read as JSON: its "suc" field decides between parsing through InterfaceResultParser and
 * reporting the server's "message", and anything unreadable becomes a response failure. One
 * callback and one dialog live in instance fields, and onDestory releases the dialog, the requests
 * and any pending messages.
 */
package com.tj.kheze.tjwrap.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.tj.kheze.tjwrap.dialog.RequestProgressDialogWrap;
import com.tj.kheze.tjwrap.interfaceurl.InterfaceResultParser;
import com.tj.kheze.tjwrap.util.LogApp;
import com.tj.kheze.tjwrap.util.StringUtil;
import com.tj.kheze.tjwrap.vo.CommonResultBody;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 网络请求工具类
 */
public class NetWorkUtil {
    // 请求开始
    private static final int REQUEST_START = 1001;

    // 请求结束
    private static final int REQUEST_END = 1010;
    // 请求结果成功
    private static final int RESULT_SUCCESS = 1;
    // 网络连接失败
    private static final int NET_FAIL = -1;
    // 请求失败
    private static final int REQUEST_FAIL = -2;
    // 服务器错误
    private static final int SERVER_FAIL = -3;
    // 服务器返回解析错误
    private static final int SERVER_RESPONSE_FAIL = -4;
    // 服务器返回错误信息
    private static final int SERVER_RESULT_FAIL = -5;
    /**
     * The screen that owns the requests. It is handed to OkHttpUtil with each request and again to
     * cancel in onDestory, and it is passed to the failure hooks for toasts.
     */
    private Activity activity;
    /**
     * Created the first time a non-empty progressDes is given and reused after that, so later
     * descriptions do not change its text.
     */
    private ProgressDialog mProgressDialog;
    private String mProgressDes;
    /**
     * Only the latest callback is kept, so results from an earlier request still in flight go to
     * whichever callback the most recent loadData installed.
     */
    private NetWorkCallBackBase callBack;
    /**
     * Set to null by onDestory; the start and failure callbacks check it before posting.
     */
    private MyHandler handler;

    public NetWorkUtil(Activity activity) {
        this.activity = activity;
        // Handler's no-argument constructor binds to the current thread's Looper. The instance
        // must therefore be built on a Looper thread, and every hook then runs on that thread.
        handler = new MyHandler(NetWorkUtil.this);
    }

    /**
     * Holds the util through a WeakReference so queued messages do not keep it, and through it the
     * activity, reachable. Once the util is collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<NetWorkUtil> instance;

        public MyHandler(NetWorkUtil instance) {
            if (instance != null) {
                this.instance = new WeakReference<>(instance);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // instance is null only if the constructor was given null, and get() returns null once
            // the util has been collected.
            NetWorkUtil netWorkUtil = instance == null ? null : instance.get();
            if (netWorkUtil == null) {
                return;
            }
            // Each outcome case first queues REQUEST_END and then calls its hook directly. The
            // outcome hook therefore runs before the dialog is dismissed and before
            // onServerResultEnd, both of which wait for the queued message.
            switch (msg.what) {
                case RESULT_SUCCESS:
                    netWorkUtil.handler.sendEmptyMessage(REQUEST_END);
                    if (netWorkUtil.callBack != null) {
                        CommonResultBody resultBody = (CommonResultBody) msg.obj;
                        netWorkUtil.callBack.onResponseSuccess(resultBody);
                    }
                    break;
                case SERVER_RESULT_FAIL://请求结果错误
                    netWorkUtil.handler.sendEmptyMessage(REQUEST_END);
                    if (netWorkUtil.callBack != null) {
                        String errorMsg = (String) msg.obj;
                        netWorkUtil.callBack.onServerResultFail(netWorkUtil.activity, errorMsg);
                    }
                    break;
                case NET_FAIL:
                    netWorkUtil.handler.sendEmptyMessage(REQUEST_END);
                    if (netWorkUtil.callBack != null) {
                        netWorkUtil.callBack.onNetFail(netWorkUtil.activity);
                    }
                    break;
                case REQUEST_FAIL:
                    netWorkUtil.handler.sendEmptyMessage(REQUEST_END);
                    if (netWorkUtil.callBack != null) {
                        netWorkUtil.callBack.onRequestFail(netWorkUtil.activity);
                    }
                    break;
                case SERVER_FAIL:
                    netWorkUtil.handler.sendEmptyMessage(REQUEST_END);
                    if (netWorkUtil.callBack != null) {
                        netWorkUtil.callBack.onServerFail(netWorkUtil.activity);
                    }
                    break;
                case SERVER_RESPONSE_FAIL:
                    netWorkUtil.handler.sendEmptyMessage(REQUEST_END);
                    if (netWorkUtil.callBack != null) {
                        netWorkUtil.callBack.onServerResponseFail(netWorkUtil.activity);
                    }
                    break;
                case REQUEST_START:
                    // mProgressDes is read when the message is handled, so it reflects the most
                    // recent loadData rather than the one that started this request.
                    if (!StringUtil.isEmpty(netWorkUtil.mProgressDes)) {
                        RequestProgressDialogWrap.showProgressDialog(netWorkUtil.mProgressDialog);
                    }
                    break;
                case REQUEST_END:
                    RequestProgressDialogWrap.dismissProgressDialog(netWorkUtil.mProgressDialog);
                    if (netWorkUtil.callBack != null) {
                        netWorkUtil.callBack.onServerResultEnd();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * java接口调用
     */
    public void loadData(String methodName, Map<String, String> param, File dataFile, String progressDes, NetWorkCallBackBase callBack) {
        // methodName is both the request path and the key InterfaceResultParser uses to pick the
        // reply type. param must be non-null because it is logged through toString.
        mProgressDes = progressDes;
        this.callBack = callBack;
        String qualifiedPath = "";
        if (!StringUtil.isEmpty(mProgressDes) && mProgressDialog == null) {
            mProgressDialog = RequestProgressDialogWrap.createProgressDialog(activity, mProgressDes, false);
        }
        // The empty prefix leaves qualifiedPath equal to methodName, so the two emptiness checks
        // below test the same string.
        qualifiedPath = qualifiedPath + methodName;
        LogApp.i("NetWorkUtil", "请求地址：" + qualifiedPath + "?" + param.toString());
        if (!StringUtil.isEmpty(qualifiedPath)
                && !StringUtil.isEmpty(methodName)) {
            // dataFile is handed to OkHttpUtil together with param in the same post call.
            OkHttpUtil.getInstance().postRequest(activity, qualifiedPath,
                    param, dataFile, new OkHttpCallBack() {

                        @Override
                        public void onStart() {
                            if (handler != null) {
                                handler.sendEmptyMessage(REQUEST_START);
                            }

                        }

                        @Override
                        public void onServerFailure() {
                            if (handler != null) {
                                handler.sendEmptyMessage(SERVER_FAIL);
                            }
                        }

                        @Override
                        public void onNetFailure() {
                            if (handler != null) {
                                handler.sendEmptyMessage(NET_FAIL);
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (handler != null) {
                                handler.sendEmptyMessage(REQUEST_FAIL);
                            }
                        }

                        @Override
                        public void onResponse(final Response response) {
                            LogApp.i("response", "=====response=====" + response.toString());
                            // isSuccessful holds only for 2xx codes. For example, a 500 reply
                            // skips parsing and posts SERVER_FAIL, which the default callback
                            // shows as server_fail.
                            if (response.isSuccessful()) {
                                try {
                                    String resultJson = response.body().string();
                                    LogApp.i("response", "java接口url==" + methodName + "==请求参数==" + param.toString() + "=====response=====" + resultJson);
                                    // getString throws JSONException when "suc" or "message" is
                                    // absent, and that exception, like invalid JSON, is caught
                                    // below as SERVER_RESPONSE_FAIL. For example, a 200 reply
                                    // whose body is {} ends up there.
                                    JSONObject object = new JSONObject(resultJson);
                                    if (!StringUtil.isEmpty(object.getString("suc"))) {
                                        // Only a "suc" equal to RESULT_CODE_SUCCESS is parsed into
                                        // a typed body. A null from the parser means Gson could
                                        // not read the body and is reported as a response failure.
                                        if (object.getString("suc").equals(CommonResultBody.RESULT_CODE_SUCCESS)) {
                                            CommonResultBody resultBody = InterfaceResultParser.getResultBody(methodName, resultJson);
                                            if (resultBody != null) {
                                                Message message = new Message();
                                                message.what = RESULT_SUCCESS;
                                                message.obj = resultBody;
                                                handler.sendMessage(message);
                                            } else {
                                                handler.sendEmptyMessage(SERVER_RESPONSE_FAIL);
                                            }
                                        } else {
                                            // Any other "suc" value is a server-side error. A
                                            // non-empty "message" is passed to onServerResultFail
                                            // for display, and an empty one is treated as a
                                            // response failure.
                                            if (!StringUtil.isEmpty(object.getString("message"))) {
                                                Message msg = new Message();
                                                msg.what = SERVER_RESULT_FAIL;
                                                msg.obj = object.getString("message");
                                                handler.sendMessage(msg);
                                            } else {
                                                handler.sendEmptyMessage(SERVER_RESPONSE_FAIL);
                                            }
                                        }
                                    } else {
                                        handler.sendEmptyMessage(SERVER_RESPONSE_FAIL);
                                    }
                                } catch (Exception e) {
                                    if (handler != null) {
                                        handler.sendEmptyMessage(SERVER_RESPONSE_FAIL);
                                    }
                                    e.printStackTrace();
                                }
                            } else {
                                if (handler != null) {
                                    handler.sendEmptyMessage(SERVER_FAIL);
                                }
                            }
                        }
                    });
        } else {
            // No request is made for an empty path, but NET_FAIL is still posted, so the callback
            // gets onNetFail followed by onServerResultEnd.
            handler.sendEmptyMessage(NET_FAIL);
        }
    }

    /**
     * java接口调用
     */
    public void loadData(String methodName, String param, String progressDes, NetWorkCallBackBase callBack) {
        // Same flow as the map overload, except that param is a prebuilt string passed to
        // OkHttpUtil as a single value and no file is attached.
        mProgressDes = progressDes;
        this.callBack = callBack;
        if (!StringUtil.isEmpty(mProgressDes) && mProgressDialog == null) {
            mProgressDialog = RequestProgressDialogWrap.createProgressDialog(activity, mProgressDes, false);
        }
        LogApp.i("NetWorkUtil", "请求地址：" + methodName + "?" + param);
        if (!StringUtil.isEmpty(methodName)
                && !StringUtil.isEmpty(methodName)) {
            OkHttpUtil.getInstance().postRequest(activity, methodName,
                    param, new OkHttpCallBack() {

                        @Override
                        public void onStart() {
                            if (handler != null) {
                                handler.sendEmptyMessage(REQUEST_START);
                            }

                        }

                        @Override
                        public void onServerFailure() {
                            if (handler != null) {
                                handler.sendEmptyMessage(SERVER_FAIL);
                            }
                        }

                        @Override
                        public void onNetFailure() {
                            if (handler != null) {
                                handler.sendEmptyMessage(NET_FAIL);
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (handler != null) {
                                handler.sendEmptyMessage(REQUEST_FAIL);
                            }
                        }

                        @Override
                        public void onResponse(final Response response) {
                            LogApp.i("response", "=====response=====" + response.toString());
                            // As in the other overload: a non-2xx reply becomes SERVER_FAIL, a
                            // "suc" equal to RESULT_CODE_SUCCESS becomes a typed result, a
                            // non-empty "message" becomes a server error, and everything else
                            // becomes a response failure.
                            if (response.isSuccessful()) {
                                try {
                                    String resultJson = response.body().string();
                                    LogApp.i("response", "java接口url==" + methodName + "==请求参数==" + param + "=====response=====" + resultJson);
                                    JSONObject object = new JSONObject(resultJson);
                                    if (!StringUtil.isEmpty(object.getString("suc"))) {
                                        if (object.getString("suc").equals(CommonResultBody.RESULT_CODE_SUCCESS)) {
                                            CommonResultBody resultBody = InterfaceResultParser.getResultBody(methodName, resultJson);
                                            if (resultBody != null) {
                                                Message message = new Message();
                                                message.what = RESULT_SUCCESS;
                                                message.obj = resultBody;
                                                handler.sendMessage(message);
                                            } else {
                                                handler.sendEmptyMessage(SERVER_RESPONSE_FAIL);
                                            }
                                        } else {
                                            if (!StringUtil.isEmpty(object.getString("message"))) {
                                                Message msg = new Message();
                                                msg.what = SERVER_RESULT_FAIL;
                                                msg.obj = object.getString("message");
                                                handler.sendMessage(msg);
                                            } else {
                                                handler.sendEmptyMessage(SERVER_RESPONSE_FAIL);
                                            }
                                        }
                                    } else {
                                        handler.sendEmptyMessage(SERVER_RESPONSE_FAIL);
                                    }
                                } catch (Exception e) {
                                    if (handler != null) {
                                        handler.sendEmptyMessage(SERVER_RESPONSE_FAIL);
                                    }
                                    e.printStackTrace();
                                }
                            } else {
                                if (handler != null) {
                                    handler.sendEmptyMessage(SERVER_FAIL);
                                }
                            }
                        }
                    });
        } else {
            handler.sendEmptyMessage(NET_FAIL);
        }
    }

    /**
     * 释放请求资源
     */
    public void onDestory() {
        // The dialog is dismissed if it is showing and then dropped, so a later creation would
        // build a new one.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
        // Asks OkHttpUtil to cancel the requests registered under this activity, then clears all
        // queued messages so no hook fires after this point.
        OkHttpUtil.getInstance().cancel(activity);
        handler.removeCallbacksAndMessages(null);
        // The handler is not recreated, so call this only when the instance is finished. After
        // this, the start and failure callbacks of any request that still completes post nothing.
        handler = null;
    }
}
