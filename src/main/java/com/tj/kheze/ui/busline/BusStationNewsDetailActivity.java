/*
 * Shows the routes that pass one station, grouped by the next station in their direction of
 * travel, with a distance label on each route. initview reads the station from the intent and
 * attaches an expandable adapter, then loadData requests the station details and live route data.
 * The response gives the station name for the header and a list of route records that getListRoute
 * labels and groups; each group becomes a parent item whose children wrap its routes. Tapping a
 * route opens BusLineNewsDetailActivity for it, with this station as the one to mark.
 */
package com.tj.kheze.ui.busline;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library1.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tj.kheze.R;
import com.tj.kheze.api.BusApi;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.busline.adapter.BusStationListener;
import com.tj.kheze.ui.busline.adapter.ExpandableStationItemAdapter;
import com.tj.kheze.ui.busline.bean.LevelStation0Item;
import com.tj.kheze.ui.busline.bean.LevelStation1Item;
import com.tj.kheze.ui.busline.bean.ListStationBean;
import com.tj.kheze.ui.busline.bean.ReaLTimeRouteInfo;
import com.tj.kheze.ui.busline.bean.RouteBean;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @describe 公交运行路线查询
 */
public class BusStationNewsDetailActivity extends BaseActivityByDust  implements BusStationListener {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;
    @ViewInject(R.id.routename)
    private TextView routename;
    /**
     * Stations from the last response; the first one's name is both the header text and the
     * bus_title passed on when a route is tapped.
     */
    private List<ListStationBean> listStationBeans;
    private ExpandableStationItemAdapter mExpandableStationItemAdapter;
    /**
     * Null when the adapter is built, and set to a new list only when the grouped routes are not
     * empty.
     */
    private List<MultiItemEntity> mData;

    private ListStationBean station;

    @Override
    protected int getLayout() {
        return R.layout.activity_bus_station_news_detail;
    }

    @Override
    protected void initEventAndData() {
        initview();
        loadData();
    }

    private void initview() {
        userHeaderText.setText("站点详情");
        // loadData reads this station's ID and name, so the station extra must be present.
        station = (ListStationBean) getIntent().getSerializableExtra("station");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mExpandableStationItemAdapter = new ExpandableStationItemAdapter(this.mData,this);
        recyclerView.setAdapter(mExpandableStationItemAdapter);
    }

