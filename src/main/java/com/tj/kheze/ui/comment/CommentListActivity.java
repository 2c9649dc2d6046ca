/*
 * Shows the comments on one content, which arrives as a serializable CommentBean extra, and loads
 * them page by page into a list that the adapter reads directly. One shared Page drives both
 * pull-to-refresh, which resets it, and load-more, which advances it. loadComments notes whether
 * it asked for the first page, so the callback knows whether to clear or append. A failed
 * load-more rolls the page back, and a success uses total and page size to decide whether more
 * remains. The write entry opens the publish screen for a result and reloads from the first page
 * on RESULT_OK.
 */
package com.tj.kheze.ui.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.tjbase.bean.Page;
import com.tj.tjbase.bean.Result;
import com.tj.tjbase.bean.Top;
import com.tj.tjbase.function.comment.CommentBean;
import com.tj.tjbase.function.top.TopLayout;
import com.tj.tjbase.http.BaseJsonParser;
import com.tj.tjbase.utils.gilde.GlideUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表：一个内容的评论，下拉刷新、上拉分页，每条可点赞；底部入口去发表评论，发表成功后刷新。
 */
public class CommentListActivity extends BaseActivityByDust {

    public static final String EXTRA_COMMENT_BEAN = "comment_bean";
    /**
     * Matched in onActivityResult to tell a finished publish apart from other results.
     */
    private static final int REQUEST_PUBLISH = 1;

    @ViewInject(R.id.web_title)
    private TextView titleText;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.tv_no_comment)
    private TextView tvNoComment;

    private CommentBean commentBean;
    /**
     * Shared by refresh, load-more and the publish reload; every load reads its current position.
     */
    private final Page page = new Page();
    /**
     * The adapter's backing list; it is changed only in the success callback.
     */
    private final List<CommentItem> comments = new ArrayList<>();
    private CommentAdapter adapter;

    /**
     * Does nothing when the context or the bean is null.
     */
    public static void start(Context context, CommentBean commentBean) {
        if (context == null || commentBean == null) return;
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra(EXTRA_COMMENT_BEAN, commentBean);
        if (!(context instanceof Activity)) {
            // Android needs NEW_TASK to start an activity from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected void initEventAndData() {
        commentBean = (CommentBean) getIntent().getSerializableExtra(EXTRA_COMMENT_BEAN);
        // Without a bean nothing can be requested, so the screen closes before any view is wired.
        if (commentBean == null) {
            showToast("没有可评论的内容");
            finish();
            return;
        }
        titleText.setText("评论");
        adapter = new CommentAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                page.setFirstPage();
                loadComments();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                page.nextPage();
                loadComments();
            }
        });
        loadComments();
    }

    private void loadComments() {
        // Captured before sending because a later refresh or load-more can move the shared page
        // before this response arrives.
        final boolean firstPage = page.isFirstPage();
        CommentApi.listCommentData(commentBean, page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Result res = BaseJsonParser.getResult(result);
                // A server-side failure takes the same path as a network error but shows the
                // server's message.
                if (!res.isSuccess()) {
                    onLoadFailed(firstPage, res.getMsg());
                    return;
                }
                List<CommentItem> list = parseComments(result);
                int total = parseTotal(result);
                // The first page replaces the list and later pages append to it.
                if (firstPage) {
                    comments.clear();
                }
                comments.addAll(list);
                adapter.notifyDataSetChanged();
                tvNoComment.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                refreshLayout.finishRefresh();
                // Example with page size 10 and total 25: pages one and two each return 10, so
                // more remains; page three returns 5, and 5 < 10 ends loading. If total cannot be
                // parsed it is 0, so the first success already reports no more data.
                if (comments.size() >= total || list.size() < page.getPageSize()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                    // Clears any earlier no-more state, for example one left by a completed list
                    // before a refresh.
                    refreshLayout.setNoMoreData(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors always show the fixed message.
                onLoadFailed(firstPage, "加载评论失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void onLoadFailed(boolean firstPage, String msg) {
        if (!firstPage) {
            // The page that failed is asked for again on the next pull.
            page.rollBackPage();
        }
        // Both indicators are finished as failed because this may end either a refresh or a
        // load-more.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        // Items already shown stay after a failure; the hint appears only if the list is empty.
        tvNoComment.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        showToast(msg == null || msg.isEmpty() ? "加载评论失败" : msg);
    }

    /**
     * Yields an empty list rather than null when data or list is missing, when Gson returns null,
     * or on any parse error.
     */
    static List<CommentItem> parseComments(String result) {
        try {
            JSONObject data = BaseJsonParser.filterData(result);
            JSONArray list = data == null ? null : data.optJSONArray("list");
            if (list != null) {
                List<CommentItem> items = new Gson().fromJson(list.toString(), new TypeToken<List<CommentItem>>() {
                }.getType());
                if (items != null) return items;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Any missing data or parse error gives 0, which stops further load-more.
     */
    private static int parseTotal(String result) {
        try {
            JSONObject data = BaseJsonParser.filterData(result);
            return data == null ? 0 : data.optInt("total");
        } catch (Exception e) {
            return 0;
        }
    }

    @Event(R.id.btn_back)
    private void onClickBack(View v) {
        finish();
    }

    @Event(R.id.tv_write_comment)
    private void onClickWriteComment(View v) {
        Intent intent = new Intent(this, CommentPublishActivity.class);
        intent.putExtra(CommentPublishActivity.EXTRA_COMMENT_BEAN, commentBean);
        // Opened for a result so that a successful publish can trigger the reload below.
        startActivityForResult(intent, REQUEST_PUBLISH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PUBLISH && resultCode == RESULT_OK) {
            // Reset to the first page so the reload replaces the list instead of appending to it.
            page.setFirstPage();
            loadComments();
        }
    }

    /**
     * 一条评论(Gson)
     */
    public static class CommentItem {
        /**
         * Field names match the JSON keys Gson fills; id and topCount are parsed as ints.
         */
        private int id;
        private String memberNickname;
        private String memberImageUrl;
        private String content;
        private String createTime;
        private int topCount;
        /**
         * Kept with the row so a count raised by a like survives rebinding.
         */
        private transient Top top;

        /**
         * The Top is built on the first call and then cached: an item with topCount 3 gets a Top
         * starting at 3, and later calls return that same object whatever contentType they pass.
         */
        Top toTop(int contentType) {
            if (top == null) {
                top = new Top(id, contentType, Top.TYPE_COMMENT, topCount);
            }
            return top;
        }

        public int getId() {
            return id;
        }

        public String getMemberNickname() {
            return memberNickname;
        }

        public String getMemberImageUrl() {
            return memberImageUrl;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getTopCount() {
            return topCount;
        }
    }

    private class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {
        @NonNull
        @Override
        public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
            // Rows are read straight from the shared comments list, so it must be changed only
            // before notifyDataSetChanged.
            CommentItem item = comments.get(position);
            holder.tvNickname.setText(item.getMemberNickname());
            holder.tvTime.setText(item.getCreateTime());
            holder.tvContent.setText(item.getContent());
            GlideUtils.loadCircleImage(holder.ivAvatar, item.getMemberImageUrl());
            // A comment like goes through the shared like widget (addTopDataComment, local record).
            holder.topLayout.setTopData(item.toTop(commentBean.getContentType()));
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    }

    /**
     * Looks up the row's views once so that rebinding only sets values.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivAvatar;
        final TextView tvNickname;
        final TextView tvTime;
        final TextView tvContent;
        final TopLayout topLayout;

        CommentViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            topLayout = itemView.findViewById(R.id.top_layout);
        }
    }
}
