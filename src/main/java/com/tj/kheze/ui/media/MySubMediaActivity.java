/*
 * Shows the signed-in user's subscribed self-media accounts in the RecordListActivity frame, each
 * marked 已订阅, and opens an account's detail on tap.
 */
package com.tj.kheze.ui.media;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.api.Api;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.user.RecordListActivity;

import org.xutils.common.Callback;

/**
 * 我订阅的自媒体号；点一个打开它的详情（可在详情里取消订阅，回来时重新加载）
 */
public class MySubMediaActivity extends RecordListActivity<Content> {

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        // requestPage ignores the Page and fetches the whole list in one call, so loading more is
        // turned off.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on every return to this activity, so subscriptions changed on the detail screen
        // show up.
        reload();
    }

    @Override
    protected String getTitleText() {
        return "我的订阅";
    }

    @Override
    protected String getEmptyText() {
        return "您还没有订阅，请添加订阅";
    }

    @Override
    protected void requestPage(Page page, Callback.CommonCallback<String> callback) {
        Api.getMySubscribeSelfMedia(callback);
    }

    @Override
    protected Class<Content> getItemClass() {
        return Content.class;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Content item) {
        setRecord(holder, item.getTitle(), item.getDescription(), null, "已订阅", item.getImgUrl());
    }

    @Override
    protected void onItemClick(Content item, int position) {
        OpenHandler.openMediaDetail(this, item.getId());
    }
}
