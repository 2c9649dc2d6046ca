/*
 * Searches stations by a keyword received through the intent and lists the matches.
 * initEventAndData attaches the list and adapter before loadDate sends the request, so the success
 * callback always has an adapter to fill. That callback takes the listStation array from the
 * response body, turns it into ListStationBean objects with Gson and hands them to the adapter.
 */
package com.tj.kheze.ui.busline;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tj.kheze.R;
import com.tj.kheze.api.BusApi;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.busline.adapter.BusStationListNewsAdapter;
import com.tj.kheze.ui.busline.bean.ListStationBean;
import org.json.JSONArray;

import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Describe 公交搜索
 */
public class BusStationListSearchActivity extends BaseActivityByDust {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;
    private BusStationListNewsAdapter busStationListNewsAdapter;
    /**
     * Stays null until a search returns at least one station; each response replaces it rather
     * than adding to it.
     */
    private List<ListStationBean> mList;
    private String keyword = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_bus_line_list_search;
    }

    @Override
    protected void initEventAndData() {
        initview();
        loadDate();
    }

    private void initview() {
        userHeaderText.setText("选择路线");
        // getStringExtra returns null when the extra is absent, which replaces the empty default
        // and is passed to the search as null.
        keyword = getIntent().getStringExtra("keyword");
        recyclerView.setLayoutManager(new LinearLayoutManager(BusStationListSearchActivity.this));
        busStationListNewsAdapter = new BusStationListNewsAdapter();
        recyclerView.setAdapter(busStationListNewsAdapter);

    }

    private void loadDate() {
        // The titled loading dialog is closed by whichever of the cancel, error or finish
        // callbacks runs.
        showDialogTitle("正在加载中...");
        BusApi.stopNameByCW0121Search(keyword, new Callback.CommonCallback<String>() {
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
                        // getJSONArray throws JSONException when listStation is missing or not an
                        // array, which goes to the catch below and shows a parse-failure toast
                        // instead of a list.
                        JSONArray jsonArray = JsonParser.filterbody(result).getJSONArray("listStation");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            mList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<ListStationBean>>() {
                            }.getType());
                            // An empty array or list never reaches the adapter, and no message is
                            // shown for it.
                            if (mList != null && mList.size() > 0) {
                                busStationListNewsAdapter.setStationList(mList);
                                busStationListNewsAdapter.notifyDataSetChanged();
                            }
                        }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BusStationListSearchActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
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


}
