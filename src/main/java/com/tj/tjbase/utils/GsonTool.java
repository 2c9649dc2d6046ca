/*
 * Parses JSON into an object or a typed list with one shared Gson instance. Empty or null text and
 * any parse failure both give null, so callers cannot tell bad JSON from absent JSON.
 */
package com.tj.tjbase.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson 解析工具：内容为空或格式不对时返回 null
 */
public class GsonTool {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            // The failure is only printed; the caller just sees null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把 JSON 数组解析成列表
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // getParameterized builds List<cls> at run time, so elements come back as cls rather
            // than the generic maps that an erased List type would give.
            return (List<T>) GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
