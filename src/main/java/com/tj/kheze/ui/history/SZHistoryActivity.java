/*
 * Shows either the footprints or the favourites list in one screen, switching through the
 * top-right button. In footprint mode, loadPage pages the local UserHistory rows with history 1.
 * In favourite mode, it uses the base class's network loading, with requestPage calling
 * listMemberCollect and parseList turning the reply into UserHistory items. On the first page,
 * parseList puts the locally stored collected rows first. queryLocal, deleteLocal and toContent
 * are package-level helpers that HistoryActivity also uses.
 */
package com.tj.kheze.ui.history;

import android.view.View;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.user.RecordListActivity;
import com.tj.tjbase.TJBase;
import com.tj.tjbase.function.history.UserHistory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 足迹和收藏（intent 的 isHistory：true 足迹，false 收藏），右上角互相切换。
 * 足迹是本机记下的浏览记录（UserHistory 表中 history 为 1 的行）；收藏是后台记下的收藏
 * （listMemberCollect），第一页前面加上本机收藏的（history 为 0 的行）。点击打开内容。
 */
public class SZHistoryActivity extends RecordListActivity<UserHistory> {

    /** UserHistory.history：浏览过 */
    public static final int HISTORY_BROWSED = 1;
    /** UserHistory.history：收藏 */
    public static final int HISTORY_COLLECTED = 0;

    /**
     * The only mode state; every title, empty text and loading branch reads it.
     */
    private boolean isHistory = true;

    @Override
    protected void initEventAndData() {
        // Read before the base setup, so titles, empty text and any first load the base performs
        // already follow the chosen mode; a missing extra means footprints.
        isHistory = getIntent().getBooleanExtra("isHistory", true);
        super.initEventAndData();
        userAddressAdd.setVisibility(View.VISIBLE);
        userAddressAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHistoryMode(!isHistory);
            }
        });
        // Labels are set again after the base setup, so the toggle button shows the mode that
        // would be switched to.
        showMode();
    }

    /** 在足迹和收藏之间切换并重新加载 */
    public void setHistoryMode(boolean history) {
        isHistory = history;
        showMode();
        // Rows from the old mode are removed before reload, so they are not shown under the new
        // title while the new page arrives.
        list.clear();
        adapter.notifyDataSetChanged();
        reload();
    }

    public boolean isHistoryMode() {
        return isHistory;
    }

    private void showMode() {
        userHeaderText.setText(getTitleText());
        // The button names the other mode, e.g. "收藏" while footprints are shown.
        userAddressAdd.setText(isHistory ? "收藏" : "足迹");
        tv_empty_title.setText(getEmptyText());
    }

    @Override
    protected String getTitleText() {
        return isHistory ? "我的足迹" : "我的收藏";
    }

    @Override
    protected String getEmptyText() {
        return isHistory ? "还没有浏览记录" : "还没有收藏内容";
    }

    @Override
    protected void loadPage() {
        if (isHistory) {
            // Footprints never touch the network: a local page is applied and both refresh
            // indicators are closed at once.
            applyPage(queryLocal(HISTORY_BROWSED, page));
            updateEmptyView();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        } else {
            super.loadPage();
        }
    }

    @Override
    protected void requestPage(Page page, Callback.CommonCallback<String> callback) {
        Api.listMemberCollect(page, callback);
    }

    @Override
    protected List<UserHistory> parseList(String result) {
        List<UserHistory> items = new ArrayList<>();
        Set<Integer> ids = new HashSet<>();
        // Local collected rows are added only once, on the first page, unpaged. Example: local
        // content ids 5 and 7 with a server list of 7 and 9 give 5, 7, 9, with the server's 7
        // skipped.
        if (page.isFirstPage()) {
            for (UserHistory h : queryLocal(HISTORY_COLLECTED, null)) {
                if (ids.add(h.getContentid())) items.add(h);
            }
        }
        try {
            // A reply with no "data" object or no "list" array adds no server rows, leaving only
            // the local ones.
            JSONObject data = new JSONObject(result).optJSONObject("data");
            JSONArray array = data == null ? null : data.optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                Content c = JsonParser.gson.fromJson(array.getJSONObject(i).toString(), Content.class);
                if (!ids.add(c.getId())) continue;
                UserHistory h = new UserHistory(c.getId(), c.getCountID(), c.getContentType(), c.getTitle(),
                        c.getPublishTime(), c.getImgUrl());
                // Marked as collected so these rows match the local favourite rows.
                h.setHistory(HISTORY_COLLECTED);
                items.add(h);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    protected Class<UserHistory> getItemClass() {
        return UserHistory.class;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, UserHistory item) {
        setRecord(holder, item.getContentname(), null, item.getPublishTime(),
                Content.Type.valueOf(item.getContenttype()).label(), item.getImgurl());
    }

    @Override
    protected void onItemClick(UserHistory item, int position) {
        OpenHandler.openContent(this, toContent(item));
    }

    /**
     * Only id, type, title and image are carried over; the content opens from these.
     */
    static Content toContent(UserHistory item) {
        Content content = new Content();
        content.setId(item.getContentid());
        content.setContentType(item.getContenttype());
        content.setTitle(item.getContentname());
        content.setImgUrl(item.getImgurl());
        return content;
    }

    /**
     * 本机记下的行（history 为给定值），新的在前；page 为 null 时取全部
     */
    static List<UserHistory> queryLocal(int history, Page page) {
        try {
            Selector<UserHistory> selector = x.getDb(TJBase.getInstance().getDaoConfig()).selector(UserHistory.class)
                    .where("history", "=", history).orderBy("time", true);
            if (page != null) {
                // The offset is pageNo × pageSize. For example, pageNo 2 with pageSize 20 skips 40
                // rows and returns up to the next 20; pageNo 0 starts at the newest row.
                selector.limit(page.getPageSize()).offset(page.getPageNo() * page.getPageSize());
            }
            List<UserHistory> rows = selector.findAll();
            // The result is never null: no rows or a database error both give an empty list.
            return rows == null ? new ArrayList<UserHistory>() : rows;
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** 删除本机记下的行（history 为给定值） */
    static void deleteLocal(int history) {
        try {
            // Removes every row with the given history value; errors are only logged.
            x.getDb(TJBase.getInstance().getDaoConfig()).delete(UserHistory.class,
                    org.xutils.db.sqlite.WhereBuilder.b("history", "=", history));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
