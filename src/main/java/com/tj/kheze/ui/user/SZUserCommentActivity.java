/*
 * Lists the current user's comments through RecordListActivity. requestPage fetches each page from
 * the comment API, getItemClass tells the base which bean to parse rows into, bindItem fills a
 * row, and a tap opens the content that was commented on.
 */
package com.tj.kheze.ui.user;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.api.Api;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.user.bean.MyCommentBean;

import org.xutils.common.Callback;

/**
 * 我的评论：当前用户发表过的评论，点击打开被评论的内容
 */
public class SZUserCommentActivity extends RecordListActivity<MyCommentBean> {

    @Override
    protected String getTitleText() {
        return "我的评论";
    }

    @Override
    protected String getEmptyText() {
        return "您还没有发表过评论";
    }

    @Override
    protected void requestPage(Page page, Callback.CommonCallback<String> callback) {
        Api.listMyComment(page, callback);
    }

    @Override
    protected Class<MyCommentBean> getItemClass() {
        return MyCommentBean.class;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, MyCommentBean item) {
        // The row shows the comment text, its time and a like count such as "赞 3". The second and
        // last slots stay null.
        setRecord(holder, item.getContent(), null, item.getCreateTime(), "赞 " + item.getTopCount(), null);
    }

    @Override
    protected void onItemClick(MyCommentBean item, int position) {
        try {
            Content content = new Content();
            // contentId arrives as a string. A non-numeric id throws NumberFormatException, which
            // is caught below, so the tap does nothing instead of crashing.
            content.setId(Integer.parseInt(item.getContentId()));
            content.setContentType(item.getContentType());
            OpenHandler.openContent(this, content);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
