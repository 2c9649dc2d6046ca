/*
 * Connects a host PagingRecyclerInterface to PagingRecyclerViewWrap for display and
 * PagingRecyclerDataWrap for requests, giving each of them an inner adapter class. View events
 * such as refresh and reaching the bottom go through PagingRecyclerViewInterfaceImpl into the data
 * wrapper. Request outcomes come back through PagingRecyclerDataInterfaceImpl, which merges each
 * page into the host's list and picks the shown view or footer state. Every outcome ends in
 * notifyLoadListEnd, which re-enables the pull-to-refresh that loadMoreData turned off.
 */
package com.tj.kheze.tjwrap.paging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.tjwrap.util.StringUtil;
import com.tj.kheze.tjwrap.util.ToastTools;
import com.tj.kheze.tjwrap.vo.CommonResultListBody;

import java.util.HashMap;
import java.util.List;

/**
 * 主要针对列表的处理，通用化处理 主要主持3种布局展示 列数据为空时的布局 列表为数据时的布局
 * 列表加载时每页或完成后的布局或样式
 */
public class PagingRecyclerWrap {

    private PagingRecyclerViewWrap listViewWrap;//全部处于内容区域
    private PagingRecyclerDataWrap listDataWrap;//处理数据
    private Context mContext;
    private PagingRecyclerInterface listInterface;
    private LayoutInflater mInflater;
    /**
     * Used only for totalPage in onResponseSuccess; the footer check in the adapter reads
     * listDataWrap.getPageSize() instead.
     */
    private int pageSize = 20;

