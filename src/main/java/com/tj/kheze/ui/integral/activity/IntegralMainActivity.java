/*
 * Lists exchangeable products through the paged RecordListActivity; this class supplies the title,
 * empty text, page request, item class and row binding. A header line shows the member's score,
 * but only after login, and a header button opens the exchange records. Tapping a product starts
 * OrderCommitActivity for a result. When it returns RESULT_ORDER with an order id, the list and
 * score reload and the order detail opens.
 */
package com.tj.kheze.ui.integral.activity;

import android.content.Intent;
import android.view.View;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tj.kheze.api.Api;
import com.tj.kheze.bean.GetIntegralBean;
import com.tj.kheze.bean.Page;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.ui.integral.bean.ProductBean;
import com.tj.kheze.ui.user.RecordListActivity;
import com.tj.kheze.ui.user.UserLoginActivity2;
import com.tj.tjbase.bean.User;

import org.xutils.common.Callback;

/**
 * 积分商城：可兑换的商品和我的积分；点击商品去兑换（需登录），兑换后打开订单详情
 */
public class IntegralMainActivity extends RecordListActivity<ProductBean> {

    public static final int REQUEST_EXCHANGE = 101;
    /** OrderCommitActivity 兑换完成时的 resultCode，data 带 orderFormId */
    public static final int RESULT_ORDER = 100;

    @Override
    protected String getTitleText() {
        return "积分商城";
    }

    @Override
    protected String getEmptyText() {
        return "暂无可兑换的商品";
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        userAddressAdd.setVisibility(View.VISIBLE);
        userAddressAdd.setText("兑换记录");
        userAddressAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time rather than during setup, so a login made
                // meanwhile counts.
                if (!User.isAlreadyLogined()) {
                    startActivity(new Intent(context, UserLoginActivity2.class));
                    return;
                }
                startActivity(new Intent(context, MyOrderListActivity.class));
            }
        });
        tv_list_head.setVisibility(View.VISIBLE);
        loadScore();
    }

    /** 我的积分 */
    private void loadScore() {
        // With no login there is no user id to query, so the header shows a prompt instead.
        if (!User.isAlreadyLogined()) {
            tv_list_head.setText("登录后可用积分兑换商品");
            return;
        }
        Api.getMemberScoreBymemberId(User.getInstance().getUserId(), new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                GetIntegralBean bean = new Gson().fromJson(result, GetIntegralBean.class);
                // Only suc == 1 with non-null data updates the header. Any other answer leaves the
                // previous text, and no error is shown.
                if (bean != null && bean.getSuc() == 1 && bean.getData() != null) {
                    tv_list_head.setText("我的积分：" + bean.getData().getScore());
                }
            }
        });
    }

    @Override
    protected void requestPage(Page page, Callback.CommonCallback<String> callback) {
        Api.listProduct(page, callback);
    }

    @Override
    protected Class<ProductBean> getItemClass() {
        return ProductBean.class;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, ProductBean item) {
        setRecord(holder, item.getName(), item.getDescription(), "库存 " + item.getStock(), item.getScore() + "积分", item.getImgUrl());
    }

    @Override
    protected void onItemClick(ProductBean item, int position) {
        if (!User.isAlreadyLogined()) {
            startActivity(new Intent(this, UserLoginActivity2.class));
            return;
        }
        Intent intent = new Intent(this, OrderCommitActivity.class);
        // The whole ProductBean travels as an extra; OrderCommitActivity reads it back with
        // getSerializableExtra.
        intent.putExtra(OrderCommitActivity.EXTRA_PRODUCT, item);
        startActivityForResult(intent, REQUEST_EXCHANGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold. A back press in OrderCommitActivity finishes without
        // setResult, so resultCode is RESULT_CANCELED and nothing here runs.
        if (requestCode == REQUEST_EXCHANGE && resultCode == RESULT_ORDER && data != null) {
            // Reloads the list and the score so that both show the server's state after the
            // exchange.
            reload();
            loadScore();
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra(BaseOrderPayActivity.EXTRA_ORDER_ID, data.getStringExtra(BaseOrderPayActivity.EXTRA_ORDER_ID));
            startActivity(intent);
        }
    }
}
