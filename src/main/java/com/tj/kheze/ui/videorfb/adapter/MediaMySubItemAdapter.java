/*
 * Backs a RecyclerView of Content items, with two row layouts chosen by flagShowSub:
 * media_szh_mysub_home_item when the flag is set, and media_szh_mysub_item otherwise. Each row is
 * bound by MediaMySubItemViewHolder, which also receives the flag and the onClickListenerSub
 * listener. Row clicks go to this class's own OnItemClickListener. getItemById finds an entry by
 * its id, for callers that hold an id rather than a position.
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
import com.tj.kheze.ui.videorfb.viewholder.MediaMySubItemViewHolder;

import java.util.List;

/**
 * 内容发布栏目下的文章颗粒Adapter
 */

public class MediaMySubItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Content> mList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The flag is read each time a holder is created and again on every bind. It should be set
     * before the first layout, because holders already created keep the layout they were inflated
     * with.
     */
    private boolean flagShowSub = false;

    private Context context;
    private View.OnClickListener onClickListenerSub;

    public MediaMySubItemAdapter(Context context, List<Content> list) {
        this.context = context;
        mList = list;
    }

    /**
     * Only this constructor sets onClickListenerSub. With the other constructor it stays null, and
     * the holders receive null.
     */
    public MediaMySubItemAdapter(Context context, List<Content> list, View.OnClickListener onClickListenerSub) {
        this.context = context;
        mList = list;
        this.onClickListenerSub = onClickListenerSub;
    }

    public void setFlagShowSub(boolean flagShowSub) {
        this.flagShowSub = flagShowSub;
    }

    public void setmList(List<Content> mList) {
        this.mList = mList;
    }

    public Content getItem(int position) {
        if (mList != null) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * A linear scan that returns the first entry whose id equals the argument. It returns null for
     * a null or empty list, or when nothing matches. With ids 5, 7, 7 and an argument of 7, it
     * returns the element at index 1.
     */
    public Content getItemById(int id) {
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (id == mList.get(i).getId()) {
                    return mList.get(i);
                }
            }
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (flagShowSub){
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.media_szh_mysub_home_item, parent,
                    false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.media_szh_mysub_item, parent,
                    false);
        }
        return new MediaMySubItemViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Content news = getItem(position);
        if (holder != null) {
            // The listener field is read at click time. The reported position is the one this row
            // had when it was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onClick(holder.itemView, position);
                    }
                }
            });
        }
        if (holder instanceof MediaMySubItemViewHolder) {
            MediaMySubItemViewHolder mediaMySubItemViewHolder = (MediaMySubItemViewHolder) holder;
            // The flag is passed to the holder on every bind as well, so the holder sees the
            // current value even if it was inflated under the other layout.
            mediaMySubItemViewHolder.setFlagShowSub(flagShowSub);
            mediaMySubItemViewHolder.setOnClickListenerSub(onClickListenerSub);
            mediaMySubItemViewHolder.onBind(news);
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
