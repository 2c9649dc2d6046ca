/*
 * Shows public-transit plans from the current location to a chosen place. newInstance packs the
 * place bean and the start LatLng into a nested Bundle, and initEventAndData unpacks them, builds
 * start and end PlanNodes and sends one transit search through RoutePlanSearch. The search
 * listener turns each returned route line into a level-0 entry. Its lineName joins the vehicle
 * titles with " 换乘 ", and its level-1 children describe each step. The two-level list is then
 * handed to ExpandableItemAdapter. A loading layout covers the screen from the search until the
 * result arrives, and onDestroy releases the search object.
 */
package com.tj.kheze.ui.busline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.chad.library1.adapter.base.entity.MultiItemEntity;
import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.busline.adapter.ExpandableItemAdapter;
import com.tj.kheze.ui.busline.bean.Level0Item;
import com.tj.kheze.ui.busline.bean.Level1Item;
import com.tj.kheze.ui.busline.bean.POIDetailLevel0Bean;
import com.tj.kheze.ui.busline.bean.POIDetailLevel1Bean;
import com.tj.kheze.ui.busline.bean.POIResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * getLayout supplies the content layout, and initEventAndData does all view lookup, intent reading
 * and the route search.
 */
public class POIDetailActivity extends BaseActivityByDust {

    private ImageView userHeaderBackIcon;
    private TextView userHeaderText;
    private RelativeLayout loading_layout;
    /**
     * Set only when both the place bean and the start LatLng are present in the intent; otherwise
     * they stay null when handed to the plan option.
     */
    private PlanNode stNode, enNode;
    /**
     * newInstance writes under these keys and initEventAndData reads under them, so the two must
     * stay identical.
     */
    private static final String BUNDLE_POI_RESULT_BEAN = "bundle_poi_result_bean";
    private static final String BUNDLE_CURRENT_LATLNG = "bundle_current_latlng";
    private static final String EXTRA_BUNDLE = "extra_bundle";
    private POIResultBean mPOIResultBean;
    private TextView tv_end;
    private RecyclerView rvList;
    private List<MultiItemEntity> mData;
    /**
     * Appended to by the transit result handler and never cleared; mData is rebuilt from its whole
     * contents.
     */
    private List<POIDetailLevel0Bean> mLevel0List = new ArrayList<>();
    private ExpandableItemAdapter mExpandableItemAdapter;
    private LatLng stLatLng;
    private RoutePlanSearch mRoutePlanSearch;

    /**
     * Both Parcelables go into an inner Bundle stored under EXTRA_BUNDLE, so the reader must call
     * getBundleExtra(EXTRA_BUNDLE) rather than reading the extras directly.
     */
    public static void newInstance(Activity context, LatLng latLng, POIResultBean pOIResultBean) {
        Intent intent = new Intent(context, POIDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_POI_RESULT_BEAN, pOIResultBean);
        bundle.putParcelable(BUNDLE_CURRENT_LATLNG, latLng);
        intent.putExtra(EXTRA_BUNDLE, bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initEventAndData() {
        userHeaderText = (TextView) findViewById(R.id.userHeaderText);
        loading_layout = (RelativeLayout) findViewById(R.id.loading_layout);
        tv_end = (TextView) findViewById(R.id.tv_end);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        userHeaderBackIcon = (ImageView) findViewById(R.id.userHeaderBackIcon);
        userHeaderText.setText("换乘方案");
        userHeaderBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                POIDetailActivity.this.finish();
            }
        });

