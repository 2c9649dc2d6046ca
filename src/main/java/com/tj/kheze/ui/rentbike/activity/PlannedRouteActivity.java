/*
 * Plans and draws a walking route from the device to a point passed in by the caller. onCreate
 * starts location, reads "endLat", "endLng" and "rentName" from the intent, and prepares the map
 * and a RoutePlanSearch that reports back to this activity. The first usable fix calls
 * plannedRoute, which stops location and issues a walking search. onGetWalkingRouteResult then
 * draws the first returned line and zooms to it, or shows a toast or dialog on errors. MapView
 * lifecycle calls are forwarded from the activity's own.
 */
package com.tj.kheze.ui.rentbike.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseActivity;
import com.tj.kheze.ui.rentbike.service.MyLocationService;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_planned_route)
public class PlannedRouteActivity extends BaseActivity implements OnGetRoutePlanResultListener {

    @ViewInject(R.id.title)
    private TextView titleView;
    private MyLocationService locationService;

    // 浏览路线节点相关
    RouteLine route = null;
    /**
     * Holds the overlay of the most recently drawn route.
     */
    OverlayManager routeOverlay = null;

    MapView mMapView = null;    // 地图视图
    BaiduMap mBaidumap = null;
    // 搜索相关
    RoutePlanSearch mSearch = null;    // 搜索模块，也可去掉地图模块独立使用

    /**
     * Destination read from the intent; a missing extra reads as 0.
     */
    private double  endLat;
    private double  endLng;

    boolean useDefaultIcon = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locationService = new MyLocationService(this);  //only one attribute - context;
        locationService.registerListener(mListener);
        locationService.start();

        Intent intent = getIntent();
        // Both destination values must be set before the first location fix reaches plannedRoute.
        endLat = intent.getDoubleExtra("endLat",0);
        endLng = intent.getDoubleExtra("endLng",0);
        // titleView carries an xUtils ViewInject annotation rather than being looked up with
        // findViewById.
        titleView.setText(intent.getStringExtra("rentName"));


        // 地图初始化
        mMapView = findViewById(R.id.planned_map);
        mMapView.showZoomControls(false);
        // This BaiduMap is what the route overlay draws on and what onDestroy turns the
        // my-location layer off for.
        mBaidumap = mMapView.getMap();

        // 初始化搜索模块，注册搜索事件监听
        mSearch = RoutePlanSearch.newInstance();
        // Results of searches issued through mSearch come back through this activity's
        // onGet…Result methods.
        mSearch.setOnGetRoutePlanResultListener(this);


    }

    @Event(value = {R.id.back})
    private void OnclickBack(View view) {
        finish();
    }

    // 根据自身定位的位置，和接受的经纬度，请求搜索路径 plannedRoute，搜索的是步行路径，当然这个根据自身需要
    public void plannedRoute(double myLat,double myLng) {
        // Location is stopped here and never restarted in this activity, so later fixes start no
        // further searches.
        locationService.stop();
        // A zero in either coordinate counts as no fix: no search is made, and with location
        // stopped there is no retry.
        if (myLat != 0 && myLng != 0){
            LatLng currentPoint_S = new LatLng(myLat,myLng);   //当前点
            LatLng enCurrentPoint_E = new LatLng(endLat,endLng);    //终止点

            PlanNode stNode = PlanNode.withLocation(currentPoint_S);
            PlanNode enNode = PlanNode.withLocation(enCurrentPoint_E);
            // The search is asynchronous; the route arrives later in onGetWalkingRouteResult.
            mSearch.walkingSearch((new WalkingRoutePlanOption())
                    .from(stNode).to(enNode));

        }

    }

    // 定位监听
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener(){
        // On a server error plannedRoute is not called, so location is left running.
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if(bdLocation != null) {
                //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
                //以下只列举部分获取经纬度相关（常用）的结果信息
                //更多结果信息获取说明，请参照类参考中BDLocation类中的说明
                //服务端定位失败时不处理
                if(bdLocation.getLocType() == BDLocation.TypeServerError){
                } else {
                    //获取纬度信息
                    double latitude = bdLocation.getLatitude();
                    //获取经度信息
                    double longitude = bdLocation.getLongitude();
                    plannedRoute(latitude,longitude);
                }
            }
        }
    };

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁百度搜索服务
        if (mSearch != null) {
            mSearch.destroy();
        }
        // 取消监听，关闭定位服务
        mBaidumap.setMyLocationEnabled(false);
        locationService.stop();
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
        mMapView.onDestroy();
    }


    /**
     * Only walking searches are issued here, so the driving, transit, mass-transit, biking and
     * indoor callbacks do nothing.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

    }

    // 搜索结果展示为步行路径
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // A null result shows the toast and returns. Any other error also shows the toast but
        // carries on to the checks below.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            if (result == null) {
                return;
            }
        }
        // An ambiguous address therefore shows both the toast and this dialog before returning.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有歧义，提示重新设置
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("检索地址有歧义，请重新设置。\n可通过getSuggestAddrInfo()接口获得建议查询信息");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return;
        }
        // The first returned line is drawn; when no line comes back nothing is drawn.
        if (result.getRouteLines() != null && result.getRouteLines().size() >= 1) {
            route = result.getRouteLines().get(0);
            // The overlay also becomes the map's marker-click listener, so marker taps on the
            // route reach it.
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaidumap);
            mBaidumap.setOnMarkerClickListener(overlay);
            routeOverlay = overlay;
            // The cast holds because the result comes from a walking search.
            overlay.setData((WalkingRouteLine) result.getRouteLines().get(0));
            overlay.addToMap();
            // Fits the map view to the bounds of the drawn route.
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }
}
