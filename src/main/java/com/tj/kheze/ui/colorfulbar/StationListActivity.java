/*
 * Fills one station list from three requests: nearby stations filtered by the selected label, a
 * name search, and a heat ranking. Each row opens the station's detail screen. A single location
 * request runs at start, and its listener stores coordinates only for GPS, network or offline
 * fixes before it triggers the first nearby load. The three station requests build their
 * parameters from locationParams, so all of them send the last stored position, and only the
 * nearby request adds tagId. Labels arrive from a separate request and become TextViews whose view
 * tag holds the label id, which is how markLabels finds the selected one. Every station response
 * ends in showStations, which replaces the adapter data and toggles the empty hint.
 */
package com.tj.kheze.ui.colorfulbar;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.chad.library1.adapter.base.BaseQuickAdapter;
import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.R;
import com.tj.kheze.tjwrap.interfaceurl.InterfaceUrlDefine;
import com.tj.kheze.tjwrap.net.NetWorkAbstactCallBack;
import com.tj.kheze.tjwrap.ui.BaseActivity;
import com.tj.kheze.tjwrap.vo.CommonResultBody;
import com.tj.kheze.ui.colorfulbar.vo.LocationStationBody;
import com.tj.kheze.ui.colorfulbar.vo.StationLabelBody;
import com.tj.kheze.ui.colorfulbar.vo.StationLabelVo;
import com.tj.kheze.ui.colorfulbar.vo.StationListBody;
import com.tj.kheze.ui.colorfulbar.vo.StationVo;
import com.tj.kheze.ui.rentbike.service.MyLocationService;
import com.tj.kheze.utils.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 五彩沙洲：附近的站点(按标签筛选，按当前位置算距离)、按名称搜索、热度排行；点一个站点看详情。
 */
public class StationListActivity extends BaseActivity {

    /**
     * Kept as a string because it goes straight into the string parameter map; the ranking only
     * ever asks for page 0 at this size and never requests further pages.
     */
    private static final String RANK_PAGE_SIZE = "20";

    private EditText etSearch;
    private LinearLayout llLabels;
    private TextView tvListTitle;
    private TextView tvEmpty;
    private BaseQuickAdapter<StationVo, BaseViewHolder> adapter;

    private MyLocationService locationService;
    /**
     * Latitude and longitude stay 0 until an accepted fix arrives; locationParams treats the pair
     * 0,0 as no position.
     */
    private double latitude;
    private double longitude;
    /** 选中的标签，空为全部 */
    private String tagId = "";

