/*
 * Swaps one of four views into the host's container: a loading view, a net-error view, an empty
 * view, or a SwipeRefreshLayout holding a grid RecyclerView. Each view is inflated on first use
 * and reused afterwards. The adapter wraps the interface's rows and appends one footer row whose
 * text follows a load-more status code. Pull-to-refresh and the loading view call reloadData,
 * while an idle scroll at the bottom or a tap on the error footer sets the status to loading and
 * calls loadMoreData. Callers report results back through the public update methods, which either
 * set the footer status or swap the shown view.
 */
package com.tj.kheze.tjwrap.paging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tj.kheze.R;
import com.tj.kheze.tjwrap.util.LogApp;

import java.util.List;

/**
 * 主要实现列表的显示，采用RecyclerView实现
 * 包括加载中、网络错误、空数据及列表布局的切换，以及列表尾部的加载更多状态
 */
public class PagingRecyclerViewWrap {

    /**
     * Status codes kept in the adapter's mLoadStatus and matched in its switch; the scroll
     * listener starts a page load only when the status is neither LOADING_MORE nor NO_LOAD_MORE.
     */
    private final int PULLUP_LOAD_MORE = 0;//上拉加载更多：文案
    private final int LOADING_MORE = 1;//正在加载中：文案
    private final int NO_LOAD_MORE = 2;//没有更多数据了：文案
    private final int LOAD_MORE_ERROR = 3;//加载失败：文案；点击重新加载更多
    private Context mContext;
    private ListBaseAdapter listAdapter;
    private PagingRecyclerViewInterface listViewInterface;//传递接口处理
    private ViewGroup containerView;//内容显示区域
    private LayoutInflater mInflater;
    private RecyclerView recyclerView;
    private View emptyView;
    private View loadingView;
    private View errorView;
    /**
     * Applied to the gesture once in initListView; after that it is only checked inside onRefresh.
     */
    private boolean isCanRefresh = true;
    /**
     * Set on recyclerView, which sits inside refreshLayout; findViewWithTag searches descendants,
     * so finding it means the list is what the container shows right now.
     */
    private final String LIST_VIEW_TAG = "list_view_tag";//标记列表已添加到内容显示区域
    private SwipeRefreshLayout refreshLayout;

    /**
     * The container is fetched once here, so getContainerView must already return the final view
     * group when this constructor runs.
     */
    public PagingRecyclerViewWrap(Context mContext, LayoutInflater mInflater, PagingRecyclerViewInterface listViewInterface) {
        this.mContext = mContext;
        this.containerView = listViewInterface.getContainerView();
        this.mInflater = mInflater;
        this.listViewInterface = listViewInterface;
    }

    /**
     * 初始化列表，按照需求，可扩展初始实现方式
     */
    private void initListView() {
        View rootView = mInflater.inflate(R.layout.recycler_list_layout, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setProgressBackgroundColorSchemeColor(mContext.getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeResources(R.color.color_e60012, R.color.color_e60012, R.color.color_e60012);

        // Columns per row are fixed here from getItemSpanCount; every per-type span size returned
        // later must lie between 1 and this count, or GridLayoutManager rejects it.
        GridLayoutManager manager = new GridLayoutManager(mContext, listViewInterface.getItemSpanCount());
        manager.setOrientation(GridLayoutManager.VERTICAL);// 设置为垂直布局
        recyclerView.setLayoutManager(manager);
        // The layout manager is set before the adapter so that onAttachedToRecyclerView finds the
        // GridLayoutManager and installs the span lookup.
        listAdapter = new ListBaseAdapter();
        recyclerView.setAdapter(listAdapter);

        refreshLayout.setEnabled(isCanRefresh);
        /**
         * 实现下拉刷新列表的数据
         */
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When setCanRefresh(false) was called after the list was built, the gesture still
                // works but only stops the spinner without reloading.
                if (isCanRefresh) {
                    refreshLayout.setRefreshing(true);
                    listViewInterface.reloadData();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        /**
         * 列表滑动至底部时加载下一页数据
         */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //最后一个可见项的位置
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    //当前状态为停止滑动，且已无法继续向下滚动（到达底部）
                    if ((listAdapter.getLoadMoreStatus() != LOADING_MORE) && (listAdapter.getLoadMoreStatus() != NO_LOAD_MORE)) {//访问数据进行更多的数据请求
                        LogApp.i("TAG", "分页请求中……");
                        // The status is set before the request so the footer reads loading, and
                        // any scroll event arriving during the request fails the check above.
                        listAdapter.changeLoadMoreStatus(LOADING_MORE);//更改为正在加载状态
                        listViewInterface.loadMoreData();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because GridLayoutManager extends LinearLayoutManager, and
                // initListView always installs a grid.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //最后一个可见项的位置
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Only stores the flag; once the list is built, the gesture's enabled state no longer follows
     * it.
     */
    public void setCanRefresh(boolean canRefresh) {
        this.isCanRefresh = canRefresh;
    }

    public void setRefreshComplete() {
        // refreshLayout stays null until updateListView first builds the list.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 初始化加载布局，采用进度条
     */
    private void initLoadingView() {
        loadingView = mInflater.inflate(R.layout.layout_loading_view, null);
    }

    /**
     * 初始化网络错误布局，点击重新加载
     */
    private void initNetErrorView() {
        errorView = mInflater.inflate(R.layout.layout_net_error_view, null);
        LinearLayout parentLayout = (LinearLayout) errorView.findViewById(R.id.ll_parent);
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view shows the loading view, which itself calls reloadData.
                updateLoadingView();
            }
        });
    }

    /**
     * 初始化空数据布局，点击重新加载
     */
    private void initEmptyView() {
        emptyView = mInflater.inflate(R.layout.layout_empty_view, null);
        LinearLayout parentLayout = (LinearLayout) emptyView.findViewById(R.id.ll_parent);
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the error view, a tap here starts a full reload through
                // updateLoadingView.
                updateLoadingView();
            }
        });
    }

