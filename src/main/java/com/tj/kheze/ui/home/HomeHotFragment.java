/*
 * Builds a home feed: it fetches the home page columns for the stored node code, flattens each
 * column into typed HomeHotEntity rows, and shows them in a RecyclerView through HomeHotAdapter.
 * onViewCreated wires the adapter and listeners before the first load, and pull-to-refresh empties
 * the shared mData list before loading again. setHomeEntityData chooses each row's type from the
 * column's template style, the column's own style and each content's type, appending to mData,
 * which the adapter then receives. Taps open a content item, a column's more page or a subscribed
 * media detail, and that detail page's result updates the tapped media item's subscription flag.
 */
package com.tj.kheze.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library1.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Column;
import com.tj.kheze.bean.Content;
import com.tj.kheze.event.MainTabEvent;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.styletype.StyleType;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.base.OnClickBackKeyListener;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.home.adapter.HomeHotAdapter;
import com.tj.kheze.ui.home.entity.HomeHotEntity;
import com.tj.kheze.ui.media.MediaDetailActivity;
import com.tj.kheze.ui.media.MoreSubMediaActivity;
import com.tj.kheze.ui.user.UserLoginActivity2;
import com.tj.kheze.ui.videorfb.adapter.MediaMySubItemAdapter;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from the ContentView annotation and the ViewInject fields are bound from it by
 * id; initview uses those views directly, so it has to run after that binding.
 */
