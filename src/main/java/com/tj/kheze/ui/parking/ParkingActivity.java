/*
 * Shows parking lots on a Baidu map around the user's position. onCreate builds the map and the
 * pop-up view holder, starts the location service and launches QueryAddressTask, which fetches the
 * lot list over SOAP off the main thread and adds one marker per lot. Each marker's z-index is
 * reset to its lot's list position, so a click can find the lot, fill the shared pop-up and offer
 * a route to it. Location fixes and orientation-sensor readings both feed MyLocationData through
 * the shared mCurrentLat, mCurrentLon and mCurrentDirection fields. initView must run before
 * onResume, onPause and onDestroy, which use the sensor manager and map it sets up.
 */
package com.tj.kheze.ui.parking;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.tj.kheze.R;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.ParkingInfo;
import com.tj.kheze.ui.base.BaseActivity;
import com.tj.kheze.ui.rentbike.activity.PlannedRouteActivity;
import com.tj.kheze.ui.rentbike.service.MyLocationService;

import java.io.File;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 停车场
 */
@ContentView(R.layout.activity_parking)
public class ParkingActivity extends BaseActivity implements SensorEventListener {

	private static final String TAG = ParkingActivity.class.getSimpleName();

	@ViewInject(R.id.map_view_parking)
	private MapView mapViewParking;

	@ViewInject(R.id.iv_location)
	private ImageView ivLocation;
	@ViewInject(R.id.userHeaderText)
	private TextView userHeaderText;

	private BaiduMap baiduMap;
	private ViewHolder holder;
	private InfoWindow mInfoWindow;
	private List<ParkingInfo> parkingInfo;
	private int mCurrentDirection = 0;
	private Double lastX = 0.0;
	/**
	 * Fallback position: kept as the map center when the first fix is in China but outside the
	 * named city, and used as the route origin until a fix replaces it.
	 */
	private double mCurrentLat = 32.018588;
	private double mCurrentLon = 120.283997;
	private Marker mMarkerA;
	private MyLocationService locationService = null;
	private MyLocationConfiguration.LocationMode mCurrentMode = null;
	BitmapDescriptor mCurrentMarker = null;
	private SensorManager mSensorManager = null;
	public View popView = null;
	private BitmapDescriptor parkMarkerIcon = null;
	private MyLocationData locData = null;
	/**
	 * Written by the background task and returned from it; stays "" when the remote call fails.
	 */
	String result = "";
	private LatLng markerLatLng = null;
	/**
	 * Only the first fix goes through the city check in mListener; later fixes move the map
	 * straight to the reported position.
	 */
	private boolean isFirstLoc = true; // 是否首次定位
	/**
	 * Kept so onDestroy can cancel the fetch.
	 */
	private QueryAddressTask queryTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();

