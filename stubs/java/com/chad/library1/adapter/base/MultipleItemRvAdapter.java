// Stand-in for the renamed BaseRecyclerViewAdapterHelper 2.x adapter library (not served by the registry):
// an adapter whose view types are each bound by a registered BaseItemProvider. Subclasses register
// their providers in registerItemProvider() and call finishInitialize() from their constructor.
package com.chad.library1.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library1.adapter.base.provider.BaseItemProvider;
import com.chad.library1.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate mProviderDelegate;
    private SparseArray<BaseItemProvider> mItemProviders;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    @SuppressWarnings("unchecked")
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
        mItemProviders = mProviderDelegate.getItemProviders();
        for (int i = 0; i < mItemProviders.size(); i++) {
            mItemProviders.valueAt(i).mData = mData;
        }
    }

    /** The view type of an item: the viewType() of the provider that binds it. */
    protected abstract int getViewType(T t);

    /** Registers the providers with mProviderDelegate.registerProvider(...). */
    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider provider = mItemProviders == null ? null : mItemProviders.get(viewType);
        if (provider == null) {
            throw new IllegalStateException("no provider registered for view type " + viewType);
        }
        return createBaseViewHolder(parent, provider.layout());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setNewData(List<T> data) {
        super.setNewData(data);
        if (mItemProviders != null) {
            for (int i = 0; i < mItemProviders.size(); i++) {
                mItemProviders.valueAt(i).mData = mData;
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(final V helper, final T item) {
        final BaseItemProvider provider = mItemProviders.get(helper.getItemViewType());
        provider.mContext = helper.itemView.getContext();
        final int position = helper.getLayoutPosition();
        provider.convert(helper, item, position);
        // In this stub a row click goes to the adapter's OnItemClickListener when one is set.
        // Otherwise it goes to the provider's onClick with the position at click time. The library
        // leaves rows with an adapter listener to the adapter's own handler, and hands the
        // provider the position taken at bind time.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(MultipleItemRvAdapter.this, v, helper.getAdapterPosition());
                } else if (helper.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    provider.onClick(helper, item, helper.getAdapterPosition());
                }
            }
        });
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return helper.getAdapterPosition() != RecyclerView.NO_POSITION
                        && provider.onLongClick(helper, item, helper.getAdapterPosition());
            }
        });
    }
}
