/*
 * Shows one self-media account's details and published content in the RecordListActivity frame and
 * manages its subscribe button. On start it queries the subscription state. toggleSubscribe, also
 * callable from other screens, sends a subscribe or unsubscribe request according to the current
 * state and reports the new state through a callback, which here refreshes the button and sets the
 * activity result. The header text and the item list are both read from the same detail response,
 * in onPageResult and parseList.
 */
package com.tj.kheze.ui.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Page;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.ui.base.CallbackInterface;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.user.RecordListActivity;
import com.tj.kheze.utils.ToastUtils;
import com.tj.tjbase.bean.Result;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.http.BaseApi;
import com.tj.tjbase.http.BaseJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 自媒体号详情（intent 的 id）：名称、简介和它发布的内容，右上角订阅/取消订阅。
 * 订阅状态变了时带回 position（打开时传入）和 isSubscribe。
 */
public class MediaDetailActivity extends RecordListActivity<Content> {

    /**
     * Read from the id extra; 0 when absent.
     */
    private int mediaId;
    /**
     * Changed only by showSubscribe, together with the button label, so a click sends the request
     * that matches the label.
     */
    private boolean isSubscribe;

    /**
     * 订阅或取消订阅（未登录时去登录）；服务端答应后 onSubscribed 收到现在的订阅状态
     */
    public static void toggleSubscribe(Context context, int mediaId, boolean subscribed, final CallbackInterface onSubscribed) {
        // Without a login it opens the login screen and sends no request.
        if (!User.isAlreadyLogined()) {
            OpenHandler.openUserLoginActivity(context);
            return;
        }
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Result r = JsonParser.getResult(result);
                ToastUtils.showToast(r.getMsg());
                // The server message is shown as a toast either way, but the callback runs only on
                // success.
                if (r.isSuccess()) {
                    onSubscribed.onComplete(BaseJsonParser.isSuccessMediaIsSub(result));
                }
            }
        };
        // The current state picks the call: true unsubscribes, false subscribes.
        if (subscribed) {
            BaseApi.unSubscribeSelfMedia(mediaId, callBack);
        } else {
            BaseApi.subscribeSelfMedia(mediaId, callBack);
        }
    }

    @Override
    protected void initEventAndData() {
        // Set before the base setup so it is ready for requestPage, which passes it to the detail
        // request.
        mediaId = getIntent().getIntExtra("id", 0);
        super.initEventAndData();
        // requestPage ignores the Page, so the whole list comes from one response and loading more
        // is turned off.
        refreshLayout.setEnableLoadMore(false);
        userAddressAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSubscribe(MediaDetailActivity.this, mediaId, isSubscribe, new CallbackInterface() {
                    @Override
                    public void onComplete(boolean subscribed) {
                        showSubscribe(subscribed);
                        // The position extra of the opening intent, or 0 when absent, is returned
                        // with the new state; the result is set again on each toggle, so the last
                        // toggle wins.
                        setResult(Activity.RESULT_OK, new Intent()
                                .putExtra("position", getIntent().getIntExtra("position", 0))
                                .putExtra("isSubscribe", subscribed));
                    }
                });
            }
        });
        BaseApi.isSubscribe(mediaId, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                showSubscribe(BaseJsonParser.isSuccessMediaIsSub(result));
            }
        });
    }

    private void showSubscribe(boolean subscribed) {
        isSubscribe = subscribed;
        userAddressAdd.setVisibility(View.VISIBLE);
        userAddressAdd.setText(subscribed ? "已订阅" : "+订阅");
    }

    @Override
    protected String getTitleText() {
        return "自媒体号";
    }

    @Override
    protected String getEmptyText() {
        return "还没有发布内容";
    }

    @Override
    protected void requestPage(Page page, Callback.CommonCallback<String> callback) {
        Api.getSelfMediaDetail(mediaId, callback);
    }

    @Override
    protected void onPageResult(String result) {
        // If filterData throws, data stays an empty object, so the title and description read as
        // empty strings and the description view is hidden.
        JSONObject data = new JSONObject();
        try {
            data = JsonParser.filterData(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        userHeaderText.setText(data.optString("title"));
        String description = data.optString("description");
        tv_list_head.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        tv_list_head.setText(description);
    }

    @Override
    protected List<Content> parseList(String result) {
        List<Content> items = new ArrayList<>();
        try {
            // Items come from the contents array of the same response; a missing array gives an
            // empty list.
            JSONArray array = JsonParser.filterData(result).optJSONArray("contents");
            for (int i = 0; array != null && i < array.length(); i++) {
                items.add(JsonParser.gson.fromJson(array.getJSONObject(i).toString(), Content.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    protected Class<Content> getItemClass() {
        return Content.class;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Content item) {
        setRecord(holder, item.getTitle(), item.getDescription(), item.getPublishTime(), null, item.getImgUrl());
    }

    @Override
    protected void onItemClick(Content item, int position) {
        OpenHandler.openContent(this, item);
    }
}