    /**
     * 更新列表显示。获取数据成功，或第一个画面时使用，包含ui新的更新数据操作
     */
    public void updateListView() {
        if (containerView != null) {
            // No tagged view means the container holds the loading, error or empty view, or the
            // list has never been shown.
            if (containerView.findViewWithTag(LIST_VIEW_TAG) == null) {
                if (recyclerView == null) {
                    // A new adapter already starts at PULLUP_LOAD_MORE, so only an existing
                    // adapter needs its footer reset.
                    initListView();
                } else {
                    if (listAdapter != null) {
                        listAdapter.changeLoadMoreStatus(PULLUP_LOAD_MORE);//更新尾部布局信息为可上拉加载
                    }
                }
                // Clearing first also detaches any earlier copy of refreshLayout, so it can be
                // added again after the container showed another view.
                containerView.removeAllViews();
                recyclerView.setTag(LIST_VIEW_TAG);
                containerView.addView(refreshLayout);
            } else {
                if (listAdapter != null) {
                    // changeLoadMoreStatus calls notifyDataSetChanged, so this call is also what
                    // redraws the rows after the host's data changed.
                    listAdapter.changeLoadMoreStatus(PULLUP_LOAD_MORE);//更新尾部布局信息为可上拉加载
                }
            }
        }
    }

    /**
     * 更新显示加载布局
     */
    public void updateLoadingView() {
        // Showing the loading view always calls reloadData, so this is the entry point for a full
        // reload, including retries from the error and empty views.
        if (containerView != null) {
            if (loadingView == null) {
                initLoadingView();
            }
            containerView.removeAllViews();
            containerView.addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listViewInterface.reloadData();
        }
    }