		locationService = new MyLocationService(this);
		// The listener is registered before start so the first fix is delivered to it.
		locationService.registerListener(mListener);
		locationService.start();
		// Runs after initView, so addAllPointView later finds baiduMap and parkMarkerIcon ready.
		GetParksDataApi();
	}

	@Event(value = { R.id.iv_back })
	private void OnclickBack(View view) {
		finish();
	}
	/**
	 * 生命周期管理
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mapViewParking.onResume();
		// Readings arrive in onSensorChanged; paired with the unregister in onPause so readings
		// stop while the activity is hidden.
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mapViewParking.onPause();
		mSensorManager.unregisterListener(this);
	}

	@Override
	protected void onDestroy() {
		baiduMap.setMyLocationEnabled(false);
		locationService.stop();
		if (queryTask != null) {
			// cancel(false) does not interrupt the SOAP call, but a cancelled AsyncTask skips
			// onPostExecute, so no markers or toast reach a destroyed activity.
			queryTask.cancel(false);
		}
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
		mapViewParking.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {

	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		userHeaderText.setText("停车场");
		// 自定义信息框
		popView = getLayoutInflater().inflate(R.layout.park_popview, null);

		// Fetched here because onResume, which registers the sensor listener, always runs after
		// onCreate.
		mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);

		baiduMap = mapViewParking.getMap();
		baiduMap.setMyLocationEnabled(true);
		// 隐藏缩放控件
		mapViewParking.showZoomControls(false);

		// 停车场图标
		parkMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_park);

		ivLocation.setOnClickListener(btnClickListener);

		// 标注点击事件监听
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				markerLatLng = marker.getPosition();
				if (null != parkingInfo) {
					// The z-index was overwritten with the lot's list index in addOnePointView, so
					// it acts as the lookup key; a marker with z-index 2 maps to
					// parkingInfo.get(2).
					ParkingInfo marker_info = parkingInfo.get(marker.getZIndex());
					if (null != marker_info) {
						getParkInfosForPopView(marker_info);
					}
				}

				// Re-attached on every click so the one shared button routes to the lot tapped
				// last; holder is set because initHolder ran at the end of initView.
				holder.park_go.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (null != parkingInfo) {
							ParkingInfo marker_info = parkingInfo.get(marker.getZIndex());
							if (null != marker_info) {
								openBaiduMap(marker_info.getLog(), marker_info.getLat(), marker_info.getLocation());
							}
						}
					}
				});
				// Returning true consumes the click.
				return true;
			}
		});

		if (popView != null) {
			initHolder();
		}
	}

	private View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// A restart is needed because setNormalCity stops the service after each accepted fix;
			// the next fix recenters the map.
			locationService.start();
		}
	};

	// 获取远程数据
	public String getRemoteInfo() {

		// 指定WebService的命名空间和调用的方法名
		SoapObject rpc = new SoapObject("http://tempuri.org/", "GetParksData");

		// SOAP 1.2 envelope with .NET-style encoding and Base64 marshalling registered; the
		// request carries no parameters.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		new MarshalBase64().register(envelope); // 序列化
		// 等价于envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);

		// 调用webservice
		// The service address is a setting (res/values/city.xml), named by host.
		HttpTransportSE ht = new HttpTransportSE(getString(R.string.parking_service_url));
		ht.debug = true;
		try {
			// 调用
			ht.call("http://tempuri.org/GetParksData", envelope);
			if (envelope.getResponse() != null) {
				String result = envelope.getResponse().toString();
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null response and any exception both end here, so callers get "" rather than null on
		// failure.
		return "";
	}

	// 调用远程数据
	private void GetParksDataApi() {
		QueryAddressTask query = new QueryAddressTask();
		queryTask = query;
		query.execute();
	}
	// 获取远程数据
	class QueryAddressTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				// 要做的事情，需要在子线程中执行
				result = getRemoteInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If getRemoteInfo throws, result keeps its previous value, which is "" on the first
			// run.
			return result;
		}

		@Override
		protected void onPostExecute(String response) {
			// 更新内容
			parkingInfo = JsonParser.getParkingInfo(response);
			// A null list and an empty list both count as failure, and no markers are added.
			if (parkingInfo == null || parkingInfo.size() <= 0) {
				Toast.makeText(ParkingActivity.this, "获取停车场信息失败!!!", Toast.LENGTH_SHORT).show();
			} else {
				addAllPointView();
			}
		}
	}
	//-----------定位SDK的监听函数---------------------

	/**
	 * 定位SDK监听函数
	 */
	private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Ignores a null location and any fix whose type is 167.
			if (location != null && location.getLocType() != 167) {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();

				String countryCode = location.getCountryCode();
				String country = location.getCountry();

				String city = location.getCity();
				if (isFirstLoc) {
					isFirstLoc = false;
					// Inside the named city the fix is used; elsewhere in China the default
					// coordinates stay; outside China the fix is used.
					if ("靖江市".equals(city)) {
						// 在靖江市
						mCurrentLat = latitude;
						mCurrentLon = longitude;
						setNormalCity(latitude , longitude);
					} else {
						if ("0".equals(countryCode) && "中国".equals(country)) {
							// 在国内，非靖江市，使用默认位置
							setNormalCity(mCurrentLat , mCurrentLon);
						} else {
							// 在国外
							mCurrentLat = latitude;
							mCurrentLon = longitude;
							setNormalCity(latitude , longitude);
						}
					}
				} else {
					// Once setNormalCity has stopped the service, further fixes come only after
					// ivLocation restarts it.
					mCurrentLat = latitude;
					mCurrentLon = longitude;
					setNormalCity(latitude , longitude);
				}
			}
		}

	};
	//------------定位SDK的监听函数-----------------------------
	//************************************************************
	// @当传感器监测到的数值发生变化时会调用
	//************************************************************
	@Override
	public void onSensorChanged(SensorEvent event) {

		double x = event.values[SensorManager.DATA_X];
		// Each reading is compared with the previous reading, not the last one applied: 10.0 then
		// 10.8 changes nothing, then 12.0 differs by 1.2 and sets direction 12.
		if (Math.abs(x - lastX) > 1.0) {
			mCurrentDirection = (int) x;
			locData = new MyLocationData.Builder()
				.direction(mCurrentDirection).latitude(mCurrentLat)
				.longitude(mCurrentLon).build();
			baiduMap.setMyLocationData(locData);
		}
		// Updated on every event, including those that did not redraw the location marker.
		lastX = x;
	}

	private void openBaiduMap(double lon, double lat, String endName) {

		try {
			// Baidu Map app intent URI that plans a driving route from the current coordinates to
			// the lot; only the destination name is URI-encoded, and a parse failure is caught
			// below so nothing opens.
			Intent intent = Intent.getIntent("intent://map/direction?origin=latlng:" + mCurrentLat + "," + mCurrentLon + "|name:"+"我的位置"+
					"&destination=latlng:"+lat+","+lon+"|name:"+Uri.encode(endName)+ // 终点
					"&mode=driving&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

			// Without the app, routing falls back to PlannedRouteActivity, which receives the
			// destination through the endLat, endLng and rentName extras.
			if (isInstallByread("com.baidu.BaiduMap")) {
				startActivity(intent);
				Log.e("GasStation", "百度地图客户端已经安装");
				} else {
					Intent intent1 = new Intent(ParkingActivity.this, PlannedRouteActivity.class);
					intent1.putExtra("endLat", lat);
					intent1.putExtra("endLng", lon);
					intent1.putExtra("rentName", endName);
					startActivity(intent1);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加所有的标注于地图上
	 */
	private void addAllPointView() {
		// Reached only with a non-null, non-empty list, from onPostExecute.
		for (ParkingInfo info : parkingInfo) {
			addOnePointView(info);
		}
	}
	/**
	 * 添加其中一个站点
	 */
	private void addOnePointView(ParkingInfo info) {

		// 定义Maker坐标点
		LatLng point = new LatLng(info.getLat() , info.getLog());
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions()
			.position(point).icon(parkMarkerIcon).zIndex(9).draggable(true);
		// 在地图上添加Marker，并显示；zIndex记录该停车场在列表中的位置
		mMarkerA = (Marker) baiduMap.addOverlay(option);
		// indexOf returns the first equal element, so equal entries share one index; the lot at
		// position 4 gets z-index 4.
		mMarkerA.setZIndex(parkingInfo.indexOf(info));
	}

	private void setNormalCity(double lat , double lon) {
		// Stopping after each fix keeps the map from recentering on every update; ivLocation
		// restarts the service.
		locationService.stop();
		LatLng ll = new LatLng(lat , lon);
		locData = new MyLocationData.Builder()
			.direction(mCurrentDirection).latitude(lat)
			.longitude(lon).build();
		baiduMap.setMyLocationData(locData);
		// 设置缩放中心点；缩放比例；
		MapStatus.Builder builder = new MapStatus.Builder();
		// Centers on the given point at zoom level 14 and animates there.
		builder.target(ll).zoom(14.0f);
		// 给地图设置状态
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
	}

	/*
	* 在信息框中显示停车场信息
	*/
	private void getParkInfosForPopView(ParkingInfo parkInfo) {
		holder.park_popview_title.setText(parkInfo.getNo() + " 一停车场");
		holder.park_popview_count.setText(parkInfo.getFullstate());
		holder.park_popview_address.setText(parkInfo.getLocation());
		holder.park_popview_phone.setText(parkInfo.getComplaint());
		// A zero or negative price shows as free; 0 gives "免费", 5 gives "5".
		if (parkInfo.getPrice() <= 0) {
			holder.park_popview_price.setText("免费");
		} else {
			holder.park_popview_price.setText("" + parkInfo.getPrice());
		}

		int num = parkInfo.getAvailable();
		// A negative count shows as unknown; 0 and above are shown as the number.
		if (num < 0) {
			holder.park_popview_stop_num.setText("未知");
		} else {
			holder.park_popview_stop_num.setText(""+num);
		}

		String type = parkInfo.getType();
		// getType() must not return null here; codes other than "0", "1" and "2" leave the text
		// from the previously shown lot.
		if (type.equals("0")) {
			holder.park_popview_type.setText("其他");
		} else if (type.equals("1")) {
			holder.park_popview_type.setText("路面车位");
		} else if (type.equals("2")) {
			holder.park_popview_type.setText("地下车库");
		}

		// 创建InfoWindow展示的view
		mInfoWindow = new InfoWindow(popView, markerLatLng, -77);

		// 显示InfoWindow
		baiduMap.showInfoWindow(mInfoWindow);
	}

	private boolean isInstallByread(String packageName) {
		// The app counts as installed when its private data directory exists.
		return new File("/data/data/" + packageName).exists();
	}

	/*
	  * 获取holder
	  */
	private void initHolder() {
		// The tag caches the holder on popView, so the view lookups run only once.
		holder = (ViewHolder) popView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.park_popview_title = (TextView) popView.findViewById(R.id.park_popview_title);
			holder.park_popview_count = (TextView) popView.findViewById(R.id.park_popview_count);
			holder.park_popview_address = (TextView) popView.findViewById(R.id.park_popview_address);
			holder.park_popview_phone = (TextView) popView.findViewById(R.id.park_popview_phone);
			holder.park_popview_price = (TextView) popView.findViewById(R.id.park_popview_price);
			holder.park_popview_stop_num = (TextView) popView.findViewById(R.id.park_popview_stop_num);
			holder.park_popview_type = (TextView) popView.findViewById(R.id.park_popview_type);
			holder.park_go = (ImageButton) popView.findViewById(R.id.park_go);
			holder.park_window_progressbar = (ProgressBar) popView.findViewById(R.id.park_window_progressbar);

			popView.setTag(holder);
		}
	}

	/**
	 * Holds the pop-up's child views so each marker click only sets their text.
	 */
	class ViewHolder {
		private TextView park_popview_title;
		private TextView park_popview_count;
		private TextView park_popview_address;
		private TextView park_popview_phone;
		private TextView park_popview_price;
		private TextView park_popview_stop_num;
		private TextView park_popview_type;
		private ImageButton park_go;
		private ProgressBar park_window_progressbar;
	}
}
