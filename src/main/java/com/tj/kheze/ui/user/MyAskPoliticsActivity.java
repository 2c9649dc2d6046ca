/*
 * Lists the current user's own ask-politics questions by passing this activity to a
 * PagingRecyclerWrap as its PagingRecyclerInterface. The activity supplies the container view, the
 * request URL and parameters, and creates and binds rows from voList. The wrap is created and told
 * to load in initView. All rows share one view type and span one column.
 */
package com.tj.kheze.ui.user;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.tjwrap.interfaceurl.InterfaceUrlDefine;
import com.tj.kheze.tjwrap.paging.PagingRecyclerInterface;
import com.tj.kheze.tjwrap.paging.PagingRecyclerWrap;
import com.tj.kheze.tjwrap.ui.BaseActivity;
import com.tj.kheze.tjwrap.vo.CommonResultListBody;
import com.tj.kheze.ui.asking.AskPoliticsViewHolder;
import com.tj.kheze.ui.asking.vo.AskPoliticsVo;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的问政：当前用户提过的问题（listAskPoliticsByMemberId），含未审核的，最新的在前；点一条看详情。
 */
public class MyAskPoliticsActivity extends BaseActivity implements PagingRecyclerInterface {

    /**
     * The single backing list for item count and binding; getViewListData exposes this same
     * instance, not a copy.
     */
    private final List<AskPoliticsVo> voList = new ArrayList<>();
    private PagingRecyclerWrap pagingRecyclerWrap;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_ask_politics;
    }

    @Override
    protected String getViewTitle() {
        return "我的问政";
    }

    @Override
    protected void initView() {
        pagingRecyclerWrap = new PagingRecyclerWrap(context, this);
        pagingRecyclerWrap.reloadListData();
    }

    @Override
    protected void addListener() {
    }

    @Override
    public ViewGroup getContainerView() {
        return (ViewGroup) findViewById(R.id.container_view);
    }

    @Override
    public String getRequestServerUrl() {
        return InterfaceUrlDefine.GET_MY_ASK_POLITICS_LIST;
    }

    @Override
    public HashMap<String, String> getRequestBodyMap() {
        HashMap<String, String> map = new HashMap<>();
        // Both parameters are read on each call, so the request reflects the user and node at that
        // moment.
        map.put("memberId", String.valueOf(User.getInstance().getUserId()));
        map.put("nodeCode", ConfigKeep.getNodeCode());
        return map;
    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return voList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.item_ask_politics_list_layout, parent, false);
        return new AskPoliticsViewHolder(view);
    }

    /**
     * Every holder comes from onCreateViewHolder, which only ever builds an AskPoliticsViewHolder,
     * so this cast holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AskPoliticsViewHolder) holder).onBindViewHolder(context, voList.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored, so a partial update rebinds the whole row.
        onBindViewHolder(holder, position);
    }

    @Override
    public int getItemSpanCount() {
        // One span per item, and per type below, keeps the list to one column whatever grid the
        // wrap uses.
        return 1;
    }

    @Override
    public int getItemSpanCountFormItemType(int itemViewType) {
        return 1;
    }

    @Override
    public void updateListData(CommonResultListBody body) {
    }

    @Override
    public boolean isNeedHeadData() {
        // No head data is requested, so there is no header section above the rows.
        return false;
    }

    @Override
    public void updateHeadData(CommonResultListBody body) {
    }

    @Override
    public void notifyLoadListEnd() {
    }
}
