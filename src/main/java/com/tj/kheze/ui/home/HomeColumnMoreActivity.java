/*
 * Lists paged content for one Column, passed in the intent under EXTRA_COTLUMN, in a RecyclerView
 * driven by HomeHotAdapter. mData is one list shared by the adapter, the RefreshCallbackHellper
 * and the set* builders. requestData fetches a page, turns each Content into a HomeHotEntity with
 * an item-type code, appends it to mData and hands mData back to the adapter. Pull-to-refresh
 * clears mData and resets page before fetching, and load-more advances page first. On the first
 * page, a single entry holding all top contents is put at the front.
 */
package com.tj.kheze.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library1.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Column;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Page;
import com.tj.kheze.hepler.RefreshCallbackHellper;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.home.adapter.HomeHotAdapter;
import com.tj.kheze.ui.home.entity.HomeHotEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class HomeColumnMoreActivity extends BaseActivityByDust {

    /**
     * Intent extra key; its value must be a Serializable Column.
     */
    public static final String EXTRA_COTLUMN = "column";
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout mRefreshLayout;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.loading_layout)
    private RelativeLayout progressBarMiddle;
    @ViewInject(R.id.layout_no_data)
    private LinearLayout layout_no_data;

    private HomeHotAdapter homeHotAdapter;
    /**
     * Created once in the constructor so the same instance can go to the adapter and the callback
     * helper; the code adds to and clears it instead of replacing it.
     */
    private List<HomeHotEntity> mData;
    private Column column;
    /**
     * Page cursor shared with the callback helper: refresh and the empty-view click reset it, and
     * load-more advances it.
     */
    private Page page=new Page();

    public HomeColumnMoreActivity(){
        this.mData=new ArrayList<>();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_home_column_more;
    }

    @Override
    protected void initEventAndData() {
        mRecyclerView.setHasFixedSize(false);
        homeHotAdapter = new HomeHotAdapter(mData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(homeHotAdapter);
        column= (Column) getIntent().getSerializableExtra(EXTRA_COTLUMN);
        // Without a Column extra the title is left as it is.
        if(column!=null){
            title.setText(column.getName());
        }
        requestData();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Old rows are cleared and shown as gone before the request; resetting page makes
                // onRefreshSuccess take the first-page branch, which puts the top entry back.
                if (mData != null)
                    mData.clear();
                homeHotAdapter.notifyDataSetChanged();
                page.setFirstPage();
                requestData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Results of the next page are appended after the existing rows in mData.
                page.nextPage();
                requestData();
            }
        });

        //item点击回调
        homeHotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // After setNewData the adapter's data is mData, so position indexes straight into
                // the entities, and the chosen entity's Content is opened through OpenHandler.
                List<HomeHotEntity> result=adapter.getData();
                if(result!=null){
                    HomeHotEntity homeHotEntity=result.get(position);
                    if(homeHotEntity!=null){
                        Content content=homeHotEntity.getmContent();
                        OpenHandler.openContent(HomeColumnMoreActivity.this,content);
                    }
                }
            }
        });



    }

    private void requestData(){

        // Passing mData and page lets the helper work on the same list and cursor that the
        // overrides below update.
        Api.getColumnHomePageData(column.getId(),page, new RefreshCallbackHellper(mRefreshLayout, mRecyclerView, layout_no_data, mData, page) {
            @Override
            public void onRefreshSuccess(String result) {
                progressBarMiddle.setVisibility(View.GONE);
                List<Content> contentForTop = JsonParser.getColumnHomePageDataForTop(result);
                //列表数据
                List<Content> contentList= JsonParser.getColumnHomePageData(result);
                //第一页
                if(page.isFirstPage()){
                   mRefreshLayout.setNoMoreData(false);
                   setDateTopNewsList(contentForTop);
                   if(contentList!=null&&contentList.size()!=0){
                      setDateNewsList(contentList);
                   }
                }else{
                    if (contentList != null && contentList.size() != 0) {
                        setDateNewsList(contentList);
                    }else{
                        // On later pages a missing or empty list marks the end of the data; page
                        // has already been advanced by the load-more listener.
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }

                // Gives the same mData instance back to the adapter so the appended rows are
                // shown.
                homeHotAdapter.setNewData(mData);

            }

            @Override
            public void onEmptyViewClick(View v) {
                // Retrying from the empty view starts again at the first page and shows the middle
                // loading layout until the response comes.
                page.setFirstPage();
                progressBarMiddle.setVisibility(View.VISIBLE);
                requestData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressBarMiddle.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 顶部返回按钮
     *
     * @param view
     */
    @Event(R.id.ib_back)
    private void onClickBack(View view) {
        finish();
    }


    /**
     * Maps each Content type to an item-type code: GALLERY gives -160 through setNormalGallery,
     * Asking gives an entity built with 300 and 300, and every other type gives normal news type
     * 1. For example, a list of VIDEO, GALLERY, Asking appends entities of types 1, -160 and 300,
     * in that order.
     */
    private void setDateNewsList(List<Content> contentList) {
        if (contentList != null && contentList.size() > 0) {
            for (int i = 0; i < contentList.size(); i++) {
                Content obj = contentList.get(i);
                Content.Type type=obj.getType();
                switch (type){

                    case ACTIVITY:
                        setNormalNews(obj);
                        break;
                    case VOTE:
                        setNormalNews(obj);
                        break;
                    case LIVEROOM:
                        setNormalNews(obj);
                        break;
                    case GALLERY:
                        setNormalGallery(obj);
                        break;
                    case SPECIAL:
                        setNormalNews(obj);
                        break;
                    case Asking:
                        mData.add(new HomeHotEntity(300, 300, obj));
                        break;
                    case VIDEO:
                        setNormalNews(obj);
                        break;
                    case EXPLICIKLINK:
                        setNormalNews(obj);
                        break;
                    case AUDIO:
                        setNormalNews(obj);
                        break;
                    default:
                        setNormalNews(obj);
                        break;
                }
            }
        }

    }

    /**
     * Wraps the whole top list into one entity of type -1. When mData already has rows it is
     * inserted at index 0 so it stays above them; a null or empty list adds nothing.
     */
    private void setDateTopNewsList(List<Content> contentList) {
        if(contentList!=null){
            if(contentList!=null&&contentList.size()>0){
                HomeHotEntity homeHotNews = new HomeHotEntity(-1, 1, contentList);
                if(mData!=null&&mData.size()>0){
                    mData.add(0, homeHotNews);
                }else{
                    mData.add( homeHotNews);
                }
            }
        }


    }

    /**
     * 设置首页样式模板
     */
    private void setHomestyleTemplate(int itemType,Content easyNews) {
        HomeHotEntity liveNews = new HomeHotEntity(itemType, 1, easyNews);
        mData.add(liveNews);
    }

    /**
     * 设置普通新闻
     */
    private void setNormalNews(Content easyNews) {
        // Item type 1 is the one the adapter receives for every content type without its own case
        // in setDateNewsList.
        HomeHotEntity homeHotNews = new HomeHotEntity(1, 1, easyNews);
        mData.add(homeHotNews);
    }

    /**
     * 设置图集
     *
     * @param easyNews
     */
    private void setNormalGallery(Content easyNews) {
        // Item type -160 marks gallery content for the adapter.
        HomeHotEntity homeHotNews = new HomeHotEntity(-160, 1, easyNews);
        mData.add(homeHotNews);
    }
}
