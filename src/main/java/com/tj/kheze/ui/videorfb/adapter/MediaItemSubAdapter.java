/*
 * Backs a RecyclerView of single articles of type Content. It inflates media_szh_list_item for
 * each row and binds each row through MediaItemViewHolder. A row click goes to the
 * MyOnItemClickListener with the row's view and position, and the two detail listeners are handed
 * to the holder on each bind. A null list shows as no rows.
 */
package com.tj.kheze.ui.videorfb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.ui.user.listeners.MyOnItemClickListener;
import com.tj.kheze.ui.videorfb.viewholder.MediaItemViewHolder;

import java.util.List;

/**
 * 单篇文章item
 */

public class MediaItemSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Content> mList;
    private MyOnItemClickListener myOnItemClickListener;
    private View.OnClickListener onClickListenerDetail, myOnItemClickDetailNews;

    private Context context;

    public void setOnClickListenerDetail(View.OnClickListener onClickListenerDetail, View.OnClickListener myOnItemClickDetailNews) {
        this.onClickListenerDetail = onClickListenerDetail;
        this.myOnItemClickDetailNews = myOnItemClickDetailNews;
    }

    public MediaItemSubAdapter(Context context, List<Content> list) {
        this.context = context;
        // The list is kept by reference, not copied. Changes made to it later show up only after
        // the adapter is notified.
        mList = list;
    }

    /**
     * This replaces the reference without notifying the adapter.
     */
    public void setmList(List<Content> mList) {
        this.mList = mList;
    }

    /**
     * Returns null only when the list is null. An out-of-range position still throws from
     * List.get.
     */
    public Content getItem(int position) {
        if (mList != null) {
            return mList.get(position);
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.media_szh_list_item, parent,
                false);
        // Every row uses the same holder type, so viewType plays no part.
        return new MediaItemViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Content news = getItem(position);
        if (holder != null) {
            // The listener field is read at click time. The position it reports is the one the row
            // had when it was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != myOnItemClickListener) {
                        myOnItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
        if (holder instanceof MediaItemViewHolder) {
            MediaItemViewHolder newsItemViewHolder = (MediaItemViewHolder) holder;
            // Detail listeners are set again on each bind, so recycled holders pick up the current
            // ones.
            newsItemViewHolder.setOnClickListenerDetail(onClickListenerDetail, myOnItemClickDetailNews);
            newsItemViewHolder.onBind(news);
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        myOnItemClickListener = listener;
    }
}
