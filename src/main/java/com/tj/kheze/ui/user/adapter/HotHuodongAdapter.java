/*
 * RecyclerView adapter for activity items that uses one layout for the whole list, chosen through
 * setStyle. Style code 113 gives the small image-left layout, and any other code gives the
 * wide-image layout. getItemViewType returns the same theme for every position, so changing the
 * style and then notifying the adapter switches every row. Clicks look up the holder's position at
 * click time and pass it to the optional listener.
 */
package com.tj.kheze.ui.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.HuodongListItem;
import com.tj.kheze.styletype.StyleType;
import com.tj.kheze.ui.huodong.viewholder.MyViewHolderMinimal;
import com.tj.kheze.ui.huodong.viewholder.MyViewHolderNorm;
import com.tj.kheze.view.LoadMoreRecyclerView;

import java.util.List;

/**
 * 活动列表的适配器：模板样式 113（简单）为左图右文，其他为宽屏大图；点一项交给 OnItemClickListener。
 * 适配器持有调用方的列表，不复制。
 */
public class HotHuodongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The simple view type reuses the style code itself, so theme can be returned directly as the
     * view type.
     */
    private static final int TYPE_SIMPLE = 113;
    private static final int TYPE_WIDE = 0;

    private final Context context;
    private final List<HuodongListItem> list;
    /**
     * Rows use the wide layout until setStyle receives a non-empty code.
     */
    private int theme = TYPE_WIDE;
    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener;

    public HotHuodongAdapter(Context context, List<HuodongListItem> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 模板样式编码（如 "113"）；空值不改变当前样式
     */
    public void setStyle(String style) {
        if (!TextUtils.isEmpty(style)) {
            // Any result other than 113 maps to TYPE_WIDE, so an unrecognised style falls back to
            // the wide layout.
            theme = StyleType.typeTheme(style) == TYPE_SIMPLE ? TYPE_SIMPLE : TYPE_WIDE;
        }
    }

    public void setOnItemClickListener(LoadMoreRecyclerView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return theme;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The view type decides the holder class. onBindViewHolder then picks which setData to
        // call by that class.
        if (viewType == TYPE_SIMPLE) {
            return new MyViewHolderMinimal(inflater.inflate(R.layout.huodong_item_simple_layout, parent, false));
        }
        return new MyViewHolderNorm(inflater.inflate(R.layout.base_home_huodong_item_widescreen, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        HuodongListItem item = list.get(position);
        if (holder instanceof MyViewHolderMinimal) {
            ((MyViewHolderMinimal) holder).setData(item, context);
        } else {
            ((MyViewHolderNorm) holder).setData(item, context);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is clicked rather than captured at bind time,
                // so a row shifted by inserts or removals reports its current index. A click is
                // ignored when the position is NO_POSITION or no listener is set.
                int at = holder.getAdapterPosition();
                if (onItemClickListener != null && at != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, at);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
