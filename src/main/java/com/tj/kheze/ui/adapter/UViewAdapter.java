/*
 * Abstract base for UltimateRecyclerView adapters that adds a load-more footer and position-based
 * item clicks. The constructor inflates the footer, hands it to the library and finds its progress
 * bar and reload text. setLoadingMore, setNoMore and setLoadFail switch the footer between a
 * spinner, a fixed message and a tappable retry. Subclasses supply holders through onCreateHolder
 * and onBindHolder. onBindViewHolder writes the position into each item view's tag, and onClick
 * later reads it back and reports it to OnItemClickListener.
 */
package com.tj.kheze.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.tj.kheze.R;
import com.tj.kheze.utils.ImageLoaderInterface;

/**
 * 通用适配器，包含加载更多
 */
public abstract class UViewAdapter<VH extends RecyclerView.ViewHolder> extends UltimateViewAdapter<VH> implements ImageLoaderInterface, View.OnClickListener {
    public static final String TAG = UViewAdapter.class.getSimpleName();
    protected OnItemClickListener onItemClickListener;
    private View footerView;
    private ProgressBar progressBar;
    private TextView reload;
    private View.OnClickListener onClickReloadListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnClickReloadListener(View.OnClickListener listener) {
        this.onClickReloadListener = listener;
    }

    public UViewAdapter(Context context) {
        super();
        footerView = LayoutInflater.from(context).inflate(R.layout.common_recycler_view_footer, null);
        setCustomLoadMoreView(footerView);
        // Reads the footer back from the field the base class filled, so the lookups below use the
        // view the library actually holds.
        footerView = customLoadMoreView;
        progressBar = (ProgressBar) footerView.findViewById(R.id.footer_progress_bar);
        reload = (TextView) footerView.findViewById(R.id.footer_reload);
        // A retry tap first shows the spinner and then calls the caller's reload listener, so the
        // footer shows loading while the reload runs.
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadingMore();
                if (onClickReloadListener != null) {
                    onClickReloadListener.onClick(v);
                }
            }
        });
    }

    @Override
    public abstract int getAdapterItemCount();

    public abstract Object getItem(int position);

    @Override
    public abstract VH getViewHolder(View view);

    public void setLoadingMore() {
        Log.i(TAG, "setLoadingMore");
        progressBar.setVisibility(View.VISIBLE);
        reload.setVisibility(View.GONE);
    }

    /**
     * Shows the all-loaded message and makes the text unclickable, so taps no longer trigger a
     * reload.
     */
    public void setNoMore() {
        Log.i(TAG, "setNoMore");
        progressBar.setVisibility(View.GONE);
        reload.setVisibility(View.VISIBLE);
        reload.setText("全部加载完毕");
        reload.setClickable(false);
    }

    /**
     * Shows the failure text and re-enables clicks, so a tap goes through the reload handler set
     * up in the constructor.
     */
    public void setLoadFail() {
        Log.i(TAG, "setLoadFail");
        progressBar.setVisibility(View.GONE);
        reload.setVisibility(View.VISIBLE);
        reload.setText("加载失败 点击重试");
        reload.setClickable(true);
    }

    @Override
    public long generateHeaderId(int position) {
        return -1;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent) {
        return onCreateHolder(parent);
    }

    public abstract VH onCreateHolder(ViewGroup parent);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // onClick reads this Integer tag. Clicks only resolve a position for item views bound here
        // and wired to this adapter as their listener.
        holder.itemView.setTag(position);
        onBindHolder(holder, position);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        super.onItemMove(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        super.onItemDismiss(position);
    }

    public abstract void onBindHolder(VH holder, int position);

    /**
     * Converts the tagged position to a data index. With a header view, any tag above 0 is shifted
     * down by one, for example 3 becomes 2, while 0 stays 0.
     */
    @Override
    public void onClick(View v) {
        if (null != onItemClickListener) {
            int position = (int) v.getTag();
            if (hasHeaderView()) {
                if (position > 0) {
                    position = position - 1;
                }
            }
            onItemClickListener.onItemClick(v, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
