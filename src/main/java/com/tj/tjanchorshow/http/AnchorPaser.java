/*
 * Turns this module's server JSON strings into beans and plain values in two styles. The first
 * style narrows the response with BaseJsonParser.filterData, reads a "list" array or one field
 * with org.json, and hands arrays to GsonTool. It catches every exception and falls back to null
 * or 0. The second style feeds the whole string to Gson with a TypeToken for BaseParseBean of the
 * target bean, so the wrapper's own fields are kept. It catches nothing, so malformed JSON
 * surfaces to the caller as a Gson exception. Empty input never reaches a parser: each method
 * returns an empty list, 0, or a new empty object.
 */
package com.tj.tjanchorshow.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tj.tjanchorshow.pull.bean.AnchorCategoryList;
import com.tj.tjanchorshow.pull.bean.AnchorHome;
import com.tj.tjanchorshow.pull.bean.AnchorInfoById;
import com.tj.tjanchorshow.pull.bean.AnchorList;
import com.tj.tjanchorshow.pull.bean.AnchorLiveList;
import com.tj.tjanchorshow.pull.bean.AnchorPeopleBean;
import com.tj.tjanchorshow.pull.bean.AnchorTop;
import com.tj.tjanchorshow.push.bean.AnchorListBean;
import com.tj.tjanchorshow.push.bean.CommentBean;
import com.tj.tjanchorshow.push.bean.LiveInformBean;
import com.tj.tjbase.bean.BaseParseBean;
import com.tj.tjbase.bean.TemplateStyle;
import com.tj.tjbase.http.BaseJsonParser;
import com.tj.tjbase.utils.GsonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AnchorPaser extends BaseJsonParser {

    /**
     * 获取直播列表
     */
    public static List<AnchorListBean> getList(String responseString) {
        // Empty input gives an empty list, but a parse failure below leaves ds null, so callers
        // can receive either.
        if (TextUtils.isEmpty(responseString)) {
            return new ArrayList<>();
        }
        List<AnchorListBean> ds = null;
        try {
            // The object that filterData returns must hold a "list" array, or getJSONArray throws
            // and the method returns null.
            org.json.JSONObject data = filterData(responseString);
            String jsonStr = data.getJSONArray("list").toString();
            ds = GsonTool.fromJsonList(jsonStr, AnchorListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ds;
    }

    /**
     * 获取文字弹幕列表
     */
    public static List<CommentBean> getTextBarrageLogList(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return new ArrayList<>();
        }
        // Same pattern as getList: an empty list for empty input, null when parsing fails.
        List<CommentBean> ds = null;
        try {
            org.json.JSONObject data = filterData(responseString);
            String jsonStr = data.getJSONArray("list").toString();
            ds = GsonTool.fromJsonList(jsonStr, CommentBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ds;
    }

    /**
     * 文字弹幕数量
     */
    public static int getTextBarrageTotal(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return 0;
        }
        int suc = 0;
        try {
            org.json.JSONObject data = filterData(responseString);
            // Reads the "total" count from the filtered data object; any failure leaves 0.
            suc = data.getInt("total");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return suc;
    }

    /**
     * 读取返回数据中的suc值
     */
    public static int addBallotData(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return 0;
        }
        int suc = 0;
        try {
            org.json.JSONObject data = filterData(responseString);
            // Reads "suc" from the filtered data object, not the top level, so 0 means either
            // failure or a missing field.
            suc = data.getInt("suc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suc;
    }

    /**
     * 获取点赞后的数量
     */
    public static int getPoints(String responseString) {
        int suc = 0;
        if (TextUtils.isEmpty(responseString)) {
            return suc;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // The top-level "suc" is checked first. For example, suc 0 returns 0 without reading
            // data, and suc 1 returns data's "points". A missing suc throws inside the try and
            // also yields 0.
            if (jsonObject.getInt("suc") == 1) {
                org.json.JSONObject data = filterData(responseString);
                suc = data.getInt("points");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suc;
    }


    public static TemplateStyle getTemplateTheme(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return new TemplateStyle();
        }
        TemplateStyle styleDatas = null;
        try {
            org.json.JSONObject data = filterData(responseString);
            TemplateStyle templateStyle = new TemplateStyle();
            // Reads data.templateStyle.theme. If either key is missing the exception is caught and
            // null is returned, while empty input returns a blank TemplateStyle.
            templateStyle.setStyle(data.getJSONObject("templateStyle").getString("theme"));
            styleDatas = templateStyle;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return styleDatas;
    }

    public static BaseParseBean<LiveInformBean> getAnchorLiveInfoById(String json) {
        // Starts as an empty wrapper so empty input returns a usable object instead of null.
        BaseParseBean<LiveInformBean> result = new BaseParseBean<>();
        Gson gson;
        if (!TextUtils.isEmpty(json)) {
            gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic argument LiveInformBean at
            // runtime, which a plain class literal would lose.
            result = gson.fromJson(json, new TypeToken<BaseParseBean<LiveInformBean>>() {
            }.getType());
        }
        return result;
    }

    public static BaseParseBean<AnchorInfoById> getAnchorInfoById(String json) {
        BaseParseBean<AnchorInfoById> result = new BaseParseBean<>();
        Gson gson;
        if (!TextUtils.isEmpty(json)) {
            gson = new Gson();
            // Same Gson pattern, for the anchor profile returned by getAnchorInfoById.
            result = gson.fromJson(json, new TypeToken<BaseParseBean<AnchorInfoById>>() {
            }.getType());
        }
        return result;
    }

    public static BaseParseBean<AnchorLiveList> getAnchorLiveList(String json) {
        BaseParseBean<AnchorLiveList> result = new BaseParseBean<>();
        Gson gson;
        if (!TextUtils.isEmpty(json)) {
            gson = new Gson();
            // Parses the anchor's live-room list, one page of it.
            result = gson.fromJson(json, new TypeToken<BaseParseBean<AnchorLiveList>>() {
            }.getType());
        }
        return result;
    }

    public static BaseParseBean<AnchorCategoryList> getAnchorCategoryList(String json) {
        BaseParseBean<AnchorCategoryList> result = new BaseParseBean<>();
        Gson gson;
        if (!TextUtils.isEmpty(json)) {
            gson = new Gson();
            // Parses the category list used to filter anchors.
            result = gson.fromJson(json, new TypeToken<BaseParseBean<AnchorCategoryList>>() {
            }.getType());
        }
        return result;
    }

    public static BaseParseBean<AnchorList> getAnchorList(String json) {
        BaseParseBean<AnchorList> result = new BaseParseBean<>();
        Gson gson;
        if (!TextUtils.isEmpty(json)) {
            gson = new Gson();
            // Parses the paged anchor list for one category.
            result = gson.fromJson(json, new TypeToken<BaseParseBean<AnchorList>>() {
            }.getType());
        }
        return result;
    }

    public static BaseParseBean<AnchorHome> getAnchorHome(String json) {
        BaseParseBean<AnchorHome> result = new BaseParseBean<>();
        Gson gson;
        if (!TextUtils.isEmpty(json)) {
            gson = new Gson();
            // Parses the home-screen payload, which is requested with the node code only.
            result = gson.fromJson(json, new TypeToken<BaseParseBean<AnchorHome>>() {
            }.getType());
        }
        return result;
    }

    public static BaseParseBean<AnchorTop> getTopCountLogList(String json) {
        BaseParseBean<AnchorTop> result = new BaseParseBean<>();
        Gson gson;
        if (!TextUtils.isEmpty(json)) {
            gson = new Gson();
            // Parses the like-count log for a live room.
            result = gson.fromJson(json, new TypeToken<BaseParseBean<AnchorTop>>() {
            }.getType());
        }
        return result;
    }

    public static BaseParseBean<AnchorPeopleBean> getPeopleView(String json) {
        BaseParseBean<AnchorPeopleBean> result = new BaseParseBean<>();
        Gson gson;
        if (!TextUtils.isEmpty(json)) {
            gson = new Gson();
            // Parses the viewer count for a live room; like the others, a malformed string throws
            // here instead of returning the empty default.
            result = gson.fromJson(json, new TypeToken<BaseParseBean<AnchorPeopleBean>>() {
            }.getType());
        }
        return result;
    }

}
