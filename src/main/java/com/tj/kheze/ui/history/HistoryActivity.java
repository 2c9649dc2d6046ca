/*
 * Lists the locally stored browsing history (rows with history 1) from the device database, newest
 * first, through the record-list base. A "清空" button deletes all browsed rows after confirmation
 * and reloads. Each row shows its viewing time when one is recorded. Tapping a row reopens the
 * content through SZHistoryActivity's conversion.
 */
package com.tj.kheze.ui.history;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.user.RecordListActivity;
import com.tj.tjbase.function.history.UserHistory;

import org.xutils.common.Callback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 历史记录：本机的浏览记录（新的在前，带浏览时间），可一键清空；点击再次打开
 */
public class HistoryActivity extends RecordListActivity<UserHistory> {

    /**
     * One formatter per activity; SimpleDateFormat is not thread-safe, and this one is used only
     * when binding rows on the UI thread.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        userAddressAdd.setVisibility(View.VISIBLE);
        userAddressAdd.setText("清空");
        userAddressAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks only the rows already loaded, so no dialog appears when the list on
                // screen is empty.
                if (list.isEmpty()) {
                    showToast("暂无历史记录");
                    return;
                }
                new AlertDialog.Builder(context)
                        .setMessage("确定清空全部历史记录吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("清空", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes only rows with history 1, so locally stored collected
                                // rows (history 0) survive the clearing.
                                SZHistoryActivity.deleteLocal(SZHistoryActivity.HISTORY_BROWSED);
                                reload();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "历史记录";
    }

    @Override
    protected String getEmptyText() {
        return "暂无历史记录";
    }

    @Override
    protected void loadPage() {
        // Pages come straight from the local database, so the refresh and load-more indicators are
        // closed here instead of after a network reply.
        applyPage(SZHistoryActivity.queryLocal(SZHistoryActivity.HISTORY_BROWSED, page));
        updateEmptyView();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Never asked to send a request, because loadPage above reads local rows instead.
     */
    @Override
    protected void requestPage(Page page, Callback.CommonCallback<String> callback) {
    }

    @Override
    protected Class<UserHistory> getItemClass() {
        return UserHistory.class;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, UserHistory item) {
        // A time of 0 or less means no viewing time was recorded, so the publish time is shown
        // instead. For example, a time of 1700000000000 shows as "浏览于" followed by that instant in
        // yyyy-MM-dd HH:mm.
        String time = item.getTime() > 0 ? "浏览于 " + timeFormat.format(new Date(item.getTime())) : item.getPublishTime();
        setRecord(holder, item.getContentname(), null, time, Content.Type.valueOf(item.getContenttype()).label(), item.getImgurl());
    }

    @Override
    protected void onItemClick(UserHistory item, int position) {
        OpenHandler.openContent(this, SZHistoryActivity.toContent(item));
    }
}
