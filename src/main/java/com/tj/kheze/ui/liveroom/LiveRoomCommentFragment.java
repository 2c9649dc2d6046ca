/*
 * Lists a live room's comments for the Content passed in the arguments. Refresh, load-more, the
 * empty view and the success broadcast all move the shared Page and then call loadComments, whose
 * callback merges each result into the comments list that CommentAdapter reads. The receiver is
 * registered in onViewCreated and unregistered in onDestroyView, so these two calls must stay
 * paired. One AudioRecorder plays every voice clip and is stopped with the view.
 */
package com.tj.kheze.ui.liveroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tj.kheze.R;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Page;
import com.tj.kheze.hepler.RefreshCallbackHellper;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.comment.CommentApi;
import com.tj.kheze.utils.AudioRecorder;
import com.tj.tjbase.bean.TypeFlag;
import com.tj.tjbase.function.comment.CommentBean;
import com.tj.tjbase.utils.gilde.GlideUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室页签：直播间的文字和语音评论，下拉刷新、上拉分页；发表成功（广播 comment_success）后刷新第一页。
 * 语音评论点一下播放。
 */
@ContentView(R.layout.fragment_live_room_comment)
public class LiveRoomCommentFragment extends BaseFragment {

    /**
     * Argument keys: newInstance writes them and onViewCreated reads them back.
     */
    private static final String ARG_CONTENT = "content";
    private static final String ARG_STYLE = "styleType";

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.layout_no_data)
    private LinearLayout layoutNoData;

    private Content content;
    /**
     * 1 is the default look; 2 switches to a black background and white name and text, and any
     * other value looks like 1.
     */
    private int styleType = 1;
    /**
     * Stays null when no content was passed, and loadComments then does nothing.
     */
    private CommentBean commentBean;
    /**
     * Shared paging state: set to page one before a fresh load and advanced before load-more; the
     * callback reads it to decide between clearing and appending.
     */
    private final Page page = new Page();
    /**
     * Adapter data, also handed to RefreshCallbackHellper, so the helper sees the same list
     * instance.
     */
    private final List<LiveComment> comments = new ArrayList<>();
    private CommentAdapter adapter;
    private AudioRecorder player;

    public static LiveRoomCommentFragment newInstance(Content content, int styleType) {
        LiveRoomCommentFragment fragment = new LiveRoomCommentFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONTENT, content);
        args.putInt(ARG_STYLE, styleType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A posted comment resets to page one, so the list is rebuilt from the start instead of
     * appended to.
     */
    private final BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LiveRoomTemplateActivity.EXTRA_LIVE_ROOM_COMMENT_SUCCESS.equals(intent.getAction())) {
                page.setFirstPage();
                loadComments();
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            content = (Content) args.getSerializable(ARG_CONTENT);
            styleType = args.getInt(ARG_STYLE, 1);
        }
        if (styleType == 2) {
            view.setBackgroundColor(getResources().getColor(R.color.live_black));
        }
        if (content != null) {
            // Built once from the content's ids, type and title with the normal from-flag;
            // CommentApi.listCommentData uses it to choose which comments to list.
            commentBean = new CommentBean(content.getId(), content.getContentId(), content.getContentType(),
                    TypeFlag.NORMAL.getmFromFlag(), content.getTitle());
        }
        // One player per view; onDestroyView stops it, so a clip still playing is cut when the
        // view goes away.
        player = new AudioRecorder(getContext(), null);
        adapter = new CommentAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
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
        IntentFilter filter = new IntentFilter(LiveRoomTemplateActivity.EXTRA_LIVE_ROOM_COMMENT_SUCCESS);
        // The flag overload exists from API 33, and RECEIVER_NOT_EXPORTED keeps other apps'
        // broadcasts from reaching this receiver; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(commentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(commentReceiver, filter);
        }
        page.setFirstPage();
        loadComments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must pair with the register in onViewCreated; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        requireContext().unregisterReceiver(commentReceiver);
        player.stopPlay();
    }

    private void loadComments() {
        if (commentBean == null) {
            return;
        }
        CommentApi.listCommentData(commentBean, page, new RefreshCallbackHellper(refreshLayout, recyclerView, layoutNoData, comments, page) {
            @Override
            public void onRefreshSuccess(String result) {
                // The request can finish after the view is destroyed; returning early keeps the
                // callback from touching views or the adapter then.
                if (getView() == null) {
                    return;
                }
                List<LiveComment> list = LiveComment.parse(result);
                // Page one replaces the list and turns load-more back on, since an earlier empty
                // page may have switched it off.
                if (page.isFirstPage()) {
                    comments.clear();
                    refreshLayout.setNoMoreData(false);
                }
                // An empty later page marks the end: if pages 1 and 2 had items and page 3 comes
                // back empty, no-more-data is shown. An empty page one does not set it here.
                if (list.isEmpty() && !page.isFirstPage()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                comments.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onEmptyViewClick(View view) {
                page.setFirstPage();
                loadComments();
            }
        });
    }

    /**
     * 一条评论（Gson）；voiceUrl 不为空的是语音评论
     */
    static class LiveComment {
        private int id;
        private String memberNickname;
        private String memberImageUrl;
        private String content;
        private String voiceUrl;
        private String createTime;

        /**
         * Reads data.list through JsonParser.filterData and maps it with Gson; a missing data or
         * list, a null result or any exception gives an empty list, so callers never get null.
         */
        static List<LiveComment> parse(String result) {
            try {
                JSONObject data = JsonParser.filterData(result);
                JSONArray array = data == null ? null : data.optJSONArray("list");
                if (array != null) {
                    List<LiveComment> items = JsonParser.gson.fromJson(array.toString(),
                            new TypeToken<List<LiveComment>>() {
                            }.getType());
                    if (items != null) return items;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }
    }

    private class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {

        @NonNull
        @Override
        public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_room_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final CommentHolder holder, int position) {
            final LiveComment comment = comments.get(position);
            // A blank nickname falls back to a generic display name.
            holder.name.setText(TextUtils.isEmpty(comment.memberNickname) ? "网友" : comment.memberNickname);
            holder.time.setText(comment.createTime);
            GlideUtils.loadCircleImage(holder.avatar, comment.memberImageUrl);
            if (styleType == 2) {
                holder.name.setTextColor(Color.WHITE);
                holder.content.setTextColor(Color.WHITE);
            }
            // A voice comment shows the play row and hides the text; a text comment shows its text
            // only if it has non-blank characters, so "  " stays hidden.
            boolean voice = !TextUtils.isEmpty(comment.voiceUrl);
            holder.voice.setVisibility(voice ? View.VISIBLE : View.GONE);
            holder.content.setVisibility(!voice && !TextUtils.isEmpty(comment.content) && !TextUtils.isEmpty(comment.content.trim())
                    ? View.VISIBLE : View.GONE);
            holder.content.setText(comment.content);
            if (voice) {
                // Each bind sets or clears the listener, so a recycled row that once held a voice
                // comment cannot replay an old clip.
                holder.voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clip's URL and this row's icon view go together to the shared
                        // player.
                        player.play(v.getContext(), comment.voiceUrl, holder.voiceIcon);
                    }
                });
            } else {
                holder.voice.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView time;
        final TextView content;
        final View voice;
        final ImageView voiceIcon;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        CommentHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_comment_avatar);
            name = itemView.findViewById(R.id.tv_comment_name);
            time = itemView.findViewById(R.id.tv_comment_time);
            content = itemView.findViewById(R.id.tv_comment_content);
            voice = itemView.findViewById(R.id.ll_comment_voice);
            voiceIcon = itemView.findViewById(R.id.iv_comment_voice);
        }
    }
}
