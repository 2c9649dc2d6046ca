/*
 * Lists the user's appointments through RecordListActivity. Each page comes from the appointment
 * API, and bindItem shows title, place, time and status.
 */
package com.tj.kheze.ui.user;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.api.Api;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.user.bean.AppointBean;

import org.xutils.common.Callback;

/**
 * 我的预约：预约的事项、地点、时间和状态
 */
public class UserAppointActivity extends RecordListActivity<AppointBean> {

    @Override
    protected String getTitleText() {
        return "我的预约";
    }

    @Override
    protected String getEmptyText() {
        return "暂无预约";
    }

    @Override
    protected void requestPage(Page page, Callback.CommonCallback<String> callback) {
        Api.listMyAppoint(page, callback);
    }

    @Override
    protected Class<AppointBean> getItemClass() {
        return AppointBean.class;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, AppointBean item) {
        // The time gets the "预约时间：" prefix. The status goes in the slot other lists use for a like
        // count or "已报名".
        setRecord(holder, item.getTitle(), item.getPlace(), "预约时间：" + item.getAppointTime(), item.getStatus(), null);
    }
}
