/*
 * Lets the user pick a place near a given position. On start it runs a nearby search with an empty
 * keyword, and it searches again with the typed keyword when the keyboard's search action fires.
 * Results arrive on the PoiSearch listener, which refills the pois and names lists in step and
 * shows or hides the empty-state text. Tapping a row returns that row's display string, not the
 * PoiInfo, under "address" with RESULT_OK and closes the screen. The search object is created in
 * initEventAndData and released in onDestroy.
 */
package com.tj.kheze.ui.myshow.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseActivityByDust;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 选择发布地点：列出 "lat"/"long" 附近的地点（可输入关键词再搜），点选后以 "address" 返回。
 */
public class MyShowPoiActivity extends BaseActivityByDust {
    /** 附近的搜索半径（米） */
    private static final int RADIUS = 2000;

    @ViewInject(R.id.iv_back)
    private ImageView ivBack;
    @ViewInject(R.id.et_search)
    private EditText etSearch;
    @ViewInject(R.id.lv_poi)
    private ListView lvPoi;
    @ViewInject(R.id.tv_empty)
    private TextView tvEmpty;

    /**
     * Created in initEventAndData and destroyed in onDestroy; search() needs it to be set first.
     */
    private PoiSearch poiSearch;
    /**
     * Built once from the "lat" and "long" extras.
     */
    private LatLng location;
    /**
     * pois and names stay index-aligned because both are cleared and refilled together on each
     * result, so list row i matches pois.get(i).
     */
    private final List<PoiInfo> pois = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    /**
     * Backed directly by names, so changes to names show only after notifyDataSetChanged.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_myshow_poi;
    }

    @Override
    protected void initEventAndData() {
        // Both extras default to 0, so without them the search centres on latitude 0, longitude 0.
        location = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("long", 0));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lvPoi.setAdapter(adapter);
        lvPoi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Returns the shown text, which may be the address and name joined together, not
                // the bare place name.
                data.putExtra("address", names.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // Clearing first means a null result or one with no places leaves an empty list
                // and shows tvEmpty, instead of keeping the old rows.
                pois.clear();
                names.clear();
                if (result != null && result.getAllPoi() != null) {
                    for (PoiInfo info : result.getAllPoi()) {
                        pois.add(info);
                        // When the place has an address, the row is the address followed directly
                        // by the name with no separator; otherwise it is the name alone.
                        names.add(TextUtils.isEmpty(info.address) ? info.name : info.address + info.name);
                    }
                }
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult result) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions lets the
                // editor handle them normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        // An empty keyword lists places near the start position as soon as the screen opens.
        search("");
    }

    private void search(String keyword) {
        // Results come back later through the listener set in initEventAndData, not as a return
        // value; the area is RADIUS metres around location.
        poiSearch.searchNearby(new PoiNearbySearchOption().keyword(keyword).location(location).radius(RADIUS));
    }

    @Override
    protected void onDestroy() {
        // Guards the case where initEventAndData never created the search object.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        super.onDestroy();
    }
}
