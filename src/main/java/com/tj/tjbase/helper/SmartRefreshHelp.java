/*
 * Shared list-refresh steps for a SmartRefreshView and a RecyclerView adapter. showListData merges
 * one fetched page into the adapter's backing list and switches the view between content, empty
 * and no-more-data states; the finishRefresh overloads stop the refresh and load-more animations.
 * showListData replaces the list on the first page, appends on later pages, and calls
 * notifyDataSetChanged in every case.
 */
package com.tj.tjbase.helper;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.tjbase.bean.Page;
import com.tj.tjbase.customview.SmartRefreshView;

import java.util.List;

/**
 * 更新刷新组件
 */
public class SmartRefreshHelp {

    /**
     * 刷新公共逻辑
     *
     * @param page     page
     * @param adapter  adapter
     * @param newList  网络数据
     * @param dataList 数据源
     * @param <T>      类型
     */
    public static <T> void showListData(SmartRefreshView homeView, Page page,
                                        RecyclerView.Adapter adapter,
                                        List<T> newList, List<T> dataList) {

        if (page.isFirstPage()) {
            // A first-page load clears any earlier no-more-data flag, so load-more works again
            // after a pull-to-refresh.
            homeView.getSmartRefreshLayout().setNoMoreData(false);
            if (newList != null && newList.size() != 0) {
                homeView.hideLoading();
                dataList.clear();
                dataList.addAll(newList);
            } else {
                dataList.clear();
                if (homeView != null) {
                    homeView.showNoData();
                }
            }
        } else {
            if (newList != null && newList.size() != 0) {
                dataList.addAll(newList);
            } else {
                // An empty later page marks the end of the list and leaves dataList unchanged.
                homeView.finishLoadMoreWithNoMoreData();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 完成/回弹 刷新逻辑处理
     *
     * @param smartRefreshView
     */
    public static void finishRefresh(SmartRefreshView smartRefreshView) {
        if (smartRefreshView != null) {
            smartRefreshView.hideLoading();
            //完成/回弹 刷新
            smartRefreshView.finishRefresh();
            //完成/回弹 加载
            smartRefreshView.finishLoadMore();
        }
    }

    /**
     * 完成/回弹 刷新逻辑处理
     *
     * @param smartRefreshView
     */
    public static void finishRefresh(SmartRefreshView smartRefreshView, List list) {
        if (smartRefreshView != null) {
            smartRefreshView.hideLoading();
            //完成/回弹 刷新
            smartRefreshView.finishRefresh();
            //完成/回弹 加载
            smartRefreshView.finishLoadMore();

            // list must be non-null; an empty list shows the no-data view once the animations are
            // stopped.
            if (list.size() == 0) {
                smartRefreshView.showNoData();
            }

        }
    }
}
