/*
 * Fills the shared record-list screen with the user's raffle log from Api.listRaffleLog. Rows show
 * the award name, time and a status text, and taps do nothing because onItemClick is not
 * overridden.
 */
package com.tj.kheze.ui.user;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.api.Api;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.user.bean.LotteryRecordBean;

import org.xutils.common.Callback;

/**
 * 我的抽奖：当前用户的中奖记录
 */
public class MyLotteryRecordActivity extends RecordListActivity<LotteryRecordBean> {

    @Override
    protected String getTitleText() {
        return "我的抽奖";
    }

    @Override
    protected String getEmptyText() {
        return "暂无中奖记录";
    }

    @Override
    protected void requestPage(Page page, Callback.CommonCallback<String> callback) {
        Api.listRaffleLog(page, callback);
    }

    @Override
    protected Class<LotteryRecordBean> getItemClass() {
        return LotteryRecordBean.class;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, LotteryRecordBean item) {
        // awardType 1 shows 实物奖品 and any other value shows 已发放到账户. Description and image are null,
        // so setRecord hides them.
        setRecord(holder, item.getAwardName(), null, item.getCreateTime(),
                item.getAwardType() == 1 ? "实物奖品" : "已发放到账户", null);
    }
}
