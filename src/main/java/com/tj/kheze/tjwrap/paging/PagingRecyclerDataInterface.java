package com.tj.kheze.tjwrap.paging;

import com.tj.kheze.tjwrap.vo.CommonResultListBody;

import java.util.HashMap;
import java.util.List;

/**
 * What PagingRecyclerDataWrap needs from its owner: the request, the rows already shown, and one
 * outcome per request (isLoadMore tells a next-page request from a first page or refresh), always
 * followed by notifyLoadListEnd.
 */
public interface PagingRecyclerDataInterface {

    /**
     * Request fields; may be null. The paging fields are added to a copy.
     */
    HashMap<String, String> getRequestBodyMap();

    String getRequestServerUrl();

    List getViewListData();

    // 网络连接失败
    void onNetError(boolean isLoadMore);

    // 请求失败或服务器错误
    void onServerFail(boolean isLoadMore);

    // 服务器返回解析错误
    void onServerResponseFail(boolean isLoadMore);

    // 服务器返回错误信息
    void onServerResultFail(String resultInfo, boolean isLoadMore);

    void onResponseSuccess(CommonResultListBody body, boolean isLoadMore);

    void notifyLoadListEnd();
}
