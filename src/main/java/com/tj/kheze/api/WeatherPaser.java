/*
 * Turns a weather API response string into a Weather bean. It checks the envelope's suc flag and
 * data object, then converts data with the Gson instance shared through JsonParser.
 */
package com.tj.kheze.api;

import android.text.TextUtils;

import com.tj.kheze.bean.Weather;

import org.json.JSONObject;

/**
 * 解析天气接口的返回（data 为天气：city、temp1、mintemp1、code1、wCity{cityCode, cityName}）。
 */
public class WeatherPaser {

    /**
     * 不成功或解析失败时返回各项为空的天气，不为 null
     */
    public static Weather parseWeatherData(String json) {
        Weather weather = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject root = new JSONObject(json);
                JSONObject data = root.optJSONObject("data");
                // Both suc equal to 1 and an object-valued data are required. optInt gives 0 for a
                // missing or non-numeric suc, so such responses fall through to the empty Weather.
                if (root.optInt("suc") == 1 && data != null) {
                    weather = JsonParser.gson.fromJson(data.toString(), Weather.class);
                }
            } catch (Exception e) {
                // Malformed JSON or a Gson mapping error is only logged; weather stays null and
                // the return swaps in an empty bean.
                e.printStackTrace();
            }
        }
        return weather != null ? weather : new Weather();
    }
}
