/*
 * Looks up bus routes whose line name matches the keyword from the intent, through BusApi, and
 * lists them. A loading dialog is shown before the request and is dismissed in the finished, error
 * and cancelled callbacks. onSuccess parses the listStation array into RouteBean objects with Gson
 * and gives them to the adapter.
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
import com.tj.kheze.ui.busline.adapter.BusLineListNewsAdapter;
import com.tj.kheze.ui.busline.bean.RouteBean;
import org.json.JSONArray;

import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 通过线路名称查询路线选择
 */
public class BusLineListSearchActivity extends BaseActivityByDust {


    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Holds the last parsed response; the adapter receives this same list through setBusLinelist.
     */
    private List<RouteBean> mList;
    private BusLineListNewsAdapter busLineListNewsAdapter;
    private String keyword = "";


    @Override
    protected int getLayout() {
        return R.layout.activity_bus_line_list_search;
    }

    @Override
    protected void initEventAndData() {
        initview();
        // initview must run first so the adapter exists before the callback tries to fill it.
        loadDate();
    }

    private void initview() {
        userHeaderText.setText("选择路线");

        keyword = getIntent().getStringExtra("keyword");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        busLineListNewsAdapter = new BusLineListNewsAdapter();
        recyclerView.setAdapter(busLineListNewsAdapter);
    }


    @Event(R.id.cancleTextView)
    private void cancleClick(View view) {
        finish();
    }


    private void loadDate() {
        showDialogTitle("正在加载中...");
        BusApi.lineNameByCW0131Search(keyword, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Reads the listStation array from the body returned by JsonParser.filterbody;
                    // a body without that key throws JSONException, which is handled below.
                    JSONArray indexArr = JsonParser.filterbody(result).getJSONArray("listStation");
                    // An empty or null array leaves the list as it was, with no message to the
                    // user.
                    if (indexArr!=null && indexArr.length()>0){
                        // The TypeToken keeps the generic type, so Gson builds RouteBean elements
                        // and not plain maps.
                        mList = new Gson().fromJson(indexArr.toString(), new TypeToken<List<RouteBean> >() {}.getType());
                        if (mList!=null && mList.size()>0){
                            busLineListNewsAdapter.setBusLinelist(mList);
                            busLineListNewsAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The toast runs on the callback thread, the same thread that updates the
                    // adapter above.
                    Toast.makeText(BusLineListSearchActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialogTitle();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissDialogTitle();
            }

            @Override
            public void onFinished() {
                // Also dismisses the dialog after a successful load, since onSuccess itself never
                // does.
                dismissDialogTitle();
            }
        });
    }


}
