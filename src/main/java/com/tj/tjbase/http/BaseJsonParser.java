/*
 * Static helpers that read the server's JSON envelope: an int "suc" status compared with
 * Result.SUC_SUCCESS, a "message" string and a "data" object. The parsers return a neutral value
 * (an empty Result, 0, false or "") for empty or unparsable input and print exceptions instead of
 * throwing. filterData is the exception: it throws JSONException on malformed text and returns
 * null when "data" is missing.
 */
package com.tj.tjbase.http;

import android.text.TextUtils;

import com.tj.tjbase.bean.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:共用的json解析类
 */
public class BaseJsonParser {

    /**
     * 判断json是否为空(或者长度为0)
     *
     * @param jarr
     * @return
     */
    public static boolean isEmptyJSONArray(JSONArray jarr) {
        return jarr == null || jarr.length() == 0;
    }


    /**
     * 获取返回的结果码和结果信息
     *
     * @param jsonString
     * @return
     */
    public static Result getResult(String jsonString) {
        // The default Result is returned untouched for empty input or any parse error.
        Result result = new Result();
        if (TextUtils.isEmpty(jsonString)) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            int suc = json.getInt("suc");
            // A missing "message" throws before setSuc, so the Result then carries neither field
            // even if "suc" was read.
            String msg = json.getString("message");

            result.setSuc(suc);
            result.setMsg(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static JSONObject filterData(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        JSONObject res = null;
        // Gives null rather than an empty object when "data" is absent, so callers must check
        // before reading from it.
        if (json.has("data")) res = json.getJSONObject("data");

        return res;
    }

    public static String getDataString(String content) {
        String res ="";
        try {
            JSONObject json = new JSONObject(content);
            // A missing or non-object "data" throws JSONException and leaves "" as the result.
            res = json.getJSONObject("data").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * 获取积分总数
     *
     * @param jsonString
     * @return
     */
    public static int getPoints(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return 0;
        }

        int res = 0;
        try {
            JSONObject json = new JSONObject(jsonString);
            int suc = json.getInt("suc");
            if (suc == Result.SUC_SUCCESS) {
                // Zero also comes back through the catch when data or points is missing.
                res = filterData(jsonString).getInt("points");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return res;
    }

    /**
     * 是否关注了媒体号
     *
     * @param jsonString
     * @return
     */
    public static boolean isSuccessMediaIsSub(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }

        boolean res = false;
        try {
            JSONObject json = new JSONObject(jsonString);
            int suc = json.getInt("suc");
            if (suc == Result.SUC_SUCCESS) {
                JSONObject dataObj = json.getJSONObject("data");
                // True only when suc is a success and data holds a true isSubscribe; an absent
                // flag keeps false.
                res = dataObj.has("isSubscribe") ?
                        dataObj.getBoolean("isSubscribe") : res;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return res;
    }

    public static boolean isSuccess(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }

        boolean res = false;
        try {
            JSONObject json = new JSONObject(jsonString);
            int suc = json.getInt("suc");
            // Any other code, a missing "suc" or unparsable text ends with false.
            if (suc == Result.SUC_SUCCESS) {
               return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return res;
    }



}
