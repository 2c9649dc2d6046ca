/*
 * Adapts a list of Content to a RecyclerView with five row kinds. getItemViewType picks the kind
 * from each item, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * fills it. Listeners from the setters are read when holders are created or bound, so they must be
 * set before the rows appear. The holder of the subscription block is kept in a field so callers
 * can reach it after it is bound.
 */
package com.tj.kheze.ui.news.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.ColumnTemplateStyleData;
import com.tj.kheze.bean.Content;
import com.tj.kheze.modules.view_hodler.NewsHotViewHolder;
import com.tj.kheze.ui.news.viewholder.HomeSelfMediaHolder;
import com.tj.kheze.ui.video.viewholder.ComVideoPlayViewHolder;
import com.tj.kheze.ui.videorfb.adapter.MediaMySubItemAdapter;
import com.tj.kheze.ui.viewholder.AtlasHxViewHolder;
import com.tj.kheze.ui.viewholder.HomeLiveWidescreenViewListHolder;

import java.util.List;

/**
 * 栏目新闻列表：普通图文行、图集行、直播行、可在列表里播放的视频行(分享、点赞交给 setVideoOnClistener 的监听)，
 * 以及插在列表里的"我的订阅"自媒体块(Content.isSubShowView)。点一行交给 setmOnItemClickListener 的监听。
 */
public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; RecyclerView only needs them to differ.
     */
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_GALLERY = 1;
    private static final int TYPE_LIVE = 2;
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_SELF_MEDIA = 4;

    private final Activity activity;
    private final List<Content> list;
    private ColumnTemplateStyleData templateStyle;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Each video holder captures this at creation, so a listener set later does not reach holders
     * that already exist.
     */
    private View.OnClickListener videoOnClistener;
    private View.OnClickListener clickListenerMoreSub;
    private MediaMySubItemAdapter.OnItemClickListener onMySubmediaItemClick;
    /** 最近一次绑定的自媒体块 */
    private HomeSelfMediaHolder homeSelfMediaViewHolder;

    public NewsListAdapter(Activity activity, List<Content> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setTemplateStyle(ColumnTemplateStyleData templateStyle) {
        this.templateStyle = templateStyle;
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setVideoOnClistener(View.OnClickListener videoOnClistener) {
        this.videoOnClistener = videoOnClistener;
    }

    public void setClickListenerMoreSub(View.OnClickListener clickListenerMoreSub) {
        this.clickListenerMoreSub = clickListenerMoreSub;
    }

    public void setOnMySubmediaItemClick(MediaMySubItemAdapter.OnItemClickListener onMySubmediaItemClick) {
        this.onMySubmediaItemClick = onMySubmediaItemClick;
    }

    /**
     * 还没有绑定过自媒体块时为 null
     */
    public HomeSelfMediaHolder getHomeSelfMediaViewHolder() {
        return homeSelfMediaViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        Content content = list.get(position);
        // The subscription flag wins over the content type: an item with it set is drawn as the
        // block, whatever its type.
        if (content.isSubShowView()) return TYPE_SELF_MEDIA;
        // Video, gallery and live room types get their own rows; every other type falls to the
        // plain news row.
        switch (content.getType()) {
            case VIDEO:
                return TYPE_VIDEO;
            case GALLERY:
                return TYPE_GALLERY;
            case LIVEROOM:
                return TYPE_LIVE;
            default:
                return TYPE_NEWS;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_SELF_MEDIA:
                return new HomeSelfMediaHolder(activity, inflater.inflate(R.layout.media_home_mysub_include_list, parent, false));
            case TYPE_VIDEO: {
                ComVideoPlayViewHolder videoHolder = new ComVideoPlayViewHolder(
                        inflater.inflate(R.layout.common_bigvideo_sz_item, parent, false), activity, videoOnClistener);
                videoHolder.setRecyclerBaseAdapter(this);
                return videoHolder;
            }
            case TYPE_GALLERY:
                return new AtlasHxViewHolder(inflater.inflate(R.layout.common_atlas_hx_item, parent, false));
            case TYPE_LIVE:
                return new HomeLiveWidescreenViewListHolder(inflater.inflate(R.layout.base_home_live_item_widescreen, parent, false));
            default:
                return new NewsHotViewHolder(inflater.inflate(R.layout.news_image_text_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final Content content = list.get(position);
        // The block only gets its listeners and list, and returns before the row click listener
        // below is set, so a tap on the block is not reported as a row click.
        if (holder instanceof HomeSelfMediaHolder) {
            // Overwritten on every bind of a block, so with several blocks, or after recycling,
            // this is the last one bound.
            homeSelfMediaViewHolder = (HomeSelfMediaHolder) holder;
            homeSelfMediaViewHolder.setOnMySubmediaItemClick(onMySubmediaItemClick);
            homeSelfMediaViewHolder.setClickListenerMoreSub(clickListenerMoreSub);
            // The strip's entries come from the item's own mselfMediaList.
            homeSelfMediaViewHolder.setup(content.getMselfMediaList());
            return;
        }
        if (holder instanceof NewsHotViewHolder) {
            ((NewsHotViewHolder) holder).onBind(content, activity);
        } else if (holder instanceof AtlasHxViewHolder) {
            ((AtlasHxViewHolder) holder).setData(content, activity);
        } else if (holder instanceof HomeLiveWidescreenViewListHolder) {
            ((HomeLiveWidescreenViewListHolder) holder).setData(activity, content);
        } else if (holder instanceof ComVideoPlayViewHolder) {
            ((ComVideoPlayViewHolder) holder).onBind(content, position);
        }
        // A new listener is set on each bind and replaces the one from the holder's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 按内容找位置：列表有头部或数据变过时位置仍对应本列表
                int index = list.indexOf(content);
                // indexOf compares by equals. If the item has since been removed from the list,
                // the index is -1 and nothing is reported.
                if (mOnItemClickListener != null && index >= 0) {
                    mOnItemClickListener.onClick(v, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the list.get calls in the other methods are never
        // reached.
        return list == null ? 0 : list.size();
    }

    /**
     * position is the item's index in the list found by indexOf, not the adapter position.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
