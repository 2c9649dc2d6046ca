/*
 * Lists the saved cities, which arrive as the "weatherList" extra, in a RecyclerView through
 * WeatherListAdapter, and lets the user toggle an edit mode to delete them. A delete removes the
 * entry from the shared in-memory list, passes the shortened list to WeatherActivity and strips
 * the code from the "all_city_id" string that WeatherAddActivity appends to. Outside edit mode,
 * tapping a row moves WeatherActivity's city pager to that position and closes this screen. Row
 * positions reach the listeners through view tags set by the adapter, so this list's order must
 * match both the adapter's and WeatherActivity's.
 */
package com.tj.kheze.ui.weather.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tj.kheze.R;
import com.tj.kheze.bean.Weather;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.weather.adapter.WeatherListAdapter;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 气象 -- 城市列表(管理)模块
 */

public class WeatherListActivity extends BaseActivityByDust {

    @ViewInject(R.id.city_listview)
    private RecyclerView cityListView;

    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    /**
     * The adapter holds this same list object, so a removal here shows up after
     * notifyDataSetChanged.
     */
    private List<Weather> weatherList;
    private WeatherListAdapter adapter;
    /**
     * Mirrors the adapter's flag; cityDelateClick keeps the two in step.
     */
    private boolean isEditable = false;

    /**
     * Read once in init. If it is null, row taps do nothing and deletions are not passed back.
     */
    private WeatherActivity activity;

    @Override
    protected int getLayout() {
        return R.layout.activity_city_list;
    }

    @Override
    protected void initEventAndData() {
        setStatusBarColor(this);
        init();
    }

    private void init() {
        shared = context.getSharedPreferences("AM_city_info", Context.MODE_PRIVATE);//找这份存储
        editor = shared.edit();
        //获取城市列表
        weatherList = (List<Weather>) getIntent().getSerializableExtra("weatherList");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        cityListView.setLayoutManager(layoutManager);

        cityListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());
        adapter = new WeatherListAdapter(this);
        adapter.setDeleteListener(new DeleteClickListener());
        adapter.setItemListener(new ItemOnClickListener());
        cityListView.setAdapter(adapter);
        // The list is passed by reference, not copied, so the adapter and this activity share it.
        adapter.setCityList(weatherList);
        adapter.notifyDataSetChanged();

        activity = WeatherActivity.getInstance();
    }

    @Event(value = R.id.city_list_back)
    private void backClick(View v) {
        finish();
    }

    @Event(value = R.id.city_add)
    private void cityAddClick(View view) {
        Intent intent = new Intent(this, SelectedCityActivity.class);
        // This screen finishes right after starting the picker, so it gets no result back.
        intent.putExtra("type", 1);
        intent.putExtra(SelectedCityActivity.INTENT_KEY_TITLE_NAME, "选择城市");
        startActivity(intent);
        finish();
    }

    @Event(value = R.id.city_delete)
    private void cityDelateClick(View view) {
        // Flips edit mode and rebinds every row, which shows or hides each delete button.
        if (!isEditable) {
            adapter.setIsEditable(true);
            adapter.notifyDataSetChanged();
            isEditable = true;
        } else if (isEditable) {
            adapter.setIsEditable(false);
            adapter.notifyDataSetChanged();
            isEditable = false;
        }
    }

    // 将城市从收藏SP中删除
    public class DeleteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The tag holds the position the adapter set when it last bound this row.
            int position = (int) view.getTag();
            int index = -1;//默认城市的位置，未找到时为-1
            // The loop keeps the last match. With no match the index stays -1, so every row can be
            // deleted.
            for (int i = 0; i < weatherList.size(); i++) {
                if (weatherList.get(i).getwCity().getCityCode().equals(WeatherActivity.cityCode)) {
                    index = i;
                }
            }
            if (position != index) {//非默认城市，可删除
                Weather weather = weatherList.get(position);
                // Removing shifts the later rows up. notifyDataSetChanged below rebinds them so
                // their tags match the new positions.
                weatherList.remove(position);
                if (activity != null) {
                    activity.addCityList(weatherList);
                }

                String city = shared.getString("all_city_id", "");
                String cityCode = weather.getwCity().getCityCode();
                if (city.contains(cityCode)) {
                    // Deleting "202" from "101,202,303," gives ",101,202,303," then ",101,303,"
                    // and, after dropping the leading comma, "101,303,". Only a whole
                    // comma-bounded entry is replaced.
                    city = ("," + city).replace("," + cityCode + ",", ",").substring(1);
                }
                editor.putString("all_city_id", city);
                editor.commit();
                adapter.notifyDataSetChanged();
            } else {//默认城市，不删除
                showToast("不能删除默认城市！");
            }

        }
    }

    //点击单个城市事件，跳转到气象界面
    public class ItemOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            // Taps are ignored in edit mode so that deleting cannot also navigate.
            if (isEditable) {
                return;
            }
            if (activity != null) {
                // The row position is used directly as the pager index, which relies on both lists
                // having the same order.
                activity.cityViewGroup.snapToScreen(position);
                finish();
            }
        }
    }

    @Override
    public void setStatusBarColor(Activity activity) {
        //5.0及以上修改状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setStatusBarColor(activity.getResources().getColor(R.color.transparent));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //4.4到5.0，通过设置透明状态栏
            // On API 19–20 the bar is made translucent, and the tint manager colours the status
            // and navigation bars.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);
        }
    }
}
