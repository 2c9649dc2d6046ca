package com.tj.kheze.tjwrap.net;

import com.tj.kheze.tjwrap.util.LogApp;
import com.tj.tjbase.TJBase;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The one OkHttp client of the java interfaces. Requests are POSTs, tagged with the caller (usually
 * the activity) so cancel(tag) drops all of its calls. Callbacks arrive on OkHttp's threads;
 * onStart runs on the calling thread before the call is queued.
 */
public class OkHttpUtil {

    private static final String TAG = "OkHttpUtil";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    /**
     * Form field name of the uploaded file.
     */
    private static final String FILE_FIELD = "file";

    private static volatile OkHttpUtil instance;

    private final OkHttpClient client;

    private OkHttpUtil() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpUtil getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtil.class) {
                if (instance == null) {
                    instance = new OkHttpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * POSTs the form fields (null values are left out), as multipart with the file under "file"
     * when dataFile is given.
     */
    public void postRequest(Object tag, String url, Map<String, String> param, File dataFile, OkHttpCallBack callBack) {
        RequestBody body;
        if (dataFile != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (param != null) {
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        builder.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }
            }
            String contentType = URLConnection.guessContentTypeFromName(dataFile.getName());
            MediaType fileType = contentType != null ? MediaType.parse(contentType) : OCTET_STREAM;
            builder.addFormDataPart(FILE_FIELD, dataFile.getName(), RequestBody.create(fileType, dataFile));
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            if (param != null) {
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        builder.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            body = builder.build();
        }
        post(tag, url, body, callBack);
    }

    /**
     * POSTs the string as a JSON body.
     */
    public void postRequest(Object tag, String url, String json, OkHttpCallBack callBack) {
        post(tag, url, RequestBody.create(JSON, json == null ? "" : json), callBack);
    }

    /**
     * Cancels every queued or running call made with this tag; their callbacks are not called.
     */
    public void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * A path without scheme and host ("/client/tagList") goes to the scheme and host:port of the
     * configured API host (TJBase.getHost()).
     */
    static HttpUrl resolveUrl(String url) {
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) {
            return absolute;
        }
        HttpUrl host = HttpUrl.parse(TJBase.getInstance().getHost());
        return host == null ? null : host.resolve(url.startsWith("/") ? url : "/" + url);
    }

    private void post(Object tag, String url, RequestBody body, final OkHttpCallBack callBack) {
        HttpUrl httpUrl = resolveUrl(url);
        callBack.onStart();
        if (httpUrl == null) {
            LogApp.e(TAG, "bad url: " + url);
            callBack.onFailure();
            return;
        }
        Request request = new Request.Builder().url(httpUrl).tag(tag).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                LogApp.e(TAG, "request failed: " + call.request().url() + " " + e);
                if (e instanceof SocketTimeoutException) {
                    // The server was reached but did not answer in time.
                    callBack.onServerFailure();
                } else if (e instanceof UnknownHostException || e instanceof ConnectException
                        || e instanceof NoRouteToHostException) {
                    callBack.onNetFailure();
                } else {
                    callBack.onFailure();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!call.isCanceled()) {
                        callBack.onResponse(response);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }
}
