/*
 * Backs a RecyclerView of rank entries of type ListBean. It inflates item_szh_rank_layout for each
 * row and hands the row's bean and position to MediaItemRankViewHolder for binding. Three
 * callbacks are held here and pushed into the rows on bind: a whole-row click listener, and two
 * detail listeners given to the holder. A null list shows as no rows.
 */
package com.tj.kheze.ui.videorfb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.ui.user.listeners.MyOnItemClickListener;
import com.tj.kheze.ui.videorfb.bean.SzhRankBean.DataBean.ListBean;
import com.tj.kheze.ui.videorfb.viewholder.MediaItemRankViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MediaItemRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with whatever it receives, null included.
     */
    private List<ListBean> mList = new ArrayList<>();
    private MyOnItemClickListener myOnItemClickListener;
    private View.OnClickListener onClickListenerDetail, myOnItemClickDetailNews;

    private Context context;

    public MediaItemRankAdapter(Context context, List<ListBean> list) {
        this.context = context;
        this.mList = list;
    }

    public void setOnClickListenerDetail(View.OnClickListener onClickListenerDetail, View.OnClickListener myOnItemClickDetailNews) {
        this.onClickListenerDetail = onClickListenerDetail;
        this.myOnItemClickDetailNews = myOnItemClickDetailNews;
    }

    /**
     * This swaps the reference only. The caller must notify the adapter for the rows to refresh.
     */
    public void setmList(List<ListBean> mList) {
        this.mList = mList;
    }

    /**
     * Returns null only for a null list. An out-of-range position still throws from List.get.
     */
    public ListBean getItem(int position) {
        if (mList != null) {
            return mList.get(position);
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_szh_rank_layout, parent,
                false);
        return new MediaItemRankViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ListBean bean = getItem(position);
        if (holder != null) {
            // The listener field is read at click time, so a listener set after binding still
            // fires. The reported position is the one captured at this bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != myOnItemClickListener) {
                        myOnItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
        if (holder instanceof MediaItemRankViewHolder) {
            MediaItemRankViewHolder rankViewHolder = (MediaItemRankViewHolder) holder;
            // Detail listeners are pushed on every bind, so setOnClickListenerDetail reaches only
            // rows bound after it is called.
            rankViewHolder.setOnClickListenerDetail(onClickListenerDetail, myOnItemClickDetailNews);
            // The holder gets the row position along with the bean.
            rankViewHolder.onBind(bean, position);
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null){
            return 0;
        }
        return mList.size();
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        myOnItemClickListener = listener;
    }
}
