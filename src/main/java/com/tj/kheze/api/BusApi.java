/*
 * Builds and sends the bus real-time queries. Each method takes the same three steps: getReqParams
 * with the endpoint name, query-string parameters taken straight from the arguments, then get with
 * the caller's callback. Nothing is returned; the raw response text reaches the callback. Search
 * results feed the later calls: a routeID from the route search drives CW0104, CW0126 and CW0125,
 * and a stop's stationID and stationName drive stopIdNameByCW0123Search.
 */
package com.tj.kheze.api;

import com.tj.tjbase.http.BaseApi;

import org.xutils.common.Callback;

/**
 * <b> 公交实时查询接口 </b> <br/>
 * 路径为 TJBase 的 host 加方法名；返回 {head:{rtnCode, rtnMsg}, body:{...}}，
 * rtnCode 000000 成功、999999 失败（显示 rtnMsg），body 用 JsonParser.filterbody 取。
 */
public class BusApi extends BaseApi {

    /**
     * 按线路名搜索线路：body.listStation 为线路（routeID、routeName、startStation、endStation…）
     */
    public static void lineNameByCW0131Search(String keyword, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("lineNameByCW0131Search");
        // The keyword is passed on without any check here, so an empty keyword is sent as is.
        params.addQueryStringParameter("keyword", keyword);
        get(params, callback);
    }

    /**
     * 按站名搜索站点：body.listStation 为站点（stationID、stationName）
     */
    public static void stopNameByCW0121Search(String keyword, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("stopNameByCW0121Search");
        params.addQueryStringParameter("keyword", keyword);
        get(params, callback);
    }

    /**
     * 站点的实时信息：body.listStation（该站点）、body.realTimeRouteInfoList（经过的线路、下一站、最近三辆车的站数）
     */
    public static void stopIdNameByCW0123Search(String stationID, String stationName,
                                                Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("stopIdNameByCW0123Search");
        // Both the ID and the name go on the query string, so pass the two values from the same
        // listStation item of a stop search.
        params.addQueryStringParameter("stationID", stationID);
        params.addQueryStringParameter("stationName", stationName);
        get(params, callback);
    }

    /**
     * 线路详情（去程）：body.route、body.listStation
     */
    public static void CW0104(String routeID, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("CW0104");
        params.addQueryStringParameter("routeID", routeID);
        get(params, callback);
    }

    /**
     * 线路上车辆的实时位置：body.busList（currentStationID、state 0 到站/1 在途）
     *
     * @param routeType 线路类型，如 "2.0"
     */
    public static void CW0125(String routeID, String routeNo, String routeType,
                              Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("CW0125");
        // The vehicle query needs all three route values; routeType is a string such as "2.0", not
        // a number.
        params.addQueryStringParameter("routeID", routeID);
        params.addQueryStringParameter("routeNo", routeNo);
        params.addQueryStringParameter("routeType", routeType);
        get(params, callback);
    }

    /**
     * 线路详情（返程，站点倒序）：body.route、body.listStation
     */
    public static void CW0126(String routeID, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("CW0126");
        // Takes the same routeID as CW0104; only the endpoint name differs.
        params.addQueryStringParameter("routeID", routeID);
        get(params, callback);
    }
}
