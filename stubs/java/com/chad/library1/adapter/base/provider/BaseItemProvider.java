// Stand-in for the renamed BaseRecyclerViewAdapterHelper 2.x adapter library (not served by the registry):
// binds one view type of a MultipleItemRvAdapter (its layout, its rows, clicks on its rows).
package com.chad.library1.adapter.base.provider;

import android.content.Context;

import com.chad.library1.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {
    public Context mContext;
    public List<T> mData;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);

    /** Called when a row of this type is tapped; providers override it to react. */
    public void onClick(V helper, T data, int position) {
    }

    /** Called when a row of this type is long-pressed; returns whether it was handled. */
    public boolean onLongClick(V helper, T data, int position) {
        return false;
    }
}