    /**
     * Receives the single location used by the whole screen; later searches, rankings and detail
     * launches reuse the stored values.
     */
    private final BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location returns without stopping the service or loading, so the list stays
            // empty until a non-null callback comes.
            if (location == null) {
                return;
            }
            // Stopped on the first real callback so only one position is taken per screen.
            locationService.stop();
            // 定位失败(如没有定位权限)时不带位置，列表没有距离
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
            // Runs even when the fix type was rejected; the request then carries no coordinates
            // and rows show no distance.
            loadNearStations();
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_station_list;
    }

    @Override
    protected String getViewTitle() {
        return "五彩沙洲";
    }

    @Override
    protected void initView() {
        etSearch = findViewById(R.id.et_search);
        llLabels = findViewById(R.id.ll_labels);
        tvListTitle = findViewById(R.id.tv_list_title);
        tvEmpty = findViewById(R.id.tv_empty);
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; showStations swaps in new data on each response.
        adapter = new BaseQuickAdapter<StationVo, BaseViewHolder>(R.layout.item_station, new ArrayList<StationVo>()) {
            @Override
            protected void convert(BaseViewHolder helper, StationVo item) {
                helper.setText(R.id.tv_station_name, item.getName());
                helper.setText(R.id.tv_station_address, item.getAddress());
                // The km suffix is added only to a non-empty distance: "1.2" shows as "1.2km",
                // while null or empty shows a blank.
                helper.setText(R.id.tv_station_distance, TextUtils.isEmpty(item.getDistance()) ? "" : item.getDistance() + "km");
                // A missing heat value shows as "热度 0".
                helper.setText(R.id.tv_station_value, "热度 " + (TextUtils.isEmpty(item.getCalorificValue()) ? "0" : item.getCalorificValue()));
                ImageView image = helper.getView(R.id.iv_station_pic);
                // A station without strJson passes a null picture address to the image loader.
                GlideUtils.loaderImage(StationListActivity.this, item.getStrJson() == null ? null : item.getStrJson().getPicUrl(), image);
            }
        };
        rvList.setAdapter(adapter);

        locationService = new MyLocationService(this);
        locationService.registerListener(locationListener);
        // The label request runs alongside the location request; neither waits for the other.
        loadLabels();
        // 定位后列出附近的站点
        locationService.start();
    }

    @Override
    protected void addListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                StationVo station = adapter.getItem(position);
                if (station != null) {
                    // The current coordinates are passed along and are still 0,0 if no accepted
                    // fix has arrived.
                    StationDetailActivity.launch(StationListActivity.this, station.getId(), latitude, longitude);
                }
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a query of only spaces counts as empty and falls back to the nearby
                // list with the current label.
                String name = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    tvListTitle.setText("附近站点");
                    loadNearStations();
                } else {
                    searchStations(name);
                }
            }
        });
        findViewById(R.id.tv_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ranking ignores the selected label and the search text.
                loadRank();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops location here as well, for the case where the screen closes before any callback
        // arrives.
        locationService.stop();
        super.onDestroy();
    }

    /**
     * Returns a fresh map on each call so callers can add their own keys. Coordinates are left out
     * only when both are 0: latitude 0 with longitude 113.5 is still sent.
     */
    private Map<String, String> locationParams() {
        Map<String, String> map = new HashMap<>();
        if (latitude != 0 || longitude != 0) {
            map.put("latitude", String.valueOf(latitude));
            map.put("longitude", String.valueOf(longitude));
        }
        return map;
    }

    /**
     * 标签：“全部”加上服务端的标签，点一个标签只列该类站点
     */
    private void loadLabels() {
        // The label request takes no parameters; unlike the search, it passes no loading text.
        loadData(InterfaceUrlDefine.GET_COLORFUL_BAR_STATION_LABEL, new HashMap<String, String>(), new NetWorkAbstactCallBack() {
            @Override
            public void onResponseSuccess(CommonResultBody resultBody) {
                List<StationLabelVo> tags = new ArrayList<>();
                StationLabelBody body = (StationLabelBody) resultBody;
                // Null data or a null tag array leaves only the "全部" label.
                if (body.getData() != null && body.getData().getTagArray() != null) {
                    tags.addAll(body.getData().getTagArray());
                }
                showLabels(tags);
            }
        });
    }

    private void showLabels(List<StationLabelVo> tags) {
        // Cleared first so that a repeated call does not duplicate labels.
        llLabels.removeAllViews();
        // The "全部" id is "", the same as tagId's initial value, so this label is the one marked at
        // start.
        addLabel("", "全部");
        for (StationLabelVo tag : tags) {
            addLabel(tag.getId(), tag.getName());
        }
        markLabels();
    }

    private void addLabel(final String id, String name) {
        TextView label = (TextView) getLayoutInflater().inflate(R.layout.item_station_label, llLabels, false);
        label.setText(name);
        // The id stored as the view tag is what markLabels compares with tagId.
        label.setTag(id);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a label clears the search text and reloads nearby stations under that
                // label.
                tagId = id;
                markLabels();
                etSearch.setText("");
                loadNearStations();
            }
        });
        llLabels.addView(label);
    }

    private void markLabels() {
        for (int i = 0; i < llLabels.getChildCount(); i++) {
            TextView label = (TextView) llLabels.getChildAt(i);
            boolean selected = tagId.equals(label.getTag());
            label.setSelected(selected);
            // The selected label gets white text and the others colorful_bar_text, alongside the
            // selected state.
            label.setTextColor(ContextCompat.getColor(this, selected ? R.color.white : R.color.colorful_bar_text));
        }
    }

    /**
     * 附近的站点(带距离)，按选中的标签
     */
    private void loadNearStations() {
        tvListTitle.setText("附近站点");
        Map<String, String> map = locationParams();
        // An empty tagId means all stations, so the parameter is left out.
        if (!TextUtils.isEmpty(tagId)) {
            map.put("tagId", tagId);
        }
        loadData(InterfaceUrlDefine.GET_COLORFUL_BAR_STATION_LIST, map, new NetWorkAbstactCallBack() {
            @Override
            public void onResponseSuccess(CommonResultBody resultBody) {
                LocationStationBody body = (LocationStationBody) resultBody;
                // Null data becomes a null list, which showStations shows as empty.
                showStations(body.getData() == null ? null : body.getData().getSiteJson());
            }
        });
    }

    private void searchStations(String name) {
        // The title repeats the query in quotes, for example 搜索“公园”.
        tvListTitle.setText("搜索“" + name + "”");
        Map<String, String> map = locationParams();
        map.put("name", name);
        loadData(InterfaceUrlDefine.GET_COLORFUL_BAR_STATION_SEARCH, map, "正在搜索...", new NetWorkAbstactCallBack() {
            @Override
            public void onResponseSuccess(CommonResultBody resultBody) {
                showStations(listOf((StationListBody) resultBody));
            }
        });
    }

    /**
     * 按热度(calorificValue)从高到低
     */
    private void loadRank() {
        tvListTitle.setText("站点排行");
        Map<String, String> map = locationParams();
        // The ranking always asks for page 0.
        map.put("pageNo", "0");
        map.put("pageSize", RANK_PAGE_SIZE);
        loadData(InterfaceUrlDefine.GET_COLORFUL_BAR_STATION_RANK, map, new NetWorkAbstactCallBack() {
            @Override
            public void onResponseSuccess(CommonResultBody resultBody) {
                showStations(listOf((StationListBody) resultBody));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static List<StationVo> listOf(StationListBody body) {
        // Null data returns null, which showStations turns into an empty list.
        return body.getData() == null ? null : (List<StationVo>) body.getData().getList();
    }

    private void showStations(List<StationVo> stations) {
        // Copied into a new ArrayList so the adapter holds its own list; null becomes an empty
        // one.
        List<StationVo> list = stations == null ? new ArrayList<StationVo>() : new ArrayList<>(stations);
        adapter.setNewData(list);
        // The empty hint shows exactly when the new list has no items.
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
