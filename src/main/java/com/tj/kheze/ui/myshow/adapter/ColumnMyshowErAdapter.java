/*
 * Shows channel tags as rows of text and marks the row at selectedPosition as selected. Taps go to
 * the registered OnClickItem with the row's current adapter position. The adapter does not move
 * the selection itself: the caller must call setSelectedPositon and then refresh the adapter for
 * the highlight to move.
 */
package com.tj.kheze.ui.myshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.MyshowTagsBean;

import java.util.List;

/**
 * 我秀频道标签（横向一行），选中的标签高亮。
 */
public class ColumnMyshowErAdapter extends RecyclerView.Adapter<ColumnMyshowErAdapter.ViewHolder> {
    private final Context context;
    private final List<MyshowTagsBean.DataBean.ListBean> list;
    /**
     * Starts at 0, so the first tag is highlighted until the caller picks another.
     */
    private int selectedPosition = 0;
    private OnClickItem onClickItem;

    public ColumnMyshowErAdapter(Context context, List<MyshowTagsBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    public interface OnClickItem {
        void OnClickListion(View view, int position);
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    /**
     * Only stores the index; nothing is notified, so the caller must refresh the adapter
     * afterwards.
     */
    public void setSelectedPositon(int position) {
        this.selectedPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_myshow_column_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvName.setText(list.get(position).getName());
        holder.tvName.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItem != null) {
                    // The position is read at click time instead of capturing position, so the
                    // index stays correct after rows move; it can be NO_POSITION (-1) during a
                    // layout change.
                    onClickItem.OnClickListion(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_tag_name);
        }
    }
}
