/*
 * Lists the events the user signed up for through RecordListActivity. A tap builds a Content of
 * activity type and hands it to OpenHandler to open the event's detail.
 */
package com.tj.kheze.ui.user;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.api.Api;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.HuodongListItem;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.handler.OpenHandler;

import org.xutils.common.Callback;

/**
 * 我的活动：当前用户报名的活动，点击打开活动详情。
 * 打开来源见 intent 的 openFrom（1 为个人中心）。
 */
public class UserHuodongActivity extends RecordListActivity<HuodongListItem> {

    @Override
    protected String getTitleText() {
        return "我的活动";
    }

    @Override
    protected String getEmptyText() {
        return "您还没有报名参加活动";
    }

    @Override
    protected void requestPage(Page page, Callback.CommonCallback<String> callback) {
        Api.listMyHuodong(page, callback);
    }

    @Override
    protected Class<HuodongListItem> getItemClass() {
        return HuodongListItem.class;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, HuodongListItem item) {
        // Shows start and end joined by " 至 ", a fixed "已报名" badge and the event image.
        setRecord(holder, item.getTitle(), null, item.getStartTime() + " 至 " + item.getEndTime(), "已报名", item.getImgUrl());
    }

    @Override
    protected void onItemClick(HuodongListItem item, int position) {
        Content content = new Content();
        // Only the id and the ACTIVITY type are filled in before the Content is handed to
        // OpenHandler.
        content.setId(item.getId());
        content.setType(Content.Type.ACTIVITY);
        OpenHandler.openContent(this, content);
    }
}
