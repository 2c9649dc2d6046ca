/*
 * Row holder for one inline video, bound through onBind with the content and its list position. It
 * first checks the shared GSYVideoManager. If this row's player is currently playing at this
 * position, only the texts and tags are refreshed and playback continues. Otherwise the player is
 * set up from the first segment's URL with a cover image. It is also tagged and given the position
 * that the list's scroll handling compares against.
 */
package com.tj.kheze.ui.video.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.utils.GlideUtils;
import com.tj.kheze.videoview.SampleCoverVideo;

/**
 * 列表里可直接播放的视频：封面、标题、点赞数；分享、点赞按钮带上内容交给点击监听。
 * 播放器以 TAG 和列表位置标记，列表据此在滑出时停止它。
 */
public class ComVideoPlayViewHolder extends RecyclerView.ViewHolder {
    /**
     * The list code compares this value to tell its own playback apart from other players sharing
     * the manager.
     */
    public static final String TAG = "ComVideoPlayViewHolder";

    private final Context context;
    private final View.OnClickListener onClickListener;
    private final SampleCoverVideo player;
    private final TextView tvTitle, tvZan;
    private final View btnShare;
    private RecyclerView.Adapter<?> adapter;

    public ComVideoPlayViewHolder(View itemView, Context context, View.OnClickListener onClickListener) {
        super(itemView);
        this.context = context;
        this.onClickListener = onClickListener;
        player = itemView.findViewById(R.id.video_item_player);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvZan = itemView.findViewById(R.id.video_zan);
        btnShare = itemView.findViewById(R.id.video_share);
    }

    /**
     * 播完后让列表重绑这一项，回到封面
     */
    public void setRecyclerBaseAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void onBind(Content content, final int position) {
        tvTitle.setText(content.getTitle());
        tvZan.setText(String.valueOf(content.getTopCount()));
        // The content is stored on both buttons so the shared click listener knows which item was
        // tapped.
        tvZan.setTag(content);
        btnShare.setTag(content);
        if (onClickListener != null) {
            tvZan.setOnClickListener(onClickListener);
            btnShare.setOnClickListener(onClickListener);
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        // Returning early keeps a rebind, such as one caused by a like, from resetting the video
        // playing in this row.
        boolean playingHere = manager.listener() == player && manager.getPlayPosition() == position;
        if (playingHere) return;
        // Only the first segment is played; with no segments the URL is empty.
        String url = content.hasSegments() ? content.getSegments().get(0).getPlayUrl() : "";
        player.setUp(url, true, content.getTitle());
        player.setPlayTag(TAG);
        player.setPlayPosition(position);
        player.getTitleTextView().setVisibility(View.GONE);
        player.getBackButton().setVisibility(View.GONE);
        // A new cover view is built on each full bind and handed to the player.
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.loaderImage(context, content.getImgUrl(), cover);
        player.setThumbImageView(cover);
        player.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                // Rebinds every row, not only this one; nothing happens if no adapter was given.
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        });
    }
}