    public PagingRecyclerWrap(Context mContext, PagingRecyclerInterface listInterface) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.listInterface = listInterface;
        // The view wrapper reads the host's container view during this constructor.
        listViewWrap = new PagingRecyclerViewWrap(this.mContext, mInflater, new PagingRecyclerViewInterfaceImpl());
        listDataWrap = new PagingRecyclerDataWrap(this.mContext, new PagingRecyclerDataInterfaceImpl());
    }

    /**
     * 重置列表初始加载页的参数。注意：刷新列表调用
     */
    public void resetPageVo() {
        listDataWrap.resetPageVo();
    }

    /**
     * 获取当前列表的请求的page值
     */
    public int getPage() {
        return listDataWrap.getPage();
    }

    /**
     * Resets the page state before loading, unlike loadListData, which continues from the data
     * wrapper's current page.
     */
    public void reloadListData() {
        resetPageVo();
        loadListData();
    }

    public void loadListData() {
        listDataWrap.loadListData();
    }

    protected void setCanRefresh(boolean canRefresh) {
        if (listViewWrap != null) {
            listViewWrap.setCanRefresh(canRefresh);
        }
    }

    public void updateListView() {
        listViewWrap.updateListView();
    }

    /**
     * 列表分页的操作处理，引用时连接需要处理的回调统一处理
     */
    private class PagingRecyclerDataInterfaceImpl implements PagingRecyclerDataInterface {

        @Override
        public HashMap<String, String> getRequestBodyMap() {
            return listInterface.getRequestBodyMap();
        }

        @Override
        public String getRequestServerUrl() {
            return listInterface.getRequestServerUrl();
        }

        @Override
        public List getViewListData() {
            return listInterface.getViewListData();
        }

        @Override
        public void onNetError(boolean isLoadMore) {//网络异常
            // Rule shared by all four failure callbacks: when the host already has rows, a toast
            // appears and the rows stay; when it has none, the whole container is replaced.
            if (isLoadMore) {//加载更多
                if (getViewListData() != null && getViewListData().size() > 0) {
                    ToastTools.showToast(mContext, R.string.net_fail);
                    // The footer switches to its retry state, and tapping it requests the same
                    // next page again.
                    listViewWrap.updateListFootErrorView();
                } else {
                    listViewWrap.updateNetErrorView();
                }
            } else {//加载刷新
                // A refresh stops the spinner first and leaves the footer unchanged.
                listViewWrap.setRefreshComplete();
                if (getViewListData() != null && getViewListData().size() > 0) {
                    ToastTools.showToast(mContext, R.string.net_fail);
                } else {
                    listViewWrap.updateNetErrorView();
                }
            }
            notifyLoadListEnd();
        }

        @Override
        public void onServerFail(boolean isLoadMore) {//服务器失败，同网络失败情况
            if (isLoadMore) {//加载更多

                if (getViewListData() != null && getViewListData().size() > 0) {
                    ToastTools.showToast(mContext, R.string.request_fail);
                    listViewWrap.updateListFootErrorView();
                } else {
                    listViewWrap.updateNetErrorView();
                }
            } else {//加载刷新
                listViewWrap.setRefreshComplete();
                if (getViewListData() != null && getViewListData().size() > 0) {
                    ToastTools.showToast(mContext, R.string.request_fail);
                } else {
                    listViewWrap.updateNetErrorView();
                }
            }
            notifyLoadListEnd();
        }

        @Override
        public void onServerResponseFail(boolean isLoadMore) {//服务器返回数据异常，无数据时显示空布局
            if (isLoadMore) {//加载更多
                if (getViewListData() != null && getViewListData().size() > 0) {
                    ToastTools.showToast(mContext, R.string.data_error);
                    listViewWrap.updateListFootErrorView();
                } else {
                    // Unlike the network and server failures, bad response data with no rows shows
                    // the empty view; tapping it still reloads.
                    listViewWrap.updateEmptyView();
                }
            } else {//加载刷新
                listViewWrap.setRefreshComplete();
                if (getViewListData() != null && getViewListData().size() > 0) {
                    ToastTools.showToast(mContext, R.string.data_error);
                } else {
                    listViewWrap.updateEmptyView();
                }
            }
            notifyLoadListEnd();
        }

        @Override
        public void onServerResultFail(String resultInfo, boolean isLoadMore) {//服务器返回结果失败，有提示信息时显示提示信息
            if (isLoadMore) {//加载更多
                if (getViewListData() != null && getViewListData().size() > 0) {
                    // The server's message is shown when it is non-empty; otherwise a generic data
                    // error text is shown.
                    if (StringUtil.isEmpty(resultInfo)) {
                        ToastTools.showToast(mContext, R.string.data_error);
                    } else {
                        ToastTools.showToast(mContext, resultInfo);
                    }
                    listViewWrap.updateListFootErrorView();
                } else {
                    listViewWrap.updateEmptyView();
                }
            } else {//加载刷新
                listViewWrap.setRefreshComplete();
                if (getViewListData() != null && getViewListData().size() > 0) {
                    if (StringUtil.isEmpty(resultInfo)) {
                        ToastTools.showToast(mContext, R.string.data_error);
                    } else {
                        ToastTools.showToast(mContext, resultInfo);
                    }
                } else {
                    listViewWrap.updateEmptyView();
                }
            }
            notifyLoadListEnd();
        }

        @Override
        public void onResponseSuccess(CommonResultListBody body, boolean isLoadMore) {
            // The host gets the raw body before this page is merged into its list.
            listInterface.updateListData(body);
            List requestList = body.getCommonResultList().getList();
            // Example: a total of 45 with pageSize 20 gives 45 % 20 = 5, so totalPage = 2 + 1 = 3.
            int total = StringUtil.string2int(body.getCommonResultList().getTotal());
            int totalPage = total % pageSize == 0 ? total / pageSize : total / pageSize + 1;

            if (isLoadMore) {//加载更多
                if (requestList != null && requestList.size() > 0) {
                    // Appends to the host's own list, so each further page grows the same list the
                    // adapter reads.
                    getViewListData().addAll(requestList);
                }

                // With totalPage 3, the last-page case matches when getPage() returns 2. The null
                // test runs before size(), so a null list never reaches size().
                if (getPage() == totalPage - 1 || requestList == null || (requestList.size() == 0)) {//如果是最后一页或没有返回数据，显示没有更多数据
                    listViewWrap.updateListFootEmptyView();
                } else {
                    listViewWrap.updateListView();
                }
            } else {//加载刷新
                listViewWrap.setRefreshComplete();
                // A refresh replaces the host's rows rather than adding to them.
                getViewListData().clear();
                if (requestList != null && requestList.size() > 0) {
                    if (listInterface.isNeedHeadData()) {
                        listInterface.updateHeadData(body);
                    }
                    getViewListData().addAll(requestList);
                    listViewWrap.updateListView();
                } else {
                    if (listInterface.isNeedHeadData()) {
                        listInterface.updateHeadData(body);
                    }
                    // The list was just cleared, so only host code in updateHeadData could refill
                    // it; otherwise the empty view is shown.
                    if (getViewListData().size() <= 0) {
                        listViewWrap.updateEmptyView();
                    } else {
                        listViewWrap.updateListView();
                    }
                }
            }
            notifyLoadListEnd();

        }

        @Override
        public void notifyLoadListEnd() {
            // Undoes the setCanRefresh(false) that loadMoreData sets while a page request runs.
            setCanRefresh(true);
            listInterface.notifyLoadListEnd();
        }
    }

    /**
     * 实现PagingRecyclerViewInterface的接口实现，并在此完成对PagingRecyclerViewWrap的事件处理
     */
    private class PagingRecyclerViewInterfaceImpl implements PagingRecyclerViewInterface {

        @Override
        public int getItemViewType(int position) {
            return listInterface.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return listInterface.getItemCount();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            listInterface.onBindViewHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            listInterface.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return listInterface.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void reloadData() {
            listDataWrap.reloadData();
        }

        @Override
        public void loadMoreData() {
            // With no more pages, no request is sent; the footer goes straight to no-more data,
            // replacing the LOADING_MORE state the scroll listener set.
            if (listDataWrap.isHasMore()) {
                setCanRefresh(false);
                listDataWrap.loadMoreData();
            } else {
                listViewWrap.updateListFootEmptyView();
            }
        }

        @Override
        public ViewGroup getContainerView() {
            return listInterface.getContainerView();
        }

        @Override
        public int getItemSpanCount() {
            return listInterface.getItemSpanCount();
        }

        @Override
        public int getItemSpanCountFormItemType(int itemViewType) {
            return listInterface.getItemSpanCountFormItemType(itemViewType);
        }

        @Override
        public int getPageSize() {
            // This value drives the adapter's footer check, which shows no-more data when there
            // are fewer than a page of rows.
            return listDataWrap.getPageSize();
        }

    }
}