@ContentView(R.layout.fragment_home)
public class HomeHotFragment extends BaseFragment implements OnClickBackKeyListener {
    @ViewInject(R.id.swipeRefreshLayout)
    private SmartRefreshLayout mRefreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.loading_layout)
    private RelativeLayout loading_layout;
    /**
     * Shared row list: the adapter is built on it, setHomeEntityData appends to it and refresh
     * clears it. The first load does not clear it, so every load adds onto whatever rows are
     * already there.
     */
    private List<HomeHotEntity> mData = new ArrayList<>();
    /**
     * Created in initview; loadData's callbacks and the subscribed-media click both rely on it
     * existing.
     */
    private HomeHotAdapter homeHotAdapter;
    /**
     * Stored by newInstance through setColumnId; loading here is keyed on ConfigKeep's node code,
     * not on this value.
     */
    private int columnId;

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public static HomeHotFragment newInstance(int columnId) {
        HomeHotFragment fragment = new HomeHotFragment();
        fragment.setColumnId(columnId);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initview has to come before loadData, because the load's callbacks use homeHotAdapter,
        // mRefreshLayout and loading_layout.
        super.onViewCreated(view, savedInstanceState);
        initview();
        loadData();
    }

    private void initview() {

        // The loading layout stays visible until the load's callbacks or the empty node code check
        // hide it.
        loading_layout.setVisibility(View.VISIBLE);
        recyclerView.setNestedScrollingEnabled(false);
        homeHotAdapter = new HomeHotAdapter(mData);
        homeHotAdapter.setOnMoreItemClick(new onMoreClickItem());
        homeHotAdapter.setOnMySubmediaItemClick(new onMySubmediaItemClick());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(homeHotAdapter);
        // Load more is turned off, so new data only comes from the first load and from
        // pull-to-refresh.
        mRefreshLayout.setEnableLoadMore(false);
        homeHotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the tapped row in the adapter's own list and passes that row's single
                // content to OpenHandler with the host activity.
                List data = adapter.getData();
                if (data != null) {
                    HomeHotEntity item = (HomeHotEntity) data.get(position);
                    if (item != null) {
                        Content mContent = item.getmContent();
                        OpenHandler.openContent(getActivity(), mContent);
                    }

                }

            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing and notifying first empties the screen at once and keeps the reload
                // from appending onto the old rows.
                if (mData != null) {
                    mData.clear();
                    homeHotAdapter.notifyDataSetChanged();
                }
                loadData();
            }
        });

    }


    private void loadData() {
        // With no node code there is nothing to request, so the loading layout and the refresh are
        // ended here; otherwise they would be left showing.
        if (TextUtils.isEmpty(ConfigKeep.getNodeCode())) {
            loading_layout.setVisibility(View.GONE);
            mRefreshLayout.finishRefresh();
            return;
        }
        Api.getHomePageData(ConfigKeep.getNodeCode(), new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                //解析数据
                List<Column> mColumns = JsonParser.getHomePageData(result);
                // A null or empty parse result returns early, leaving mData and the adapter as
                // they were.
                if (mColumns == null || mColumns.size() == 0) return;
                setHomeEntityData(mColumns);
                // setNewData receives the same list setHomeEntityData just appended to.
                homeHotAdapter.setNewData(mData);

            }

            @Override
            public void onFinished() {
                loading_layout.setVisibility(View.GONE);
                mRefreshLayout.finishRefresh();
                // Also marks load more as finished, although initview has already turned load more
                // off.
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // This handler hides only the loading layout; ending the refresh is left to
                // onFinished.
                loading_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Walks the columns in order and appends their rows to mData. The template style, when
     * present, supplies three flags: displayMore becomes isclick, displayTitle becomes
     * columnOthertType and the mapped theme becomes temStyle. Without a template style, only a
     * column with otherType 21 gets a shown, clickable title. columnStyle then selects a fixed
     * layout (1 or 9) or the per-item path, where temStyle and each content's type decide the row
     * type passed to HomeHotEntity.
     */
    private void setHomeEntityData(List<Column> mColumns) {
        for (int j = 0; j < mColumns.size(); j++) {
            Column mColumn = mColumns.get(j);
            List<Content> mListContent = null;
            //设置主题标题是否显示和能否点击更多是否可以点击
            int temStyle = 0;
            boolean columnOthertType = false;
            boolean isclick = false;
            if (mColumn.getTemplateStyle() != null) {
                isclick = mColumn.getTemplateStyle().isDisplayMore();
                columnOthertType = mColumn.getTemplateStyle().isDisplayTitle();
                temStyle = StyleType.typeTheme(mColumn.getTemplateStyle().getStyle());
            } else {
                //特殊处理
                if (mColumn.getOtherType() == 21) {
                    // Such a column can still get a title row, and tapping its more control in
                    // onMoreClickItem posts a tab event instead of opening a page.
                    columnOthertType = true;
                    isclick = true;
                }
            }

            // A theme of 1 forces the fixed single-list layout whatever the column's own style is.
            // Any other theme keeps the column's style. Example: theme 1 with style 9 runs case 1,
            // while theme 16 with style 9 runs case 9.
            int columnStyle = (temStyle == 1) ? temStyle : mColumn.getStyle();
            //固定板式
            switch (columnStyle) {
                case 1:
                    mListContent = mColumn.getContents();
                    if (mListContent != null && mListContent.size() > 0) {
                        // One row of type -1 holds the column's whole content list.
                        HomeHotEntity mHomeEntity = new HomeHotEntity(-1, 1, mListContent);
                        mData.add(mHomeEntity);
                    }

                    break;
                case 9:
                    mListContent = mColumn.getContents();
                    if (mListContent != null && mListContent.size() > 0) {
                        // Style 9 always gets a clickable title row (-3) before its list row (-2),
                        // ignoring the template's displayTitle and displayMore.
                        HomeHotEntity mHomeEntity = new HomeHotEntity(-3, 1, mColumn, true);
                        mData.add(mHomeEntity);

                        HomeHotEntity mHomeEntity0 = new HomeHotEntity(-2, 1, mListContent);
                        mData.add(mHomeEntity0);
                    }
                    break;
                default:
                    //非固定板式--通过样式处理
                    mListContent = mColumn.getContents();
                    boolean isShowTile = columnOthertType;
                    // An empty name or column style 7 hides the title even when displayTitle is
                    // set.
                    if (TextUtils.isEmpty(mColumn.getName()) || columnStyle == 7) isShowTile = false;
                    if (mListContent != null && mListContent.size() > 0) {
                        if (isShowTile) {
                            HomeHotEntity mHomeEntity = new HomeHotEntity(-3, 1, mColumn, isclick);
                            mData.add(mHomeEntity);
                        }

                        // Themes 13 and 132 put the whole list into one row, and continue moves on
                        // to the next column without entering the per-item loop.
                        if (temStyle == 13 || temStyle == 132) {
                            HomeHotEntity mEntity = new HomeHotEntity(temStyle, 1, mListContent);
                            mData.add(mEntity);
                            continue;
                        }
                        for (int i1 = 0; i1 < mListContent.size(); i1++) {
                            Content mContent = mListContent.get(i1);
                            Content.Type contentType = mContent.getType();
                            // Each item is placed according to the theme; depending on the case,
                            // an item adds zero, one or several rows.
                            switch (temStyle) {
                                // Theme 16 gives galleries a -160 row and every other content a
                                // type 1 row.
                                case 16:
                                    //作为普通单图
                                    setDefalCompisite(contentType, mContent);
                                    break;
                                case 17:
                                case 18:
                                    // Theme 18 gives every item a -170 row. Theme 17 does that for
                                    // the first item only and treats the rest as theme 16 does.
                                    // Example: four items under theme 17 give one -170 row, then
                                    // three single rows.
                                    if (temStyle == 17 && i1 != 0) {
                                        setDefalCompisite(contentType, mContent);
                                    } else {
                                        setHOME_LINE_STYLEitem(contentType, mContent);
                                    }
                                    break;
                                case 4:
                                case 22:
                                    // Example with five items under theme 4: item 0 adds its
                                    // template row, the pair of items 1 and 2 and, through the
                                    // fall-through, the triple of items 0 to 2. Item 1 adds its
                                    // row, the pair of items 3 and 4, and the triple of items 3, 4
                                    // and an empty slot. Items 2 to 4 add only their own row.
                                    setHomestyleTemplate(temStyle, mContent);
                                    // Every item first gets its own template row, then a pair row.
                                    // Example: count 5 gives itemCount1 3, but only i1 0 and 1 build
                                    // pair rows, since row 2 would start past the end; for i1 0 the
                                    // pair is items 1 and 2.
                                    int count1 = getItemCount(columnStyle, mListContent.size());
                                    int itemCount1 = count1 % 2 == 0 ? count1 / 2 : (count1 / 2) + 1;
                                    if (i1 < itemCount1 && getRealPosi(2, i1, 1) < mListContent.size()) {
                                        int posi0 = getRealPosi(2, i1, 1);
                                        int posi1 = getRealPosi(2, i1, 2);
                                        Content content0 = contentAt(mListContent, posi0);
                                        Content content1 = contentAt(mListContent, posi1);
                                        HomeHotEntity mEntity = new HomeHotEntity(temStyle, 1, content0, content1);
                                        mData.add(mEntity);
                                    }
                                    // continues with the three-item row below
                                case 19:
                                case 20:
                                case 21: {
                                    // Themes 19 to 21, plus 4 and 22 after falling through, add a
                                    // three-slot row for each of the first itemCount items.
                                    // Example: seven items give itemCount 3, so the rows hold
                                    // items 0 to 2, items 3 to 5, and item 6 with two null slots.
                                    int count = getItemCount(columnStyle, mListContent.size());
                                    int itemCount = count % 3 == 0 ? count / 3 : (count / 3) + 1;
                                    if (i1 < itemCount) {

                                        int posi0 = getRealPosi(3, i1, 0);
                                        int posi1 = getRealPosi(3, i1, 1);
                                        int posi2 = getRealPosi(3, i1, 2);

                                        Content content0 = contentAt(mListContent, posi0);
                                        Content content1 = contentAt(mListContent, posi1);
                                        Content content2 = contentAt(mListContent, posi2);

                                        HomeHotEntity mEntity = new HomeHotEntity(temStyle, 1, content0, content1, content2);
                                        mData.add(mEntity);

                                    }
                                    break;
                                }
                                // Themes with no case above are handled by content type. Each type
                                // accepts its own template themes as a template row and otherwise
                                // falls back to a fixed row for that type.
                                default:
                                    //模板风格不存在的----处理
                                    switch (contentType) {
                                        case LIVEROOM:
                                            if (temStyle == 9 || temStyle == 29) {
                                                setHomestyleTemplate(temStyle, mContent);
                                            } else {
                                                setNormalNews(mContent);
                                            }
                                            break;
                                        case ACTIVITY:
                                            if (temStyle == 14 || temStyle == 15 || temStyle == 28) {
                                                setHomestyleTemplate(temStyle, mContent);
                                            } else {
                                                // Activities under other themes fall back to the -14
                                                // row rather than the plain news row.
                                                HomeHotEntity mEntity = new HomeHotEntity(-14, 1, mContent);
                                                mData.add(mEntity);
                                            }
                                            break;
                                        case VOTE:
                                            if (temStyle == 12 || temStyle == 30) {
                                                setHomestyleTemplate(temStyle, mContent);
                                            } else {
                                                setNormalNews(mContent);
                                            }
                                            break;
                                        case GALLERY:
                                            if (temStyle == 6 || temStyle == 7) {
                                                setHomestyleTemplate(temStyle, mContent);
                                            } else if (temStyle == 8) {
                                                //双图
                                                int count = getItemCount(columnStyle, mListContent.size());
                                                // Rounds up to whole rows of two, and the stride is
                                                // two. Example: count 4 gives itemCount 2, so
                                                // row 0 is items 0 and 1 and row 1 is items 2 and 3.
                                                int itemCount = count % 2 == 0 ? count / 2 : (count / 2) + 1;
                                                if (i1 < itemCount) {
                                                    int posi0 = getRealPosi(2, i1, 0);
                                                    int posi1 = getRealPosi(2, i1, 1);
                                                    Content content0 = contentAt(mListContent, posi0);
                                                    Content content1 = contentAt(mListContent, posi1);
                                                    HomeHotEntity mEntity = new HomeHotEntity(temStyle, 1, content0, content1);
                                                    mData.add(mEntity);
                                                }

                                            } else if (temStyle == 24) {
                                                setHomestyleTemplate(temStyle, mContent);
                                            } else {
                                                // Galleries under any other theme use the -160 row,
                                                // the same one setDefalCompisite gives galleries.
                                                setNormalGallery(mContent);

                                            }

                                            break;
                                        case VIDEO:
                                            if (temStyle == 5 || temStyle == 23) {
                                                setHomestyleTemplate(temStyle, mContent);
                                            } else {
                                                // Videos, specials and audio each fall back to their
                                                // own fixed row type (-279, -277 and 601) when the
                                                // theme is not one of theirs.
                                                HomeHotEntity mEntity = new HomeHotEntity(-279, 1, mContent);
                                                mData.add(mEntity);
                                            }
                                            break;
                                        case SPECIAL:
                                            if (temStyle == 10 || temStyle == 11) {
                                                setHomestyleTemplate(temStyle, mContent);
                                            } else {
                                                HomeHotEntity mEntity = new HomeHotEntity(-277, 1, mContent);
                                                mData.add(mEntity);
                                            }
                                            break;
                                        case AUDIO:
                                            if (temStyle == 33) {
                                                setHomestyleTemplate(temStyle, mContent);
                                            } else {
                                                HomeHotEntity mEntity = new HomeHotEntity(601, 1, mContent);
                                                mData.add(mEntity);
                                            }
                                            break;
                                        case Asking:
                                            // Asking items ignore the theme entirely and always
                                            // get a type 300 row.
                                            HomeHotEntity mEntity = new HomeHotEntity(300, 1, mContent);
                                            mData.add(mEntity);
                                            break;
                                        case EXPLICIKLINK:
                                            // Explicit links ignore the theme and always use the
                                            // plain type 1 news row.
                                            setNormalNews(mContent);
                                            break;
                                        default:
                                            if (temStyle == 3) {
                                                setHomestyleTemplate(temStyle, mContent);
                                            } else {
                                                setNormalNews(mContent);
                                            }
                                            break;
                                    }

                                    break;
                            }
                        }
                    }


                    break;
            }
        }

    }

    /**
     * 复合型-作为普通单图
     *
     * @param mContent
     */
    private void setDefalCompisite(Content.Type contentType, Content mContent) {
        // Single-item form shared by themes 16 and 17: galleries get the -160 gallery row, and
        // every other type gets the plain type 1 row.
        if (contentType == Content.Type.GALLERY) {
            setNormalGallery(mContent);
        } else {
            HomeHotEntity mEntity = new HomeHotEntity(1, 1, mContent);
            mData.add(mEntity);
        }
    }

    /**
     * 复合型-横滑样式
     *
     * @param contentType
     * @param mContent
     */
    private void setHOME_LINE_STYLEitem(Content.Type contentType, Content mContent) {
        // contentType is not read; every item passed here becomes a -170 row.
        HomeHotEntity mEntity = new HomeHotEntity(-170, 1, mContent);
        mData.add(mEntity);
    }

    private void setHomestyleTemplate(int temStyle, Content mContent) {
        // The theme number itself becomes the row type, unlike the fallback helpers, which use
        // fixed types.
        HomeHotEntity mEntity = new HomeHotEntity(temStyle, 1, mContent);
        mData.add(mEntity);
    }

    private void setNormalNews(Content mContent) {
        HomeHotEntity mEntity = new HomeHotEntity(1, 1, mContent);
        mData.add(mEntity);
    }

    private void setNormalGallery(Content mContent) {
        HomeHotEntity mEntity = new HomeHotEntity(-160, 1, mContent);
        mData.add(mEntity);
    }

    /**
     * Sets how many items the pair and triple layouts may span: 1 for single-flag styles and for
     * style 7, otherwise the list size. Example: six items under a single-flag style give 1, so
     * theme 19 builds only the row of items 0 to 2, and the pair paths build only their first
     * pair.
     */
    public int getItemCount(int columnStyle, int size) {
        int count = 0;
        if (StyleType.flagSingle(columnStyle)) {
            count = 1;
        } else if (columnStyle == 7) {
            count = 1;
        } else {
            count = size;
        }
        return count;
    }

    private void setLoactionMyMedia(List<Column> mColumns, Column mColumn) {
        if (mColumns == null) {
            mColumns = new ArrayList<>();
        }
        // With more than two columns, the new column is inserted at index 3. Example: three
        // columns puts it at the end, and five columns puts it ahead of the old fourth column.
        // With fewer columns it is appended.
        if (mColumns.size() > 2) {
            mColumns.add(3, mColumn);
        } else {
            mColumns.add(mColumn);
        }

    }


    @Override
    public boolean onClickBackKey() {

        // Always returns false; the back key changes nothing in this fragment.
        return false;
    }

    /**
     * Handles the more control on a title row; the row's Column is read from the tapped view's
     * tag, and a missing tag does nothing.
     */
    private class onMoreClickItem implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Column mColumn = (Column) v.getTag();
            if (mColumn == null) return;
            // Columns with otherType 21 switch the main tab by posting MainTabEvent 30 on the
            // default EventBus instead of opening a page.
            switch (mColumn.getOtherType()) {
                case 21:
                    EventBus.getDefault().post(new MainTabEvent(30));
                    break;
                default:
                    //我的订阅
                    if (mColumn.getId() == -2) {
                        if (!User.isAlreadyLogined()) {
                            startActivity(new Intent(context, UserLoginActivity2.class));

                        } else {
                            startActivity(new Intent(context, MoreSubMediaActivity.class));
                        }
                    } else {
                        // Any other column opens its more page, with the Column itself passed as
                        // the extra.
                        Intent mIntent = new Intent(getContext(), HomeColumnMoreActivity.class);
                        mIntent.putExtra(HomeColumnMoreActivity.EXTRA_COTLUMN, mColumn);
                        startActivity(mIntent);
                    }
                    break;
            }

        }
    }

    /**
     * Set on each subscribed-media tap and read back in onActivityResult, so a tap has to happen
     * before the result arrives for that result to apply.
     */
    private MediaMySubItemAdapter mediaMySubItemAdapter;
    /**
     * Request code that links MediaDetailActivity results to onActivityResult.
     */
    private static int REQUESTCODE_CONTENTDETAIL = 3;

    private class onMySubmediaItemClick implements MediaMySubItemAdapter.OnItemClickListener {

        @Override
        public void onClick(View v, int pos) {
            if (homeHotAdapter != null) {
                mediaMySubItemAdapter = homeHotAdapter.getHomeSelfMediaHolder().getListAdapter();
                if (mediaMySubItemAdapter != null) {
                    Content mContent = mediaMySubItemAdapter.getItem(pos);
                    if (mContent != null) {
                        Intent intent = new Intent(context, MediaDetailActivity.class);
                        // Sends the item's id and list position; onActivityResult later reads
                        // position and isSubscribe back to update the same item.
                        intent.putExtra("id", mContent.getId());
                        intent.putExtra("position", pos);
                        // Started from the fragment so the result is delivered to this fragment's
                        // onActivityResult.
                        HomeHotFragment.this.startActivityForResult(intent, REQUESTCODE_CONTENTDETAIL);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other requests are ignored.
        if (resultCode == Activity.RESULT_OK && REQUESTCODE_CONTENTDETAIL == requestCode) {
            if (mediaMySubItemAdapter != null) {
                // A result without the position extra updates item 0, and one without isSubscribe
                // marks that item as not subscribed.
                int pos = data.getIntExtra("position", 0);
                boolean isSubscribe = data.getBooleanExtra("isSubscribe", false);
                if (mediaMySubItemAdapter.getItem(pos) != null) {
                    // Only the subscription flag changes, then the whole subscribed-media list is
                    // redrawn.
                    mediaMySubItemAdapter.getItem(pos).setIsSubscribe(isSubscribe);
                    mediaMySubItemAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /** Item at index, or null past the end, so a short last row leaves its slots empty. */
    private Content contentAt(List<Content> list, int index) {
        return index < list.size() ? list.get(index) : null;
    }

    /**
     * Flat index of slot in row i. Example: (3, 2, 1) gives 7.
     */
    private int getRealPosi(int lineCout, int i, int slot) {
        return lineCout * i + slot;
    }

}
