/*
 * Shows a paged list of votes. initEventAndData wires the list and both refresh gestures. Each
 * gesture sets the shared page and calls loadVotes, and the answer either replaces or extends
 * votes before the adapter is told to redraw. VoteAdapter reads votes directly, so each change to
 * votes in onRefreshSuccess is followed by notifyDataSetChanged.
 */
package com.tj.kheze.ui.vote;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Page;
import com.tj.kheze.hepler.RefreshCallbackHellper;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.vote.viewholder.VoteListItemViewHolderShowTime;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票列表（下拉刷新、上拉分页），点一项进入投票详情。
 */
public class VoteListActivity extends BaseActivityByDust {

    @ViewInject(R.id.base_iv_back)
    private ImageView ivBack;
    @ViewInject(R.id.base_title)
    private TextView tvTitle;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.layout_no_data)
    private LinearLayout layoutNoData;

    /**
     * Shared by both gestures and by the answer handler. loadVotes sends it with the request, and
     * onRefreshSuccess reads it again when the answer arrives, so clear-versus-append depends on
     * its state at that moment.
     */
    private final Page page = new Page();
    /**
     * Backing list of VoteAdapter. It is cleared only when a first-page answer arrives; otherwise
     * answers are appended to it.
     */
    private final List<Content> votes = new ArrayList<>();
    private VoteAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_vote_list;
    }

    /**
     * Sets up the list and both gestures, then loads the first page once so the screen fills
     * without a pull.
     */
    @Override
    protected void initEventAndData() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("投票");
        adapter = new VoteAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Pull-down goes back to the first page before requesting, so the answer replaces the list
        // instead of appending to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                page.setFirstPage();
                loadVotes();
            }
        });
        // Pull-up advances the page before requesting, so the answer is appended after the rows
        // already shown.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                page.nextPage();
                loadVotes();
            }
        });
        page.setFirstPage();
        loadVotes();
    }

    @Event(R.id.base_iv_back)
    private void onClickBack(View view) {
        finish();
    }

    private void loadVotes() {
        Api.listVote(page, new RefreshCallbackHellper(refreshLayout, recyclerView, layoutNoData, votes, page) {
            @Override
            public void onRefreshSuccess(String result) {
                List<Content> list = JsonParser.getColumnHomePageData(result);
                // A first-page answer starts a fresh list and turns load-more back on, which an
                // earlier empty page may have switched off.
                if (page.isFirstPage()) {
                    votes.clear();
                    refreshLayout.setNoMoreData(false);
                }
                // An empty later page means the end was reached, so load-more stays closed until
                // the next first-page answer.
                if (list.isEmpty() && !page.isFirstPage()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                votes.addAll(list);
                adapter.notifyDataSetChanged();
            }

            // Tapping the empty view retries from the first page.
            @Override
            public void onEmptyViewClick(View view) {
                page.setFirstPage();
                loadVotes();
            }
        });
    }

    /**
     * Binds each vote through the list-item holder. Positions index straight into votes, so
     * getItemCount must match that list.
     */
    private class VoteAdapter extends RecyclerView.Adapter<VoteListItemViewHolderShowTime> {

        @NonNull
        @Override
        public VoteListItemViewHolderShowTime onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VoteListItemViewHolderShowTime(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vote_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VoteListItemViewHolderShowTime holder, int position) {
            final Content vote = votes.get(position);
            holder.setContent(vote, holder.itemView.getContext());
            // The listener captures this row's vote, so a tap opens the detail screen for the vote
            // actually shown, using its id.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VoteDetailActivity.start(v.getContext(), vote.getId(), 0);
                }
            });
        }

        @Override
        public int getItemCount() {
            return votes.size();
        }
    }
}
