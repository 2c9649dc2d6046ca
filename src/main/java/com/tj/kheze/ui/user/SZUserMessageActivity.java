/*
 * Shows the user's notices through RecordListActivity. requestPage asks the message API for each
 * page, and bindItem fills a row with title, body and time.
 */
package com.tj.kheze.ui.user;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.api.Api;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.user.bean.MessageBean;

import org.xutils.common.Callback;

/**
 * 我的通知：系统和个人通知；看过的一页由服务端记为已读，我的页面的未读红点随之消失
 */
public class SZUserMessageActivity extends RecordListActivity<MessageBean> {

    @Override
    protected String getTitleText() {
        return "我的通知";
    }

    @Override
    protected String getEmptyText() {
        return "暂无通知";
    }

    @Override
    protected void requestPage(Page page, Callback.CommonCallback<String> callback) {
        Api.listUserMessage(page, callback);
    }

    @Override
    protected Class<MessageBean> getItemClass() {
        return MessageBean.class;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, MessageBean item) {
        // Title and body fill the first two slots. There is no badge and no image, so the last two
        // arguments are null.
        setRecord(holder, item.getTitle(), item.getContent(), item.getCreateTime(), null, null);
    }
}
