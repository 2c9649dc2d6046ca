/*
 * Turns a raw JSON reply into a typed result by picking a Gson target class from the request path
 * the reply came from. NetWorkUtil passes in the same string it posted to, so the switch labels
 * are the request constants inherited from InterfaceUrlDefine. Paths without a dedicated type,
 * such as PUBLISH_ASK_POLITICS, the feedback path and ACTIVITY_ZAN or ACTIVITY_COLLECT, are read
 * as a plain CommonResultBody. A null result means the reply was empty or could not be read, and
 * callers treat that as a response failure.
 */
package com.tj.kheze.tjwrap.interfaceurl;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tj.kheze.tjwrap.vo.CommonResultBody;
import com.tj.kheze.ui.asking.vo.AskPoliticsBody;
import com.tj.kheze.ui.asking.vo.AskPoliticsFileBody;
import com.tj.kheze.ui.asking.vo.AskPoliticsListBody;
import com.tj.kheze.ui.asking.vo.AskPoliticsTypeBody;
import com.tj.kheze.ui.colorfulbar.vo.CommentListBody;
import com.tj.kheze.ui.colorfulbar.vo.LocationStationBody;
import com.tj.kheze.ui.colorfulbar.vo.StationActivityBody;
import com.tj.kheze.ui.colorfulbar.vo.StationActivityListBody;
import com.tj.kheze.ui.colorfulbar.vo.StationDetailBody;
import com.tj.kheze.ui.colorfulbar.vo.StationLabelBody;
import com.tj.kheze.ui.colorfulbar.vo.StationListBody;
import com.tj.kheze.ui.colorfulbar.vo.StationNewsListBody;

import java.lang.reflect.Type;

/**
 * java接口返回通用类
 */
public class InterfaceResultParser implements InterfaceUrlDefine {

    /**
     * Returns null for a null or empty rs without looking at methodName. Otherwise methodName must
     * be non-null, because a Java switch on a null String throws NullPointerException before any
     * case is tried.
     */
    public static CommonResultBody getResultBody(String methodName, String rs) {
        Type type = null;
        CommonResultBody resultBody = null;
        if (!TextUtils.isEmpty(rs)) {
            Gson gson = new Gson();
            // These labels compile because every constant is a compile-time String built only from
            // constants. Endpoints whose replies share a shape share a case; for example, the
            // search and rank paths both read into StationListBody.
            switch (methodName) {
                case GET_ASK_POLITICS_TYPE_LIST:
                    type = new TypeToken<AskPoliticsTypeBody>() {
                    }.getType();
                    break;
                case GET_NEW_ASK_POLITICS_LIST:
                case GET_MY_ASK_POLITICS_LIST:
                case GET_NEW_ASK_POLITICS_RECOMMEND_LIST:
                    type = new TypeToken<AskPoliticsListBody>() {
                    }.getType();
                    break;
                case GET_ASK_POLITICS_DETAIL:
                    type = new TypeToken<AskPoliticsBody>() {
                    }.getType();
                    break;
                case PUBLISH_ASK_POLITICS_UPLOAD_FILE:
                    type = new TypeToken<AskPoliticsFileBody>() {
                    }.getType();
                    break;
                case GET_COLORFUL_BAR_STATION_LABEL:
                    type = new TypeToken<StationLabelBody>() {
                    }.getType();
                    break;
                case GET_COLORFUL_BAR_STATION_LIST:
                    type = new TypeToken<LocationStationBody>() {
                    }.getType();
                    break;
                case GET_COLORFUL_BAR_STATION_SEARCH:
                case GET_COLORFUL_BAR_STATION_RANK:
                    type = new TypeToken<StationListBody>() {
                    }.getType();
                    break;
                case GET_COLORFUL_BAR_STATION_DETAIL:
                    type = new TypeToken<StationDetailBody>() {
                    }.getType();
                    break;
                case GET_COLORFUL_BAR_STATION_NEWS_LIST:
                    type = new TypeToken<StationNewsListBody>() {
                    }.getType();
                    break;
                case GET_COLORFUL_BAR_STATION_ACTIVITY_LIST:
                case GET_COLORFUL_BAR_NEAR_ACTIVITY_LIST:
                    type = new TypeToken<StationActivityListBody>() {
                    }.getType();
                    break;
                case GET_COLORFUL_BAR_STATION_ACTIVITY_DETAIL:
                    type = new TypeToken<StationActivityBody>() {
                    }.getType();
                    break;
                case GET_COLORFUL_BAR_STATION_COMMENT_LIST:
                    type = new TypeToken<CommentListBody>() {
                    }.getType();
                    break;
                case GET_COLORFUL_BAR_STATION_ACTIVITY_ZAN:
                case GET_COLORFUL_BAR_STATION_ACTIVITY_COLLECT:
                // ZAN and COLLECT fall through to default, so they and any path with no case here,
                // including one that is misspelled, parse as the base CommonResultBody.
                default:
                    type = new TypeToken<CommonResultBody>() {
                    }.getType();
                    break;

            }
            if (type != null) {
                // Malformed JSON or a shape that does not fit the chosen class throws inside Gson.
                // The error is logged with the path and the raw text, and resultBody stays null.
                try {
                    resultBody = gson.fromJson(rs, type);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", "解析异常:" + methodName + "_" + rs);
                }
                // Gson can also return null without throwing, for example when rs holds only
                // whitespace, which TextUtils.isEmpty does not reject.
                if (resultBody != null) {
                    return resultBody;
                }
            }
        }
        return null;
    }
}