    /**
     * 更新显示加载数据异常布局
     */
    public void updateNetErrorView() {
        // The footer status is left as it is; only the container's content is replaced.
        if (containerView != null) {
            if (errorView == null) {
                initNetErrorView();
            }
            containerView.removeAllViews();
            containerView.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 更新显示加载数据为空布局
     */
    public void updateEmptyView() {
        if (containerView != null) {
            if (emptyView == null) {
                initEmptyView();
            }
            containerView.removeAllViews();
            containerView.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 上拉加载刷新布局为错误时使用，同时原有数据不变
     */
    public void updateListFootErrorView() {
        // Does nothing until the list has been built, since both recyclerView and listAdapter are
        // created in initListView.
        if (recyclerView != null) {
            if (listAdapter != null) {
                listAdapter.changeLoadMoreStatus(LOAD_MORE_ERROR);//更新尾部布局信息为加载失败
            }
        }
    }

    /**
     * 上拉加载更多为空时使用，同时原有数据不变
     */
    public void updateListFootEmptyView() {
        if (recyclerView != null) {
            if (listAdapter != null) {
                listAdapter.changeLoadMoreStatus(NO_LOAD_MORE);//更新尾部布局信息为无更多数据
            }
        }
    }

    /**
     * 根据实际是否有数据更新列表的尾部状态
     */
    private void changeListLoadMoreStatus(boolean isCanLoadMore) {
        if (isCanLoadMore) {//更新尾部布局信息为可上拉加载
            listAdapter.changeLoadMoreStatus(PULLUP_LOAD_MORE);
        } else {//更新尾部布局信息为无更多数据
            listAdapter.changeLoadMoreStatus(NO_LOAD_MORE);
        }
    }

    /**
     * 该方法为显示列表的适配器方法，提供给外部获取该类型的数据
     */
    public RecyclerView.Adapter getAdapter() {
        // Returns null until updateListView has shown the list once.
        return listAdapter;
    }

    /**
     * 适配器
     */
    private class ListBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Reserved for the footer row, so host view types must not use -1 or their rows would be
         * created as footers.
         */
        private int ITEM_MORE_TYPE = -1;
        private int mLoadStatus = PULLUP_LOAD_MORE;//默认为上拉加载更多
        private int minCount = 10;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == ITEM_MORE_TYPE) {
                View view = mInflater.inflate(R.layout.item_recycle_more_layout, null);
                return new ListViewMoreHolder(view);
            }
            return listViewInterface.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // RecyclerView passes an empty list for a full bind; non-empty payloads go straight to
            // the host and skip the footer check below.
            if (payloads == null || payloads.size() < 1) {
                onBindViewHolder(holder, position);
            } else {
                listViewInterface.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ListViewMoreHolder) {
                ListViewMoreHolder moreHolder = (ListViewMoreHolder) holder;
                // With page size 20, 15 data rows give a count of 16, which is less than 21, so
                // the status becomes NO_LOAD_MORE; 20 rows give 21, so the status stays. The
                // override is stored and stays until changeLoadMoreStatus changes it.
                if (getItemCount() < (listViewInterface.getPageSize() + 1)) {
                    mLoadStatus = NO_LOAD_MORE;
                }
                // The listener is cleared because holders are recycled, so a footer must not keep
                // the retry click from an earlier error state.
                moreHolder.tvItem.setOnClickListener(null);
                switch (mLoadStatus) {
                    case PULLUP_LOAD_MORE:
                        moreHolder.tvItem.setText("上拉加载更多…");
                        break;
                    case LOADING_MORE:
                        moreHolder.tvItem.setText("正在加载，请稍后…");
                        break;
                    case NO_LOAD_MORE:
                        moreHolder.tvItem.setText("没有更多数据了…");
                        break;
                    case LOAD_MORE_ERROR:
                        moreHolder.tvItem.setText("加载失败，点击重试");
                        moreHolder.tvItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same order as the scroll listener: mark the footer as loading,
                                // then request the next page.
                                changeLoadMoreStatus(LOADING_MORE);
                                listViewInterface.loadMoreData();
                            }
                        });
                        break;
                }
            } else {
                listViewInterface.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            // Always one more than the host's rows, so the footer exists even when there is no
            // data.
            return listViewInterface.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position is the footer; every other position takes its type from the
            // host.
            if (position == getItemCount() - 1) {
                return ITEM_MORE_TYPE;
            } else {
                return listViewInterface.getItemViewType(position);
            }
        }

        public void changeLoadMoreStatus(int status) {
            mLoadStatus = status;
            // notifyDataSetChanged rebinds every row, not only the footer.
            notifyDataSetChanged();
        }

        public int getLoadMoreStatus() {
            return mLoadStatus;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = getItemViewType(position);
                        int sizeCount = gridManager.getSpanCount();
                        if (type == ITEM_MORE_TYPE) {
                            // The footer always takes the whole row; for example, with 2 columns
                            // it returns 2.
                            return sizeCount;
                        } else {
                            return listViewInterface.getItemSpanCountFormItemType(type);
                        }
                    }
                });
            }
        }

        private class ListViewMoreHolder extends RecyclerView.ViewHolder {
            private TextView tvItem;

            public ListViewMoreHolder(@NonNull View itemView) {
                super(itemView);
                tvItem = itemView.findViewById(R.id.tv_item);
            }
        }
    }
}
