/*
 * Fills the shared record-list screen with hot content. Each page comes from Api.listHotContent,
 * each row shows title, description, publish time, read count and image, and a tap opens the item
 * through OpenHandler.
 */
package com.tj.kheze.ui.user;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.api.Api;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.handler.OpenHandler;

import org.xutils.common.Callback;

/**
 * 24 小时热点：按热度排列的内容，点击打开
 */
public class HotActivity extends RecordListActivity<Content> {

    @Override
    protected String getTitleText() {
        return "24小时热点";
    }

    @Override
    protected void requestPage(Page page, Callback.CommonCallback<String> callback) {
        Api.listHotContent(page, callback);
    }

    @Override
    protected Class<Content> getItemClass() {
        return Content.class;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Content item) {
        // The status slot carries the read count, so a count of 1523 shows as 1523阅读.
        setRecord(holder, item.getTitle(), item.getDescription(), item.getPublishTime(),
                item.getPlayCountLook() + "阅读", item.getImgUrl());
    }

    @Override
    protected void onItemClick(Content item, int position) {
        OpenHandler.openContent(this, item);
    }
}
