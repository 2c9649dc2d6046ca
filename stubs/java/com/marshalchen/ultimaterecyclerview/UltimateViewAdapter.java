// Stand-in for the UltimateRecyclerView library (not served by the registry): an adapter that puts an
// optional header view before the subclass's rows and an optional load-more view after them.
package com.marshalchen.ultimaterecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public static final class VIEW_TYPES {
        public static final int NORMAL = 0;
        public static final int HEADER = 1;
        public static final int FOOTER = 2;

        private VIEW_TYPES() {
        }
    }

    protected View customHeaderView = null;
    protected View customLoadMoreView = null;

    /** Rows the subclass shows (without header and load-more views). */
    public abstract int getAdapterItemCount();

    /** Holder for the header or load-more view. */
    public abstract VH getViewHolder(View view);

    /** Holder for a normal row. */
    public abstract VH onCreateViewHolder(ViewGroup parent);

    /** Sticky-header group of a row (-1: none). */
    public abstract long generateHeaderId(int position);

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    /** The view shown after the last row while more rows can load. */
    public void setCustomLoadMoreView(View customLoadMoreView) {
        this.customLoadMoreView = customLoadMoreView;
        notifyDataSetChanged();
    }

    public boolean hasHeaderView() {
        return customHeaderView != null;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPES.FOOTER) {
            return getViewHolder(detach(customLoadMoreView));
        }
        if (viewType == VIEW_TYPES.HEADER) {
            return getViewHolder(detach(customHeaderView));
        }
        return onCreateViewHolder(parent);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeaderView() && position == 0) {
            return VIEW_TYPES.HEADER;
        }
        if (customLoadMoreView != null && position == getItemCount() - 1) {
            return VIEW_TYPES.FOOTER;
        }
        return VIEW_TYPES.NORMAL;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (hasHeaderView() ? 1 : 0) + (customLoadMoreView != null ? 1 : 0);
    }

    /** A row was dragged from one position to another. */
    public void onItemMove(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
    }

    /** A row was swiped away. */
    public void onItemDismiss(int position) {
        notifyItemRemoved(position);
    }
}