        // The adapter is created before any route data exists; rows only appear once the search
        // callback calls setNewData.
        mExpandableItemAdapter = new ExpandableItemAdapter(mData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(mExpandableItemAdapter);

        mExpandableItemAdapter.expand(0);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
            mPOIResultBean = bundle.getParcelable(BUNDLE_POI_RESULT_BEAN);
            tv_end.setText(mPOIResultBean.getName());
            stLatLng = bundle.getParcelable(BUNDLE_CURRENT_LATLNG);
            // Nodes are built only when both ends are known, since PlanNode.withLocation needs a
            // coordinate for each.
            if (mPOIResultBean != null && stLatLng != null) {
                LatLng enLatLng = mPOIResultBean.getLatLng(); // 目标地
                stNode = PlanNode.withLocation(stLatLng);
                enNode = PlanNode.withLocation(enLatLng);
            }
        }
        // The listener is registered below before transitSearch is called, so the callback is in
        // place when the asynchronous result comes back.
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        // Stays visible until onGetTransitRouteResult hides it.
        loading_layout.setVisibility(View.VISIBLE);
        TransitRoutePlanOption tOption = new TransitRoutePlanOption();
        tOption.from(stNode);
        // The transit search is limited to a fixed city name.
        tOption.city("张家港市");
        tOption.to(enNode);
        // Only a transit search is issued, so only onGetTransitRouteResult does work; the other
        // callbacks exist because the interface requires them.
        mRoutePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
                // Hidden before any early return, so the loading layout goes away on null, error
                // and success alike.
                loading_layout.setVisibility(View.GONE);
                // The toast covers null and every error code, including the ambiguous-address case
                // handled next.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(POIDetailActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
                if (result == null) {
                    return;
                }
                // On an ambiguous start or end point the method returns after the toast and leaves
                // the list unchanged.
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点模糊
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (result.getRouteLines().size() > 0) {
                        for (int i = 0; i < result.getRouteLines().size(); i++) {
                            POIDetailLevel0Bean mPOIDetailLevel0Bean = new POIDetailLevel0Bean();
                            TransitRouteLine line = result.getRouteLines().get(i);
                            //路线距离（公里）
                            int distance = line.getDistance() / 1000;
                            Log.e("TAG", distance + "km");
                            mPOIDetailLevel0Bean.setDistance(distance);
                            List<TransitRouteLine.TransitStep> transitSteps = line.getAllStep();
                            StringBuilder stringBuilder = new StringBuilder();
                            List<POIDetailLevel1Bean> mLevel1List = new ArrayList<>();
                            // Counts steps that carry a vehicle so far, so the separator is placed
                            // only before the second and later vehicles: titles A and B give "A 换乘
                            // B", while walking steps add nothing.
                            int flag = 0;
                            for (int i1 = 0; i1 < transitSteps.size(); i1++) {
                                POIDetailLevel1Bean mPOIDetailLevel1Bean = new POIDetailLevel1Bean();
                                TransitRouteLine.TransitStep transitStep = transitSteps.get(i1);
                                // A null step is skipped and gets no child row.
                                if (transitStep == null) {
                                    continue;
                                }
                                VehicleInfo vehicleInfo = transitStep.getVehicleInfo();
                                if (vehicleInfo != null) {
                                    flag++;
                                    String title = vehicleInfo.getTitle();
                                    Log.e("TAG", "i  " + i + "==>i1  " + i1 + "==>" + title + "==>title");
                                    if (flag > 1) {
                                        stringBuilder.append(" 换乘 ");
                                    }
                                    stringBuilder.append(title);
                                    Log.e("TAG", "==>" + stringBuilder.toString());
                                    // The whole builder is written each time, so after the loop
                                    // lineName holds the full joined text; a line with no vehicle
                                    // steps never gets a lineName.
                                    mPOIDetailLevel0Bean.setLineName(stringBuilder.toString());
                                }
                                TransitRouteLine.TransitStep.TransitRouteStepType transitRouteStepType = transitStep.getStepType();
                                // Type codes are 0 bus, 1 subway and 2 walking; any other step
                                // type leaves the bean's default type.
                                if (transitRouteStepType == TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE) {
                                    mPOIDetailLevel1Bean.setType(0);//公交
                                } else if (transitRouteStepType == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY) {
                                    mPOIDetailLevel1Bean.setType(1);//地铁
                                } else if (transitRouteStepType == TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING) {
                                    mPOIDetailLevel1Bean.setType(2);//步行
                                }
                                String instructions = transitStep.getInstructions();
                                mPOIDetailLevel1Bean.setLineInfo(instructions);
                                Log.e("TAG", "i  " + i + "==>i1  " + i1 + "==>" + instructions + "==>instructions");
                                // Every non-null step gets a child row, walking steps included, in
                                // the order the route lists them.
                                mLevel1List.add(mPOIDetailLevel1Bean);
                            }
                            mPOIDetailLevel0Bean.setmLevel1List(mLevel1List);
                            mLevel0List.add(mPOIDetailLevel0Bean);
                        }
                        //此处进行数据初始化
                        mData = new ArrayList<>();
                        if (mLevel0List != null && mLevel0List.size() > 0) {
                            for (int i = 0; i < mLevel0List.size(); i++) {
                                POIDetailLevel0Bean level0Bean = mLevel0List.get(i);
                                Level0Item level0Item = new Level0Item();
                                level0Item.setmPOIDetailLevel0Bean(level0Bean);
                                List<POIDetailLevel1Bean> level1List = level0Bean.getmLevel1List();
                                // A route with no step children is still added, as a header with
                                // no sub-items.
                                if (level1List != null && level1List.size() > 0) {
                                    for (int j = 0; j < level1List.size(); j++) {
                                        POIDetailLevel1Bean level1Bean = level1List.get(j);
                                        Level1Item item = new Level1Item();
                                        item.setmPOIDetailLevel1Bean(level1Bean);
                                        level0Item.addSubItem(item);
                                    }
                                }
                                mData.add(level0Item);
                            }
                        }
                        // Only reached when the result has at least one route line; it replaces
                        // the adapter's data wholesale.
                        mExpandableItemAdapter.setNewData(mData);
                    }
                }
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });
        // Returns at once; the plans arrive later through the listener above.
        mRoutePlanSearch.transitSearch(tOption);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed only when the screen goes, so the plans can still arrive after transitSearch.
        if (mRoutePlanSearch != null) {
            mRoutePlanSearch.destroy();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_poi_detail;
    }
}
