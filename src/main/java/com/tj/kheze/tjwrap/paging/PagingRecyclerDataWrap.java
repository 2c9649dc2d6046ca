package com.tj.kheze.tjwrap.paging;

import android.app.Activity;
import android.content.Context;

import com.tj.kheze.tjwrap.net.NetWorkCallBackBase;
import com.tj.kheze.tjwrap.net.NetWorkUtil;
import com.tj.kheze.tjwrap.util.StringUtil;
import com.tj.kheze.tjwrap.vo.CommonResultBody;
import com.tj.kheze.tjwrap.vo.CommonResultList;
import com.tj.kheze.tjwrap.vo.CommonResultListBody;

import java.util.HashMap;
import java.util.List;

/**
 * Page bookkeeping of a list interface: sends pageNo (from 0) and pageSize with the owner's fields
 * through NetWorkUtil and reports each outcome to the owner. A failed next-page request leaves the
 * page number where it was, so a retry asks for the same page again.
 */
public class PagingRecyclerDataWrap {

    public static final String PARAM_PAGE_NO = "pageNo";
    public static final String PARAM_PAGE_SIZE = "pageSize";
    private static final int FIRST_PAGE = 0;
    /**
     * Rows per page; PagingRecyclerWrap turns data.total into a page count with the same size.
     */
    private static final int PAGE_SIZE = 20;

    private final Context mContext;
    private final PagingRecyclerDataInterface dataInterface;
    private int page = FIRST_PAGE;
    private boolean hasMore = true;

    public PagingRecyclerDataWrap(Context context, PagingRecyclerDataInterface dataInterface) {
        this.mContext = context;
        this.dataInterface = dataInterface;
    }

    /**
     * Back to the first page, with more pages assumed until a response tells otherwise.
     */
    public void resetPageVo() {
        page = FIRST_PAGE;
        hasMore = true;
    }

    /**
     * Page of the latest request (0 for the first page).
     */
    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Requests the current page as a fresh list (the owner replaces its rows).
     */
    public void loadListData() {
        request(page, false);
    }

    /**
     * Requests the page after the current one (the owner appends its rows).
     */
    public void loadMoreData() {
        request(page + 1, true);
    }

    /**
     * Starts over from the first page.
     */
    public void reloadData() {
        resetPageVo();
        loadListData();
    }

    private void request(final int requestPage, final boolean isLoadMore) {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> ownerParams = dataInterface.getRequestBodyMap();
        if (ownerParams != null) {
            params.putAll(ownerParams);
        }
        params.put(PARAM_PAGE_NO, String.valueOf(requestPage));
        params.put(PARAM_PAGE_SIZE, String.valueOf(PAGE_SIZE));
        Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
        // One NetWorkUtil per request: each keeps its own callback, so a refresh cannot take over
        // the answer of a next-page request still on its way.
        new NetWorkUtil(activity).loadData(dataInterface.getRequestServerUrl(), params, null, null,
                new NetWorkCallBackBase() {
                    @Override
                    public void onResponseSuccess(CommonResultBody resultBody) {
                        if (!(resultBody instanceof CommonResultListBody)
                                || ((CommonResultListBody) resultBody).getCommonResultList() == null) {
                            dataInterface.onServerResponseFail(isLoadMore);
                            return;
                        }
                        CommonResultListBody body = (CommonResultListBody) resultBody;
                        page = requestPage;
                        hasMore = computeHasMore(body.getCommonResultList());
                        dataInterface.onResponseSuccess(body, isLoadMore);
                    }

                    @Override
                    public void onNetFail(Activity activity) {
                        dataInterface.onNetError(isLoadMore);
                    }

                    @Override
                    public void onRequestFail(Activity activity) {
                        dataInterface.onServerFail(isLoadMore);
                    }

                    @Override
                    public void onServerFail(Activity activity) {
                        dataInterface.onServerFail(isLoadMore);
                    }

                    @Override
                    public void onServerResponseFail(Activity activity) {
                        dataInterface.onServerResponseFail(isLoadMore);
                    }

                    @Override
                    public void onServerResultFail(Activity activity, String msg) {
                        dataInterface.onServerResultFail(msg, isLoadMore);
                    }

                    @Override
                    public void onServerResultEnd() {
                        // Every outcome above already ends in the owner's notifyLoadListEnd.
                    }
                });
    }

    /**
     * With a total, more pages remain while the pages so far hold fewer rows than it; without one,
     * a full page suggests another.
     */
    private boolean computeHasMore(CommonResultList result) {
        List list = result.getList();
        int received = list == null ? 0 : list.size();
        if (received == 0) {
            return false;
        }
        int total = StringUtil.string2int(result.getTotal());
        if (total > 0) {
            return (long) (page + 1) * PAGE_SIZE < total;
        }
        return received >= PAGE_SIZE;
    }
}