    private void loadData() {
        showDialogTitle("正在加载中...");
        BusApi.stopIdNameByCW0123Search(station.getStationID(), station.getStationName(), new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissDialogTitle();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialogTitle();
            }

            @Override
            public void onFinished() {
                dismissDialogTitle();
            }

            @Override
            public void onSuccess(String result) {
                try {
                        // getJSONArray throws on a missing key, so a body without listStation also
                        // skips the route part below; the exception is only printed and nothing is
                        // shown.
                        JSONArray listtation = JsonParser.filterbody(result).getJSONArray("listStation");
                        if (listtation != null && listtation.length() > 0) {
                            listStationBeans = new Gson().fromJson(listtation.toString(), new TypeToken<List<ListStationBean>>() {
                            }.getType());
                            if (listStationBeans != null && listStationBeans.size() > 0) {
                                String stationName =  listStationBeans.get(0).getStationName();
                                if (!TextUtils.isEmpty(stationName)){
                                    routename.setText(stationName);
                                }
                            }
                        }


                        JSONArray realTimeRouteInfoList = JsonParser.filterbody(result).getJSONArray("realTimeRouteInfoList");
                        if (realTimeRouteInfoList != null && realTimeRouteInfoList.length() > 0) {
                            List<ReaLTimeRouteInfo> reaLTimeRouteInfos = new Gson().fromJson(realTimeRouteInfoList.toString(), new TypeToken<List<ReaLTimeRouteInfo>>() {
                            }.getType());
                            if (reaLTimeRouteInfos != null && reaLTimeRouteInfos.size() > 0) {
                                Map<String, List<RouteBean>> mLineList = getListRoute(reaLTimeRouteInfos);
                                if (mLineList != null && mLineList.size() > 0) {
                                    mData = new ArrayList<>();
                                    Set<Map.Entry<String, List<RouteBean>>> entrySet = mLineList.entrySet();
                                    LevelStation0Item mGroup;
                                    List<RouteBean> mChild ;
                                    // Groups come out in HashMap iteration order, which does not
                                    // follow the order of the response.
                                    for (Map.Entry<String, List<RouteBean>> entry : entrySet) {
                                        String key = entry.getKey();
                                        mGroup = new LevelStation0Item();
                                        mChild = entry.getValue();
                                        // Each list built by getListRoute holds at least one
                                        // route, so every group here gets children and a count.
                                        if ( mChild != null){
                                            // The count is the number of routes heading to that
                                            // next station, for example 3 when three lines share
                                            // it.
                                            mGroup.setLineCount( mChild.size());
                                            mGroup.setLeaveOrientation(key);
                                            LevelStation1Item mItem;
                                            for (int i = 0; i < mChild.size(); i++) {
                                                RouteBean mRouteBean  = mChild.get(i);
                                                mItem = new LevelStation1Item();
                                                mItem.setmRouteBean(mRouteBean);
                                                mGroup.addSubItem(mItem);
                                            }

                                        }
                                        mData.add(mGroup);
                                    }
                                    mExpandableStationItemAdapter.setNewData(mData);
                                }
                            }
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Event(value = {R.id.userHeaderBackIcon})
    private void cancleClick(View view) {
        switch (view.getId()) {
            case R.id.userHeaderBackIcon://取消
                finish();
                break;
        }
    }


    /**
     * 把所有的公交路线按下一站分组
     */
    private Map<String, List<RouteBean>> getListRoute(List<ReaLTimeRouteInfo> list) {
        Map<String, List<RouteBean>> mLineList = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            ReaLTimeRouteInfo reaLTimeRouteInfo = list.get(i);
            String nextStation = reaLTimeRouteInfo.getNextStation();
            RouteBean route = reaLTimeRouteInfo.getRoute();
            // Only the first value of listRecentThree is read, so each record must carry at least
            // one; a value of 1 gives 即将到站, 4 gives a distance of 3 stations, -1 gives 尚未发车, and 0
            // or any other non-positive value gives 暂无数据.
            int listRecentThree = reaLTimeRouteInfo.getListRecentThree().get(0);
            if (listRecentThree > 0){
               // The pre-decrement also lowers listRecentThree itself, so the label below prints
               // the reduced count, the same as stationsAway.
               int stationsAway =  --listRecentThree;
               if (stationsAway == 0 ){
                   // The label is set on the RouteBean object itself, so the same object placed
                   // into a group carries it to the adapter.
                   route.setDistanceLabel("即将到站");
               }else {
                   route.setDistanceLabel("最近一辆车距离"+listRecentThree+"站");
               }
            }else {
                int status =  -listRecentThree;
                if (status == 1){
                    route.setDistanceLabel("尚未发车");
                }else {
                    route.setDistanceLabel("暂无数据");
                }
            }

            Log.e("TAG", "nextStation ==>" + nextStation);
            // Both branches end with one list per next station, keeping routes in response order;
            // a null nextStation is a valid HashMap key and forms its own group.
            if (mLineList.size() > 0) {
                if (mLineList.containsKey(nextStation)) {
                    mLineList.get(nextStation).add(route);
                } else {
                    List<RouteBean> levels = new ArrayList<>();
                    levels.add(route);
                    mLineList.put(nextStation, levels);
                }
            } else {
                List<RouteBean> levels = new ArrayList<>();
                levels.add(route);
                mLineList.put(nextStation, levels);
            }
        }
        return mLineList;
    }

    @Override
    public void onClickBusStationListener(RouteBean item) {
        // Taps before a station list arrives are ignored, since there is no station name to pass
        // on.
        if (listStationBeans != null && listStationBeans.size() > 0) {
            Intent intent = new Intent(this, BusLineNewsDetailActivity.class);
            // The extra keys match those BusLineNewsDetailActivity reads in initview, where
            // bus_title picks the station to mark and scroll to.
            intent.putExtra("bus", item);
            intent.putExtra("bus_title",listStationBeans.get(0).getStationName());
            startActivity(intent);
        }
    }
}
