/*
 * Builds a list of the nearest rental points to the device. Each onStart creates and starts a
 * location service, and its first usable fix reaches nearBikeDitance. That method stops location,
 * picks the current point (or a default when a coordinate is zero) and measures the distance to
 * every point in the "pointList" extra. It then sorts them by distance and hands the first
 * pointSize entries to the adapter. bdList is shared state: once filled, later fixes leave the
 * list as it is.
 */
package com.tj.kheze.ui.rentbike.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.tj.kheze.R;
import com.tj.kheze.bean.BikePoint;
import com.tj.kheze.ui.base.BaseActivity;
import com.tj.kheze.ui.rentbike.adapter.NearDistanceListAdapter;
import com.tj.kheze.ui.rentbike.bean.BikeDistance;
import com.tj.kheze.ui.rentbike.service.MyLocationService;
import com.tj.kheze.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 *
 * 根据所有租车点的位置，计算到当前位置的距离，按距离由近到远排序。
 *
 *
 * */

public class NearDistanceListActivity extends BaseActivity {

    //RecylerView add
    private RecyclerView rvNearDistance;
    private LinearLayoutManager mLinearLayoutManager;
    private NearDistanceListAdapter mNearDistanceListAdapter;
    private TextView titleView;

    /**
     * The point distances are measured from, set once per list build.
     */
    private double currentLat;
    private double currentLng;


    private ImageView back;

    /**
     * Replaced with a new instance on every onStart and stopped again in onStop.
     */
    private MyLocationService locationService;

    /**
     * Caps how many of the nearest points are listed; with 3 points all 3 show, with 8 only the
     * nearest 5.
     */
    private int pointSize = 5;
    /**
     * Filled once by nearBikeDitance; being non-empty is what makes later calls return early.
     */
    private ArrayList<BikeDistance> bdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_distance_list);
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.title);
        titleView.setText("最近租车点");
        //RecylerView Attch
        rvNearDistance = findViewById(R.id.rv_near_distance);
        //数据展示
        mLinearLayoutManager = new LinearLayoutManager(this);
        mNearDistanceListAdapter = new NearDistanceListAdapter(this);
        rvNearDistance.setAdapter(mNearDistanceListAdapter);
        rvNearDistance.setLayoutManager(mLinearLayoutManager);
        rvNearDistance.setHasFixedSize(true);
        rvNearDistance.addItemDecoration(new DividerItemDecoration(this, 1));


        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Null results and server errors are dropped, so no list is built from them; every other
     * location type goes on to nearBikeDitance, where zero coordinates fall back to the default.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener(){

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

                    nearBikeDitance(latitude,longitude);
                }
            }
        }

    };


    /**
     * 列出最近几个租车点的信息
     */
    private  void  nearBikeDitance(double _currentLat,double _currentLng) {

        // Stopping first means one fix yields at most one list build per started service.
        locationService.stop();
        // onStart locates again (e.g. back from a route): the list is already shown.
        if (!bdList.isEmpty()) return;
        // A zero in either coordinate is treated as having no fix.
        if (_currentLat != 0 && _currentLng != 0){
            locationService.stop();
            currentLat = _currentLat;
            currentLng = _currentLng;
        }else{
            currentLat = 32.018588; //若无法获取当前定位信息，使用默认位置
            currentLng = 120.283997;
        }

        // Callers must put an ArrayList of BikePoint under "pointList", since the extra is cast to
        // that type.
        ArrayList<BikePoint> bikepointList = (ArrayList<BikePoint>) getIntent().getSerializableExtra("pointList");

        double bikeDitance = 0.0;
        final ArrayList<BikeDistance> bikeDistance = new ArrayList<>();
        final LatLng currentPoint_S = new LatLng(currentLat, currentLng);
        for (BikePoint bikePoint : bikepointList) {
            BikeDistance bd = new BikeDistance();
            double rentLat = bikePoint.getLatitude();
            double rentLng = bikePoint.getLongitude();
            // DistanceUtil returns the straight-line distance in metres between the two
            // coordinates.
            bikeDitance = DistanceUtil.getDistance(currentPoint_S,new LatLng(rentLat,rentLng));
            bd.setAddress(bikePoint.getName());
            bd.setBikeDistance(bikeDitance);
            bd.setRentLat(rentLat);
            bd.setRentLng(rentLng);
            bikeDistance.add(bd);
        }

        // Ascending order by whole metres: 12.9 and 12.1 both truncate to 12 and compare equal,
        // and Collections.sort is stable, so such ties keep their order from the extra.
        Collections.sort(bikeDistance, new Comparator<BikeDistance>() {
            @Override
            public int compare(BikeDistance o1, BikeDistance o2) {
                int length1 = (int)o1.getBikeDistance(); //先转成int类型
                int length2 = (int)o2.getBikeDistance();
                return length1<length2?-1:(length1==length2?0:1); //排序
            }
        });

        for(int i = 0; i < pointSize && i < bikeDistance.size(); i++){       //在列表中显示最近的几个租车点信息
            BikeDistance bikeDistance1 = bikeDistance.get(i);
            Log.e("Tag","" + bikeDistance1.getBikeDistance());
            bdList.add(bikeDistance1);
        }

        // The adapter receives the collected entries and is then told to redraw.
        mNearDistanceListAdapter.addData(bdList);
        mNearDistanceListAdapter.notifyDataSetChanged();

    }



    @Override
    protected void onStart() {
        super.onStart();;

        // -----------location config ------------
        locationService = new MyLocationService(this);  //only one attribute - context;
        //获取locationservice实例，建议应用中只初始化1个location实例，然后使用，可以参考其他示例的activity，都是通过此种方式获取locationservice实例的
        locationService.registerListener(mListener);
        //注册监听
        locationService.start();// 定位SDK
        // start之后会默认发起一次定位请求，开发者无须判断isstart并主动调用请求
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops locating while the screen is hidden; onStart creates and starts a new service on
        // return.
        locationService.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
