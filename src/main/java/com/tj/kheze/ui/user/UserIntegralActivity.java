/*
 * Shows the user's points history as a paged list built on RecordListActivity. requestPage fetches
 * each page through Api.listScoreLog. onPageResult reads the current total from the same response
 * text into the list header. bindItem formats each entry. A header button opens the points mall,
 * and coming back to this screen reloads the list and the total.
 */
package com.tj.kheze.ui.user;

import android.content.Intent;
import android.view.View;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.api.Api;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.integral.activity.IntegralMainActivity;
import com.tj.kheze.ui.user.bean.ScoreLogBean;

import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 我的积分：当前积分和积分记录（获得为正，消耗为负）；右上角进入积分商城
 */
public class UserIntegralActivity extends RecordListActivity<ScoreLogBean> {

    @Override
    protected String getTitleText() {
        return "我的积分";
    }

    @Override
    protected String getEmptyText() {
        return "暂无积分记录";
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        // The inherited header button is reused here as the entry to the points mall.
        userAddressAdd.setVisibility(View.VISIBLE);
        userAddressAdd.setText("积分商城");
        userAddressAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, IntegralMainActivity.class));
            }
        });
    }

    @Override
    protected void requestPage(Page page, Callback.CommonCallback<String> callback) {
        Api.listScoreLog(page, callback);
    }

    @Override
    protected void onPageResult(String result) {
        try {
            // The response text is parsed again here only to read data.score. optInt gives 0 when
            // the key is missing. Any parse failure is only logged and leaves the header as it
            // was.
            JSONObject data = new JSONObject(result).getJSONObject("data");
            tv_list_head.setVisibility(View.VISIBLE);
            tv_list_head.setText("当前积分：" + data.optInt("score"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading on restart fetches the list and the total again after returning from another
        // screen, such as the points mall opened above.
        reload();
    }

    @Override
    protected Class<ScoreLogBean> getItemClass() {
        return ScoreLogBean.class;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, ScoreLogBean item) {
        // Only positive changes get an explicit plus sign; zero and negatives use their own text.
        // For example 5 shows "+5", -3 shows "-3" and 0 shows "0".
        String points = item.getPoints() > 0 ? "+" + item.getPoints() : String.valueOf(item.getPoints());
        setRecord(holder, item.getReason(), null, item.getCreateTime(), points, null);
    }
}
