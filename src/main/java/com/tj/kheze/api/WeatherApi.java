package com.tj.kheze.api;

import com.tj.tjbase.http.BaseApi;

import org.xutils.common.Callback;

/**
 * <b> 天气接口 </b> <br/>
 * 返回主信封，data 为天气，用 WeatherPaser 解析。
 */
public class WeatherApi extends BaseApi {

    /**
     * 城市的当前天气
     *
     * @param cityName 城市名，不带“市”，如“菏泽”
     */
    public static void getCurrentWeatherByCityName(String cityName, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("getCurrentWeatherByCityName");
        params.addQueryStringParameter("cityName", cityName);
        get(params, callback);
    }
}
