/*
 * Lets xUtils turn an upload response body into this bean through Parser, which reads the JSON
 * with Gson into the requested class.
 */
package com.tj.tjanchorshow.push.tool;

import com.google.gson.Gson;

import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * 上传接口的返回：suc 为 1 成功
 */
@HttpResponse(parser = HttpResponseBean.Parser.class)
public class HttpResponseBean {
    private int suc;
    private String message;

    public int getSuc() {
        return suc;
    }

    public String getMessage() {
        return message;
    }

    public static class Parser implements ResponseParser {

        /**
         * Left empty, so every response goes on to parse as it is.
         */
        @Override
        public void checkResponse(UriRequest request) {
        }

        @Override
        public Object parse(Type resultType, Class<?> resultClass, String result) {
            return new Gson().fromJson(result, resultClass);
        }
    }
}
