/*
 * Runs a paged, pull-to-refresh record list for subclasses. A subclass supplies only the title,
 * the page request, the item class, the row binding, and optionally a click handler and empty
 * text. initEventAndData wires the adapter to the shared list and starts a first-page load.
 * Pull-down reloads page one, and pull-up advances the Page and loads it. Each response goes
 * through a RefreshCallbackHellper subclass: a failed result rolls the page back; otherwise the
 * raw JSON goes to onPageResult and the parsed data.list items are merged by applyPage.
 */
package com.tj.kheze.ui.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library1.adapter.base.BaseQuickAdapter;
import com.chad.library1.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tj.kheze.R;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Page;
import com.tj.kheze.hepler.RefreshCallbackHellper;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.utils.GlideUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面里各个记录列表的共同部分：标题栏、下拉刷新、上拉加载下一页、空页面。
 * 子类给出标题、一页的请求、列表项的类型，以及每一项显示的标题、说明、时间、状态和图片。
 * 返回的一页取 data.list。
 */
public abstract class RecordListActivity<T> extends BaseActivityByDust {

    @ViewInject(R.id.userHeaderText)
    protected TextView userHeaderText;
    @ViewInject(R.id.userAddressAdd)
    protected TextView userAddressAdd;
    @ViewInject(R.id.refreshLayout)
    protected SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @ViewInject(R.id.layout_no_data)
    protected LinearLayout layout_no_data;
    @ViewInject(R.id.tv_empty_title)
    protected TextView tv_empty_title;
    /** 列表上方的一行说明，默认隐藏 */
    @ViewInject(R.id.tv_list_head)
    protected TextView tv_list_head;

    /**
     * Backing data for the adapter. applyPage changes it in place, and the click handler reads
     * positions from it.
     */
    protected final List<T> list = new ArrayList<>();
    /**
     * Shared page cursor: reload resets it, load-more advances it before the request, and a failed
     * later page steps it back.
     */
    protected final Page page = new Page();
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;

    /** 标题 */
    protected abstract String getTitleText();

    /** 请求当前页 */
    protected abstract void requestPage(Page page, Callback.CommonCallback<String> callback);

    /** 列表项的类型（按 Gson 解析 data.list 的每一项） */
    protected abstract Class<T> getItemClass();

    /** 把一项填进列表项的视图 */
    protected abstract void bindItem(BaseViewHolder holder, T item);

    /** 点击一项 */
    protected void onItemClick(T item, int position) {
    }

    /** 空页面的提示 */
    protected String getEmptyText() {
        return "暂无记录";
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_record_list;
    }

    @Override
    protected void initEventAndData() {
        userHeaderText.setText(getTitleText());
        tv_empty_title.setText(getEmptyText());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_user_record, list) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                bindItem(helper, item);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Positions outside the list, such as -1, are ignored instead of being used as an
                // index.
                if (position >= 0 && position < list.size()) {
                    RecordListActivity.this.onItemClick(list.get(position), position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                reload();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The page is advanced before the request; on a failed result onRefreshSuccess
                // steps it back, so the next pull retries the same page.
                page.nextPage();
                loadPage();
            }
        });
        reload();
    }

    /** 重新加载第一页 */
    protected void reload() {
        page.setFirstPage();
        // Clearing the no-more-data state lets pull-up work again after an earlier short page
        // ended loading.
        refreshLayout.setNoMoreData(false);
        loadPage();
    }

    /**
     * 请求当前页，返回后并入列表
     */
    protected void loadPage() {
        requestPage(page, new RefreshCallbackHellper(refreshLayout, recyclerView, layout_no_data, list, page) {
            @Override
            public void onRefreshSuccess(String result) {
                if (!JsonParser.getResult(result).isSuccess()) {
                    // For example, a failure while on page 3 restores page 2; page one is left as
                    // it is.
                    if (!page.isFirstPage()) {
                        page.setCurrentPage(page.getCurrentPage() - 1);
                    }
                    showToast(JsonParser.getResult(result).getMsg());
                    return;
                }
                // The hook runs before the items are merged, so a subclass sees the raw JSON
                // before the list changes.
                onPageResult(result);
                applyPage(parseList(result));
            }

            @Override
            public void onEmptyViewClick(View view) {
                // Tapping the empty view retries from the first page.
                reload();
            }
        });
    }

    /** 一页成功返回（原始 JSON），子类可从中取列表以外的数据 */
    protected void onPageResult(String result) {
    }

    /**
     * 把一页并入列表：第一页替换，之后追加；不满一页时不再加载更多
     */
    protected void applyPage(List<T> items) {
        if (page.isFirstPage()) {
            // Only a first-page response replaces the list; later pages append, so a refresh never
            // leaves stale rows.
            list.clear();
        }
        list.addAll(items);
        // A short page marks the end. With a page size of 10, receiving 7 items stops further
        // load-more. Exactly 10 keeps it on, so a final full page costs one more request that
        // returns nothing.
        if (items.size() < page.getPageSize()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        adapter.notifyDataSetChanged();
    }

    /** 列表为空时显示空页面 */
    protected void updateEmptyView() {
        boolean empty = list.isEmpty();
        layout_no_data.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns an empty list when data or data.list is missing. Entries that are not objects are
     * skipped. Any parse or Gson error is logged and ends parsing with the items gathered so far.
     */
    protected List<T> parseList(String result) {
        List<T> items = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(result).optJSONObject("data");
            JSONArray array = data == null ? null : data.optJSONArray("list");
            if (array == null) return items;
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // Each entry is turned back into a string and mapped by Gson to getItemClass().
                if (o != null) items.add(JsonParser.gson.fromJson(o.toString(), getItemClass()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 填写列表项的通用视图；空的文字和图片隐藏
     */
    protected void setRecord(BaseViewHolder holder, String title, String des, String time, String status, String imgUrl) {
        setTextOrGone(holder.<TextView>getView(R.id.tv_title), title);
        setTextOrGone(holder.<TextView>getView(R.id.tv_des), des);
        setTextOrGone(holder.<TextView>getView(R.id.tv_time), time);
        setTextOrGone(holder.<TextView>getView(R.id.tv_status), status);
        ImageView photo = holder.getView(R.id.iv_photo);
        // Visibility is reset both ways because rows are recycled.
        if (TextUtils.isEmpty(imgUrl)) {
            photo.setVisibility(View.GONE);
        } else {
            photo.setVisibility(View.VISIBLE);
            GlideUtils.loaderImage(this, imgUrl, photo);
        }
    }

    private static void setTextOrGone(TextView view, String text) {
        // Text is still assigned when the view is hidden, so a recycled row never keeps an earlier
        // row's text; null and empty both count as empty.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    @Event(R.id.userHeaderBackIcon)
    private void onBackClicked(View view) {
        finish();
    }
}
