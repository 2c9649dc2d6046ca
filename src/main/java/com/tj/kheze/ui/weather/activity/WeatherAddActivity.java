/*
 * Reads a city code typed by the user, removes all spaces and appends it to a comma-separated list
 * stored under "all_city_id" in the "AM_city_info" preferences, refusing codes already present.
 * After saving, the "type" extra decides the next step: 0 hands the code back as the activity
 * result, 1 asks the running WeatherActivity to refresh. Either way the screen then closes.
 * initEventAndData opens the preferences and editor, and every click handler depends on that
 * having run first. The stored string keeps each code followed by a comma, such as "101,202,".
 */
package com.tj.kheze.ui.weather.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.bean.WeatherCity;
import com.tj.kheze.ui.base.BaseActivityByDust;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 气象 -- 新增城市模块
 */

public class WeatherAddActivity extends BaseActivityByDust {

    @ViewInject(R.id.weather_add_city_search_edit)
    private EditText add_input;
    @ViewInject(R.id.city_name)
    private TextView city_name;

    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    private String keyword;
    private List<WeatherCity> cityList;
    /**
     * Values other than 0 and 1 still save the city and finish, but notify no one.
     */
    private int type;//0：通过setResult返回城市编号，1：直接刷新WeatherActivity

    @Override
    protected int getLayout() {
        return R.layout.activity_weather_add;
    }

    @Override
    protected void initEventAndData() {
        type = getIntent().getIntExtra("type", 0);
        // WeatherListActivity reads and edits this same preferences file and key, so both screens
        // must keep the trailing-comma format.
        shared = getSharedPreferences("AM_city_info", Context.MODE_PRIVATE);
        editor = shared.edit();
    }


    @Event(value = R.id.weather_add_city_search)
    private void searchClick(View view) {
        // The keyboard is hidden before the input is read, so it goes away even when the input is
        // rejected.
        hideEditTextIME();
        keyword = add_input.getText().toString();
        // Emptiness is tested after removing spaces, so input made only of spaces shows the toast
        // instead of saving an empty code.
        if (!TextUtils.isEmpty(keyword.replace(" ", ""))) {
            // Spaces are removed, and the result is what gets stored as the city code.
            keyword = keyword.replace(" ", "");
            addCity(keyword);
        } else {
            showToast("搜索城市不能为空！");
        }
    }

    @Event(value = R.id.weather_add_city_cancle)
    private void cancleClick(View view) {
        hideEditTextIME();
        finish();
    }

    @Event(value = R.id.weather_add_city_clear)
    private void clearClick(View view) {
        add_input.setText("");
    }

    @Event(value = R.id.city_add_layout)
    private void cityClick(View view) {
        String city = shared.getString("all_city_id", "");

        // The code of the first search result is saved here with the same duplicate check and
        // storage steps as addCity.
        String cityCode = cityList.get(0).getCityCode();
        // A leading comma is prepended so the first entry can match too. For example, stored
        // "101,202," with code "20" gives ",101,202,", which does not contain ",20,", so "20" is
        // accepted.
        if (("," + city).contains("," + cityCode + ",")) {
            showToast("该城市已存在");
            return;
        }
        // The new code gets a trailing comma, so "" becomes "101," and then "101,202,".
        city += cityCode + ",";
        editor.putString("all_city_id", city);
        // commit writes synchronously, so the new list is saved before the activity finishes.
        editor.commit();
        if (type == 0) {
            Intent intent = new Intent();
            intent.putExtra("cityCode", cityCode);
            setResult(RESULT_OK, intent);//返回搜索出的城市编号
        } else if (type == 1 && WeatherActivity.getInstance() != null) {
            WeatherActivity.getInstance().handlerBackRefresh(cityCode);
        }
        finish();
    }

    /**
     * Saves the given code with the same check, storage and notify steps as cityClick, using the
     * code typed into the search box.
     */
    private void addCity(String cityCode) {
        String city = shared.getString("all_city_id", "");
        // A whole comma-delimited code match counts as existing. Nothing is then written and
        // the activity stays open.
        if (("," + city).contains("," + cityCode + ",")) {
            showToast("该城市已存在");
            return;
        }
        city += cityCode + ",";
        editor.putString("all_city_id", city);
        editor.commit();
        if (type == 0) {
            Intent intent = new Intent();
            intent.putExtra("cityCode", cityCode);
            setResult(RESULT_OK, intent);
        } else if (type == 1 && WeatherActivity.getInstance() != null) {
            WeatherActivity.getInstance().handlerBackRefresh(cityCode);
        }
        finish();
    }

    private void initCityList() {
        // Shows the first result's name, or a toast when the list is null or empty.
        if (cityList != null && cityList.size() > 0) {
            city_name.setText(cityList.get(0).getCityName());
        } else {
            showToast("暂无搜索城市!");
        }
    }

    //隐藏键盘
    private void hideEditTextIME() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the soft keyboard no matter how it was opened.
            imm.hideSoftInputFromWindow(add_input.getWindowToken(), 0); //强制隐藏键盘
        }
    }
}
