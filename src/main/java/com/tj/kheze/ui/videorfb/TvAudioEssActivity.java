/*
 * Fills the shared record list with one column's programmes. The intent's title names the screen,
 * and its id selects the column that is requested page by page. Each row shows the title,
 * description, publish time, image and an action word, and a tap opens the content.
 */
package com.tj.kheze.ui.videorfb;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.api.Api;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.user.RecordListActivity;

import org.xutils.common.Callback;

/**
 * 电视（type 1）、广播（type 2）的一个精品栏目（intent 的 id、title）：栏目的节目，点击播放
 */
public class TvAudioEssActivity extends RecordListActivity<Content> {

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected String getEmptyText() {
        return "暂无节目";
    }

    @Override
    protected void requestPage(Page page, Callback.CommonCallback<String> callback) {
        // A missing id falls back to 0.
        Api.getColumnHomePageData(getIntent().getIntExtra("id", 0), page, callback);
    }

    @Override
    protected Class<Content> getItemClass() {
        return Content.class;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Content item) {
        // Only type 2 gives the listening label. Any other type, or a missing one (which defaults
        // to 1), gives the watching label.
        String action = getIntent().getIntExtra("type", 1) == 2 ? "收听" : "观看";
        setRecord(holder, item.getTitle(), item.getDescription(), item.getPublishTime(), action, item.getImgUrl());
    }

    @Override
    protected void onItemClick(Content item, int position) {
        OpenHandler.openContent(this, item);
    }
}
