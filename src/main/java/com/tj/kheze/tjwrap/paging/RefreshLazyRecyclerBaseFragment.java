package com.tj.kheze.tjwrap.paging;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.tjwrap.ui.BaseFragment;
import com.tj.kheze.tjwrap.vo.CommonResultListBody;

import android.view.ViewGroup;

import java.util.List;

/**
 * Fragment showing one paged list interface in its layout's container_view, with pull-to-refresh
 * and load-more. The first page is requested only when the fragment is first seen (resumed and
 * visible), not when it is created. Subclasses give the layout, the request, the row list and the
 * row views; a subclass overriding initView must call super.initView() after its own setup.
 */
public abstract class RefreshLazyRecyclerBaseFragment extends BaseFragment implements PagingRecyclerInterface {

    private PagingRecyclerWrap pagingRecyclerWrap;
    private boolean isDataLoaded;

    /**
     * Builds the list wrapper over container_view.
     */
    @Override
    protected void initView() {
        pagingRecyclerWrap = new PagingRecyclerWrap(context, this);
        if (isResumed() && isVisibleToUser()) {
            lazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            lazyLoad();
        }
    }

    private boolean isVisibleToUser() {
        return !isHidden() && getUserVisibleHint();
    }

    private void lazyLoad() {
        if (isDataLoaded || pagingRecyclerWrap == null) {
            return;
        }
        isDataLoaded = true;
        pagingRecyclerWrap.reloadListData();
    }

    @Override
    public ViewGroup getContainerView() {
        return containerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        onBindViewHolder(holder, position);
    }

    /**
     * One column by default.
     */
    @Override
    public int getItemSpanCount() {
        return 1;
    }

    @Override
    public int getItemSpanCountFormItemType(int itemViewType) {
        return 1;
    }

    /**
     * Called with each successful page before its rows are added; override to read extra fields.
     */
    @Override
    public void updateListData(CommonResultListBody body) {
    }

    @Override
    public boolean isNeedHeadData() {
        return false;
    }

    /**
     * Called on a first page or refresh when isNeedHeadData() is true, after the old rows are
     * cleared and before the new ones are added.
     */
    @Override
    public void updateHeadData(CommonResultListBody body) {
    }

    /**
     * Called after every request, whatever its outcome.
     */
    @Override
    public void notifyLoadListEnd() {
    }
}
