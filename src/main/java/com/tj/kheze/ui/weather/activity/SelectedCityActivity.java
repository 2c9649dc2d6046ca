/*
 * Shows a four-column grid of cities fetched from the local column list for the configured node,
 * and returns the tapped city to the caller as the activity result. init reads the title and
 * parent id from the starting intent, wires the adapter to mList and starts one asynchronous
 * fetch. A successful fetch appends the parsed columns to mList and refreshes the adapter. A tap
 * writes the city's name and id into the starting intent, adds the city to WeatherActivity when
 * asked to, and finishes.
 */
package com.tj.kheze.ui.weather.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Column;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.selected_city.CityAdapter;
import com.tj.kheze.view.ItemDivider;
import com.tj.kheze.view.LoadMoreRecyclerView;
import com.tj.tjbase.common.ConfigKeep;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SelectedCityActivity extends BaseActivityByDust {
    @ViewInject(R.id.tv_title)
    private TextView titleTV;
    /**
     * These keys are used both to read this screen's arguments and to write the chosen city back
     * into the result.
     */
    public static final String INTENT_KEY_TITLE_NAME = "title_name";
    public static final String INTENT_KEY_PARENTID = "parentId";
    private String title_name;
    private int parentId;

    /**
     * The adapter and the fetch callback share this list. Taps index into it by position, and the
     * adapter is told to refresh after the list grows.
     */
    private List<Column> mList = new ArrayList<Column>();

    private CityAdapter adapter;

    @ViewInject(R.id.recyclerView)
    private RecyclerView loadMoreRecyclerView;
    private String keyword;


    @Override
    protected int getLayout() {
        return R.layout.activity_select_city;
    }

    @Override
    protected void initEventAndData() {
        init();
    }

    private void init() {
        Intent in = getIntent();
        title_name = in.getStringExtra(INTENT_KEY_TITLE_NAME);
        // Defaults to 0 when the caller sends no parent id.
        parentId = in.getIntExtra(INTENT_KEY_PARENTID, 0);

        titleTV.setText("" + title_name);

        ItemDivider itemDivider = new ItemDivider(context, R.drawable.item_divider);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        loadMoreRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        adapter = new CityAdapter(SelectedCityActivity.this, mList);
        loadMoreRecyclerView.setAdapter(adapter);

        // Return the chosen city to the caller
        adapter.setmItemClickListener(new CityAdapter.onItemClickListener() {
            @Override
            public void onclick(int v) {
                // The adapter's position indexes mList directly, so the adapter must be showing
                // mList's current contents.
                Column column = mList.get(v);

                String cityName = column.getName();
                // This local hides the field; a tap never changes the field's value.
                int parentId = column.getId();

                // The starting intent is reused as the result. Any extras the caller sent, such as
                // "type", therefore travel back alongside the two overwritten keys.
                Intent in = getIntent();
                in.putExtra(INTENT_KEY_TITLE_NAME, cityName);
                in.putExtra(INTENT_KEY_PARENTID, parentId);
                setResult(RESULT_OK, in);
                // Type 1 (from the weather city list): the picked city joins WeatherActivity's cities.
                if (in.getIntExtra("type", 0) == 1 && WeatherActivity.getInstance() != null) {
                    WeatherActivity.getInstance().addCityByName(cityName);
                }
                finish();
            }
        });


        keyword = "北京";
        getColumns();

    }

    @Event(R.id.iv_close)
    private void cancleClick(View view) {
        finish();
    }


    private void getColumns() {
        // Requests page 0 of the local column list for the configured node code. The answer
        // arrives on a callback, so the grid stays empty until onSuccess runs.
        Api.getLocalColumnList(ConfigKeep.getNodeCode(), 0, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "onSuccess: ");
                try {
                    // Any exception while parsing is caught and printed, which leaves mList and
                    // the grid unchanged.
                    List<Column> columns = JsonParser.getChildrenByParentIdByDistrict(result, ConfigKeep.getNodeCode());
                    // A null or empty result leaves the grid as it was; a non-empty one is
                    // appended after whatever mList already holds.
                    if (null != columns && columns.size() > 0) {
                        mList.addAll(columns);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "onError: ");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
                Log.e(TAG, "onCancelled: ");
            }

            @Override
            public void onFinished() {
                Log.e(TAG, "onFinished: ");
            }
        });


    }

    /**
     * Page cursor that load-more moves forward and refresh resets to the first page, each time
     * before getCityList is called.
     */
    private Page page = new Page();

    private void getCityList() {


    }

    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            page.nextPage();
            getCityList();
        }
    };

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page.setFirstPage();
            getCityList();
        }
    };

}
