/*
 * Loads a live room's presenter posts for roomId page by page into posts, which PostAdapter
 * renders as text, an image strip and an optional video cover. A Handler on the main looper
 * reloads page one every refreshTime milliseconds while the fragment is resumed. Taps on images
 * and videos and on the comment entry go to listeners the host sets; a listener that is not set
 * leaves that tap doing nothing. Listeners are read at bind or click time, so they should be set
 * before the list binds.
 */
package com.tj.kheze.ui.liveroom;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Comment;
import com.tj.kheze.bean.Page;
import com.tj.kheze.hepler.RefreshCallbackHellper;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.tjbase.utils.gilde.GlideUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间页签：主持人发布的图文、视频，按 LIVE_PRESENTER_TIME 的间隔刷新；图片点开大图，
 * 视频点开播放，底部入口请宿主打开评论。参数 roomId、styleType、LIVE_PRESENTER_TIME。
 */
@ContentView(R.layout.fragment_live_room_tab)
public class LiveRoomTabTemplateFragment extends BaseFragment {

    /**
     * 请宿主打开评论编辑，type 为评论类型（LiveRoomTemplateActivity.type_text 等）
     */
    public interface CommentListener {
        /**
         * Called with the requested comment type when the entry below the list is tapped.
         */
        void commentListener(int type);
    }

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.layout_no_data)
    private LinearLayout layoutNoData;
    @ViewInject(R.id.tv_live_room_comment)
    private TextView tvComment;

    /**
     * Read from the "roomId" argument; if the argument is absent it stays 0 and is still sent by
     * loadPosts.
     */
    private int roomId;
    private int styleType = 1;
    /**
     * Default 3 × 60 × 1000 = 180000 ms (three minutes); the LIVE_PRESENTER_TIME argument
     * overrides it.
     */
    private int refreshTime = 3 * 60 * 1000;

    /**
     * Set on video covers; the clicked view's tag carries that post's Comment.
     */
    private View.OnClickListener onClickListenerItemVoid;
    /**
     * setIndex(i) is called for each thumbnail and its result becomes that thumbnail's listener;
     * the view's tag holds the post's full URL list.
     */
    private LiveRoomTemplateActivity.OnClickImage onClickListenerBigImage;
    private CommentListener commentListener;

    private final Page page = new Page();
    private final List<PresenterPost> posts = new ArrayList<>();
    private PostAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself before loading, so one timer keeps firing every refreshTime; each tick
     * goes back to page one, which clears posts and drops any extra pages loaded by scrolling.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, refreshTime);
            page.setFirstPage();
            loadPosts();
        }
    };

    public void setOnClickListenerItemVoid(View.OnClickListener onClickListenerItemVoid) {
        this.onClickListenerItemVoid = onClickListenerItemVoid;
    }

    public void setOnClickListenerBigImage(LiveRoomTemplateActivity.OnClickImage onClickListenerBigImage) {
        this.onClickListenerBigImage = onClickListenerBigImage;
    }

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            roomId = args.getInt("roomId");
            styleType = args.getInt("styleType", 1);
            refreshTime = args.getInt("LIVE_PRESENTER_TIME", refreshTime);
        }
        if (styleType == 2) {
            view.setBackgroundColor(getResources().getColor(R.color.live_black));
        }
        adapter = new PostAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                page.setFirstPage();
                loadPosts();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                page.nextPage();
                loadPosts();
            }
        });
        page.setFirstPage();
        loadPosts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps at most one pending tick, so repeated resumes never stack timers;
        // the first automatic reload comes refreshTime after resuming, the initial load having
        // been done in onViewCreated.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, refreshTime);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer while the fragment is not resumed; onResume starts it again.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removal is repeated here; removeCallbacks with nothing pending has no effect.
        handler.removeCallbacks(refreshRunnable);
    }

    @Event(R.id.tv_live_room_comment)
    private void onClickComment(View view) {
        if (commentListener != null) {
            // Always asks for the text type; with no listener set the tap does nothing.
            commentListener.commentListener(LiveRoomTemplateActivity.type_text);
        }
    }

    private void loadPosts() {
        Api.listLiveRoomPresenter(roomId, page, new RefreshCallbackHellper(refreshLayout, recyclerView, layoutNoData, posts, page) {
            @Override
            public void onRefreshSuccess(String result) {
                // The request can return after the view is gone; returning early then leaves the
                // views and the adapter untouched.
                if (getView() == null) {
                    return;
                }
                List<PresenterPost> list = PresenterPost.parse(result);
                // Page one replaces the posts and re-enables load-more; an empty later page marks
                // the end, while an empty page one does not.
                if (page.isFirstPage()) {
                    posts.clear();
                    refreshLayout.setNoMoreData(false);
                }
                if (list.isEmpty() && !page.isFirstPage()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                posts.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onEmptyViewClick(View view) {
                page.setFirstPage();
                loadPosts();
            }
        });
    }

    /**
     * 主持人的一条图文（Gson）
     */
    static class PresenterPost {
        private int id;
        private String presenterName;
        private String presenterImg;
        private String content;
        private String createTime;
        private List<String> images;
        private String videoUrl;
        private String videoImg;
        /**
         * 视频点击时交给宿主的评论（其 videoUrl 为本条视频）
         */
        private transient Comment videoComment;

        /**
         * Gson maps data.list, skipping the transient videoComment. For each post with a non-empty
         * videoUrl, the JSON object at the same index is parsed again as a Comment (Gson keeps
         * array order). An exception partway through returns the posts added so far, and any
         * failure before that returns an empty list, never null.
         */
        static List<PresenterPost> parse(String result) {
            List<PresenterPost> list = new ArrayList<>();
            try {
                JSONObject data = JsonParser.filterData(result);
                JSONArray array = data == null ? null : data.optJSONArray("list");
                if (array == null) return list;
                List<PresenterPost> items = JsonParser.gson.fromJson(array.toString(),
                        new TypeToken<List<PresenterPost>>() {
                        }.getType());
                if (items == null) return list;
                for (int i = 0; i < items.size(); i++) {
                    PresenterPost post = items.get(i);
                    if (!TextUtils.isEmpty(post.videoUrl)) {
                        post.videoComment = JsonParser.gson.fromJson(array.getJSONObject(i).toString(), Comment.class);
                    }
                    list.add(post);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
    }

    private class PostAdapter extends RecyclerView.Adapter<PostHolder> {

        @NonNull
        @Override
        public PostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PostHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_room_post, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PostHolder holder, int position) {
            PresenterPost post = posts.get(position);
            Context context = holder.itemView.getContext();
            holder.name.setText(post.presenterName);
            holder.time.setText(post.createTime);
            holder.content.setText(post.content);
            // Empty text hides the text view, so the row holds no blank line.
            holder.content.setVisibility(TextUtils.isEmpty(post.content) ? View.GONE : View.VISIBLE);
            if (styleType == 2) {
                holder.name.setTextColor(Color.WHITE);
                holder.content.setTextColor(Color.WHITE);
            }
            GlideUtils.loadCircleImage(holder.avatar, post.presenterImg);

            // Rows are recycled, so the previous post's thumbnails are removed before this post's
            // are added.
            holder.images.removeAllViews();
            // A fresh ArrayList is made because it becomes every thumbnail's tag for the big-image
            // listener; null images give an empty list and hide the strip.
            ArrayList<String> images = post.images == null ? new ArrayList<String>() : new ArrayList<>(post.images);
            holder.images.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
            // 96dp in pixels: at density 3.0 each thumbnail is 288 px square, with rightMargin 288
            // / 12 = 24 px.
            int size = (int) (context.getResources().getDisplayMetrics().density * 96);
            for (int i = 0; i < images.size(); i++) {
                ImageView image = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = size / 12;
                image.setLayoutParams(lp);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.loadImage(image, images.get(i));
                image.setTag(images);
                if (onClickListenerBigImage != null) {
                    image.setOnClickListener(onClickListenerBigImage.setIndex(i));
                }
                holder.images.addView(image);
            }

            // The video row appears only when parse built a videoComment, that is, when videoUrl
            // was non-empty; the cover's tag carries that Comment to the host's listener.
            if (post.videoComment != null) {
                holder.video.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(holder.videoImage, post.videoImg);
                holder.videoImage.setTag(post.videoComment);
                holder.videoImage.setOnClickListener(onClickListenerItemVoid);
            } else {
                holder.video.setVisibility(View.GONE);
                // The listener is cleared so a recycled row that showed a video does not keep a
                // stale click.
                holder.videoImage.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return posts.size();
        }
    }

    static class PostHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView time;
        final TextView content;
        final LinearLayout images;
        final View video;
        final ImageView videoImage;

        PostHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_post_avatar);
            name = itemView.findViewById(R.id.tv_post_name);
            time = itemView.findViewById(R.id.tv_post_time);
            content = itemView.findViewById(R.id.tv_post_content);
            images = itemView.findViewById(R.id.ll_post_images);
            video = itemView.findViewById(R.id.rl_post_video);
            videoImage = itemView.findViewById(R.id.iv_post_video);
        }
    }
}
