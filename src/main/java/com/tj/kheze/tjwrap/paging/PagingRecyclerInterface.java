/*
 * Contract a host screen implements for PagingRecyclerWrap. It supplies the adapter pieces (view
 * types, row count, binding, holder creation and column spans) and the request URL and parameters.
 * It receives each page body, optional head data and a notice when a load has ended. The list from
 * getViewListData must be mutable, because the wrapper clears it and appends each page to it.
 */
package com.tj.kheze.tjwrap.paging;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.tjwrap.vo.CommonResultListBody;

import java.util.HashMap;
import java.util.List;

public interface PagingRecyclerInterface {

    ViewGroup getContainerView();//设置listView的具体位置

    int getItemViewType(int position);

    /**
     * Counts data rows only; the adapter in PagingRecyclerViewWrap adds one footer row on top of
     * this value.
     */
    int getItemCount();

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType);

    int getItemSpanCount();//在横向分成几个 item 宽度

    int getItemSpanCountFormItemType(int itemViewType);//该类型 item 在横向占几个宽度

    /**
     * 接收列表接口返回的数据
     */
    void updateListData(CommonResultListBody body);

    /**
     * 是否需要头部数据
     */
    boolean isNeedHeadData();

    /**
     * 头部数据，用于接收由列表接口返回的头部数据，用于列表头部信息的使用
     */
    void updateHeadData(CommonResultListBody body);

    /**
     * 通知列表所有的状态已结束。用于明确列表数据更新结束
     */
    void notifyLoadListEnd();

    /**
     * 获取列表服务器请求的URL
     */
    String getRequestServerUrl();

    /**
     * 获取需要访问服务器的参数，用于请求服务器使用
     */
    HashMap<String, String> getRequestBodyMap();

    /**
     * 获取当前活动的list数据信息，用于判断ui列表等操作
     */
    List getViewListData();
}
