/*
 * Searches places in a fixed city by the keyword passed in the intent and shows them page by page
 * in a list with pull-to-refresh and load-more, while a location service records the user's
 * position for the detail screen opened on item tap. Each request is started by requestData, and
 * the Baidu search answers asynchronously in busPoiSearchResultListener. That listener reads the
 * shared isRefreshOrMore flag and the page object, so each trigger must set them before calling
 * requestData. After a failed load-more, loadedMorePages is used to put the page number back to
 * the last page that loaded.
 */
package com.tj.kheze.ui.busline;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.chad.library1.adapter.base.BaseQuickAdapter;
import com.tj.kheze.R;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.busline.adapter.DetionationListAdapter;
import com.tj.kheze.ui.busline.adapter.POIResultRvAdapter;
import com.tj.kheze.ui.busline.bean.POIResultBean;
import com.tj.kheze.ui.rentbike.service.MyLocationService;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 公交目的地搜索结果选择
 */
public class BusLineDesSearchActivity extends BaseActivityByDust {

    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.srl_refresh)
    private SwipeRefreshLayout srlRefresh;

    /**
     * Adapter that actually backs the list; the search listener fills it through setData.
     */
    private POIResultRvAdapter mPOIResultRvAdapter;

    private DetionationListAdapter adapter;
    private BusLineSearch busLineSearch;
    /**
     * Search instance shared by every paged request; its results all arrive at
     * busPoiSearchResultListener.
     */
    private PoiSearch mPoiSearch;
    private PoiNearbySearchOption nearbySearchOption;
    private String keyword = "";
    private String city = "张家港市";
    /**
     * Stays null until the first valid location fix arrives, so an item tapped before then passes
     * null to the detail screen.
     */
    private LatLng currentLatLng;


    /**
     * Page cursor sent as pageNum; refresh resets it to the first page and load-more advances it
     * before the request is sent.
     */
    private Page page = new Page();
    private MyLocationService locationService = null;
    double latitude = 0;
    double longitude = 0;
    /**
     * True for the first load and pull-to-refresh, false for load-more; the async result handler
     * uses it to choose between replacing or appending data and between two kinds of error
     * recovery.
     */
    private boolean isRefreshOrMore = true;
    /**
     * Number of load-more pages that arrived since the first page, so a failed load-more can put
     * the page back where it was.
     */
    private int loadedMorePages = 0;


    /**
     * Takes any fix that is not a server error, stores it as currentLatLng and stops the service;
     * because city was just given a non-empty value, the emptiness check passes and location stops
     * after the first usable fix.
     */
    private  BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //BDLocation是定位请求返回的结果,BDAbstractLocationListener是监听接口
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                city = "张家港市";
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                currentLatLng = new LatLng(latitude,longitude);
                if (!TextUtils.isEmpty(city)) {
                    locationService.stop();//拿到地址停止定位
                }
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_bus_line_des_search;
    }

    @Override
    protected void initEventAndData() {

        initview();
        // The first page must be set before requestData, because the request reads its page
        // number.
        page.setFirstPage();
        requestData();
    }

    private void initview() {
        userHeaderText.setText("选择终点");

        keyword = getIntent().getStringExtra("keyword");

        // Starts with no data; rows only appear once the first search result arrives.
        mPOIResultRvAdapter = new POIResultRvAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mPOIResultRvAdapter);

        locationService = new MyLocationService(getContext());
        //注册监听
        locationService.registerListener(mListener);
        // Location runs alongside the first search, which does not wait for it, because the city
        // is fixed.
        locationService.start();

        adapter = new DetionationListAdapter();

        mPoiSearch = PoiSearch.newInstance();
        // Must be registered before initEventAndData calls requestData, or the first result would
        // have no listener.
        mPoiSearch.setOnGetPoiSearchResultListener(busPoiSearchResultListener);

        busLineSearch = BusLineSearch.newInstance();
        busLineSearch.setOnGetBusLineSearchResultListener(new OnGetBusLineSearchResultListener() {
            @Override
            public void onGetBusLineResult(BusLineResult busLineResult) {

            }
        });

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshOrMore = true;
                page.setFirstPage();
                // Refresh starts a new paging run, so the count used for rollback starts again at
                // zero.
                loadedMorePages = 0;
                requestData();
            }
        });

        mPOIResultRvAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefreshOrMore = false;
                // The page moves forward before the request; if the request fails, the result
                // listener undoes this move.
                page.nextPage();
                requestData();
            }
        }, recyclerView);

        mPOIResultRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because this adapter is only filled with POIResultBean lists by
                // setData.
                POIResultBean poiResultBean = (POIResultBean) adapter.getData().get(position);
                if (poiResultBean != null) {
                    POIDetailActivity.newInstance(BusLineDesSearchActivity.this, currentLatLng, poiResultBean);
                }
            }
        });
    }

    @Event(R.id.cancleTextView)
    private void cancleClick(View view) {
        finish();
    }



    private void requestData() {
        if (isRefreshOrMore){
            // During a refresh, load-more is switched off so a scroll cannot start a second
            // request at the same time; the result listener switches it back on whether the search
            // succeeds or fails.
            mPOIResultRvAdapter.setEnableLoadMore(false);
        }
        // Only the city, keyword and page number are sent; the page size used by setData comes
        // from Page, not from this request.
        mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city(city)
                .keyword(keyword)
                .pageNum(page.getPageNo()));
    }

    OnGetPoiSearchResultListener busPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // Each PoiInfo is copied into a POIResultBean with its name, address, city, uid and
            // location, and then either replaces or extends the list.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                List<POIResultBean> poiResultList = new ArrayList<>();
                for (int i = 0; i < result.getAllPoi().size(); ++i) {
                    POIResultBean poiResultBean = new POIResultBean();

                    PoiInfo poiInfo = result.getAllPoi().get(i);
                    poiResultBean.setAddress(poiInfo.address);
                    poiResultBean.setCity(poiInfo.city);
                    poiResultBean.setName(poiInfo.name);
                    poiResultBean.setUid(poiInfo.uid);
                    poiResultBean.setLatLng(poiInfo.location);
                    poiResultList.add(poiResultBean);
                }
                setData(isRefreshOrMore,poiResultList);

                if (isRefreshOrMore) {
                    mPOIResultRvAdapter.setEnableLoadMore(true);
                    srlRefresh.setRefreshing(false);
                } else {
                    // Counts only load-more pages that succeeded, which is exactly how many steps
                    // the rollback below replays.
                    loadedMorePages++;
                }
            } else {
                //处理没有结果或没有更多结果的场景
                if (isRefreshOrMore){
                    mPOIResultRvAdapter.setEnableLoadMore(true);
                    srlRefresh.setRefreshing(false);
                }else {
                    // Rolls the page back to the last page that loaded: for example, after two
                    // good load-more pages the count is 2, the failed third request had moved the
                    // page three steps past the first, and this resets it to the first page and
                    // moves forward twice.
                    page.setFirstPage();
                    for (int i = 0; i < loadedMorePages; i++) {
                        page.nextPage();
                    }
                    // Lets the adapter show its retry state; calling load-more again asks for the
                    // same page that just failed.
                    mPOIResultRvAdapter.loadMoreFail();
                }
                // One message for both an error and an empty result, because any response other
                // than NO_ERROR lands in this branch.
                Toast.makeText(getApplication(), "搜索不到你需要的信息！",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            // Only reached by a detail search on mPoiSearch; the paged search here never starts
            // one.
            if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(getApplication(), "抱歉，未找到结果", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(getApplication(), poiDetailResult.getName() + ": "
                                + poiDetailResult.getAddress(), Toast.LENGTH_LONG)
                        .show();
            }
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult result) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the search objects and stops location so their callbacks stop after the
        // activity is gone.
        if (mPoiSearch!=null){
            mPoiSearch.destroy();
        }
        if (locationService != null) {
            locationService.stop();
        }
        if (busLineSearch != null) {
            busLineSearch.destroy();
        }
    }




    /**
     * 发起nearbyGPS检索(周边)
     */
    private void getPoiResult(LatLng latLng) {
        if (latLng!=null) {
            PoiSearch mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiResult poiResult) {
                    if (poiResult.error == SearchResult.ERRORNO.NO_ERROR && poiResult != null) {
                        if (poiResult.getAllPoi().size() > 0) {
                            PoiInfo mInfo;
                            for (int i = 0; i<poiResult.getAllPoi().size();i++){
                                mInfo = poiResult.getAllPoi().get(i);
                                if (mInfo.type == PoiInfo.POITYPE.BUS_LINE || mInfo.type == PoiInfo.POITYPE.SUBWAY_LINE) {
                                    //搜索该公交线路
                                    BusLineSearchOption option = new BusLineSearchOption();
                                    option.city(city).uid(mInfo.uid);
                                    busLineSearch.searchBusLine(option);
                                }
                            }
                        }

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context , "检索失败" , Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailSearchResult result) {

                }

                @Override
                public void onGetPoiIndoorResult(PoiIndoorResult result) {

                }
            });
            mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword(keyword).location(latLng).radius(2000));
        }
    }

    private void setData(boolean isRefresh, List data) {
        // A null list counts as zero items, so it is treated the same as an empty page.
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // On refresh the list is replaced even when it is empty, which clears rows from any
            // earlier search.
            mPOIResultRvAdapter.setNewData(data);//更新数据
        } else {
            if (size > 0) {
                mPOIResultRvAdapter.addData(data);
            }
        }
        // A page shorter than the page size ends paging. For example, if the page size were 10 and
        // 7 items came back, loadMoreEnd is called; passing isRefresh hides the no-more-data
        // footer only when the short page is the first one.
        if (size < page.getPageSize()) {
            //第一页如果不够一页就不显示没有更多数据布局
            mPOIResultRvAdapter.loadMoreEnd(isRefresh);
        } else {
            mPOIResultRvAdapter.loadMoreComplete();
        }
    }
}
