/*
 * Binds each report in the list to a card: avatar, nickname with a fallback when empty, time,
 * channel, text, then either a video cover or a picture grid, then address, an optional distance,
 * and like and comment counts. Empty fields are hidden rather than left blank, and every
 * visibility is set on each bind because holders are reused. Taps on a row or on a video cover
 * record the row in selectPos, which the owner reads back through getSelectPos. A video tap also
 * opens VideoPlayerActivity with the play URL.
 */
package com.tj.kheze.ui.myshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tj.kheze.R;
import com.tj.kheze.ui.baoliao.activity.VideoPlayerActivity;
import com.tj.kheze.ui.myshow.bean.MyShowListBean;
import com.tj.kheze.view.NineGridTestLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我秀列表：发布者、时间、频道、文字、图片九宫格或视频封面、地点，以及点赞和评论数。
 * type 1 为"附近"列表，另外显示距离；type 2 为最新列表。点击视频封面播放视频。
 */
public class MyshowNewListAdapter extends RecyclerView.Adapter<MyshowNewListAdapter.ViewHolder> {
    /**
     * Any other type value, such as 2, leaves the distance label hidden.
     */
    public static final int TYPE_NEAR = 1;

    private final Context context;
    private final List<MyShowListBean.DataBean.ListBean> list;
    private final int type;
    /** 最近一次点击的行，-1 表示还没有 */
    private int selectPos = -1;

    public MyshowNewListAdapter(Context context, List<MyShowListBean.DataBean.ListBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public MyShowListBean.DataBean.ListBean getItem(int position) {
        // Out-of-range positions, including the -1 that getSelectPos returns before any tap, give
        // null instead of throwing.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public int getSelectPos() {
        return selectPos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_myshow_new_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Final so the click listeners below can use the report bound to this holder.
        final MyShowListBean.DataBean.ListBean item = list.get(position);
        Glide.with(context).load(item.getMemberImageUrl())
                .apply(new RequestOptions().circleCrop().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                .into(holder.ivAvatar);
        holder.tvNickname.setText(TextUtils.isEmpty(item.getMemberNickname()) ? "匿名用户" : item.getMemberNickname());
        holder.tvTime.setText(item.getCreateTime());
        holder.tvChannel.setText(item.getChannelName());
        // Hidden when empty so a reused holder does not keep showing an empty label.
        holder.tvChannel.setVisibility(TextUtils.isEmpty(item.getChannelName()) ? View.GONE : View.VISIBLE);
        holder.tvDescription.setText(item.getDescription());
        holder.tvDescription.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);

        // A video wins over pictures, as on the ask-politics screens.
        if (item.getStreamInfo() != null && !TextUtils.isEmpty(item.getStreamInfo().getStreamPlayUrl())) {
            // The grid is hidden explicitly because a reused holder may have shown pictures for an
            // earlier report.
            holder.layoutNineGrid.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getStreamInfo().getSamplePicUrl())
                    .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.common_default_bg).error(R.mipmap.common_default_bg))
                    .into(holder.ivVideoCover);
            holder.videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the player opens, so getSelectPos names this row afterwards.
                    selectPos = holder.getAdapterPosition();
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    intent.putExtra("playUrl", item.getStreamInfo().getStreamPlayUrl());
                    context.startActivity(intent);
                }
            });
        } else {
            holder.videoLayout.setVisibility(View.GONE);
            // A null picture list is skipped; each entry's URL is added as it is.
            List<String> urls = new ArrayList<>();
            if (item.getPictureList() != null) {
                for (MyShowListBean.DataBean.ListBean.PictureListBean pic : item.getPictureList()) {
                    urls.add(pic.getPicUrl());
                }
            }
            // The grid shows only when at least one picture exists; an empty pictureList and a
            // null one both hide it.
            if (urls.isEmpty()) {
                holder.layoutNineGrid.setVisibility(View.GONE);
            } else {
                holder.layoutNineGrid.setVisibility(View.VISIBLE);
                holder.layoutNineGrid.setUrlList(urls, urls, null);
            }
        }

        holder.tvAddress.setText(item.getAddress());
        holder.tvAddress.setVisibility(TextUtils.isEmpty(item.getAddress()) ? View.GONE : View.VISIBLE);
        // A distance of zero or less is treated as unknown and hidden.
        if (type == TYPE_NEAR && item.getDistance() > 0) {
            holder.tvDistance.setVisibility(View.VISIBLE);
            // For example, 850 gives "850m", and 1234 gives 1234 / 1000f = 1.234, shown as
            // "1.2km"; exactly 1000 gives "1.0km". String.format uses the default locale, so some
            // locales show a comma as the decimal mark.
            holder.tvDistance.setText(item.getDistance() >= 1000
                    ? String.format("%.1fkm", item.getDistance() / 1000f) : item.getDistance() + "m");
        } else {
            holder.tvDistance.setVisibility(View.GONE);
        }
        // Counts are shown as plain ints, with no shortening for large numbers.
        holder.tvTopCount.setText("赞 " + item.getTopCount());
        holder.tvCommentCount.setText("评论 " + item.getCommentCount());
        // Row taps only record the position; they start nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPos = holder.getAdapterPosition();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks the views up once per holder, so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivAvatar;
        final TextView tvNickname;
        final TextView tvTime;
        final TextView tvChannel;
        final TextView tvDescription;
        final NineGridTestLayout layoutNineGrid;
        final View videoLayout;
        final ImageView ivVideoCover;
        final TextView tvAddress;
        final TextView tvDistance;
        final TextView tvTopCount;
        final TextView tvCommentCount;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvChannel = itemView.findViewById(R.id.tv_channel);
            tvDescription = itemView.findViewById(R.id.tv_des);
            layoutNineGrid = itemView.findViewById(R.id.layout_nine_grid);
            videoLayout = itemView.findViewById(R.id.video_layout);
            ivVideoCover = itemView.findViewById(R.id.iv_video_cover);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvDistance = itemView.findViewById(R.id.tv_distance);
            tvTopCount = itemView.findViewById(R.id.tv_top_count);
            tvCommentCount = itemView.findViewById(R.id.tv_comment_count);
        }
    }
}
