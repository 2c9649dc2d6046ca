/*
 * Shows current weather for a default city plus saved cities, one screen per city inside
 * CityScrollLayout. At start the default city is requested by name, then each saved code in turn,
 * each request starting from the previous one's onFinished. When that chain ends, addCityList
 * turns the collected list into screens. Cities added later by code or by name go through addCity,
 * which saves new codes and rebuilds the screens. Every answer passes through WeatherCallback,
 * which also stores the raw data object per city code for bindPage.
 */
package com.tj.kheze.ui.weather.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.WeatherApi;
import com.tj.kheze.api.WeatherPaser;
import com.tj.kheze.bean.Weather;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.weather.view.CityScrollLayout;
import com.tj.tjbase.bean.Node;
import com.tj.tjbase.common.ConfigKeep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 气象：当前城市(默认城市)和收藏城市的当前天气，每个城市一屏，左右滑动切换。
 * 收藏城市的编号保存在 SharedPreferences AM_city_info 的 all_city_id 中(“编号,”相接)。
 */
public class WeatherActivity extends BaseActivityByDust {

    /**
     * Matched in onActivityResult to recognise the add-city screen's answer.
     */
    private static final int REQUEST_ADD_CITY = 1;
    private static final String DEFAULT_CITY_NAME = "菏泽";

    /**
     * Set in initEventAndData and cleared in onDestroy only if it still points at this activity,
     * so destroying an older instance cannot clear a newer one.
     */
    private static WeatherActivity instance;
    /**
     * 默认城市的编号；城市列表中它不能删除
     */
    public static String cityCode = "";

    @ViewInject(R.id.weather_title)
    private TextView weatherTitle;
    @ViewInject(R.id.weather_indicator)
    private TextView weatherIndicator;
    @ViewInject(R.id.city_view_group)
    public CityScrollLayout cityViewGroup;

    private SharedPreferences shared;
    /**
     * 与 cityViewGroup 的各屏一一对应
     */
    private final List<Weather> weatherList = new ArrayList<>();
    /**
     * 各城市接口返回的 data(天气现象、风向等 Weather 没有的字段)，按城市编号
     */
    private final Map<String, JSONObject> weatherData = new HashMap<>();

    public static WeatherActivity getInstance() {
        return instance;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_weather;
    }

    @Override
    protected void initEventAndData() {
        // Set before any request, so getInstance finds this activity while cities are still
        // loading.
        instance = this;
        shared = getSharedPreferences("AM_city_info", Context.MODE_PRIVATE);
        // Every snap, by swipe or by code, updates the header title and counter.
        cityViewGroup.setOnScreenChangeListener(new CityScrollLayout.OnScreenChangeListener() {
            @Override
            public void onScreenChange(int screen) {
                showTitle(screen);
            }
        });
        loadAllCities();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Event(R.id.weather_back)
    private void backClick(View view) {
        finish();
    }

    /**
     * 城市管理
     */
    @Event(R.id.weather_city_list)
    private void cityListClick(View view) {
        Intent intent = new Intent(this, WeatherListActivity.class);
        // Sends a snapshot of the current list rather than weatherList itself.
        intent.putExtra("weatherList", new ArrayList<>(weatherList));
        startActivity(intent);
    }

    /**
     * 按编号添加城市，WeatherAddActivity 以 setResult 返回编号
     */
    @Event(R.id.weather_add)
    private void addClick(View view) {
        Intent intent = new Intent(this, WeatherAddActivity.class);
        intent.putExtra("type", 0);
        startActivityForResult(intent, REQUEST_ADD_CITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Proceeds only on a successful add with data. The returned code then takes the same path
        // as codes given to handlerBackRefresh.
        if (requestCode == REQUEST_ADD_CITY && resultCode == RESULT_OK && data != null) {
            handlerBackRefresh(data.getStringExtra("cityCode"));
        }
    }

    /**
     * 默认城市：当前节点的城市名(去掉市/县/区)
     */
    private String defaultCityName() {
        Node node = ConfigKeep.getNode();
        String name = node == null ? null : node.getName();
        if (TextUtils.isEmpty(name)) {
            return DEFAULT_CITY_NAME;
        }
        // replaceAll removes every 市, 县 or 区 anywhere in the name, so 菏泽市 becomes 菏泽. A name made
        // only of those characters falls back to the built-in default.
        name = name.replaceAll("(市|县|区)", "");
        return TextUtils.isEmpty(name) ? DEFAULT_CITY_NAME : name;
    }

    /**
     * 收藏的城市编号(按添加顺序)
     */
    private List<String> keptCodes() {
        List<String> codes = new ArrayList<>();
        // Codes are stored each followed by a comma, e.g. "101,102,". split drops the trailing
        // empty part; an empty preference gives one empty string, which is skipped along with
        // blank entries.
        for (String code : shared.getString("all_city_id", "").split(",")) {
            if (!TextUtils.isEmpty(code.trim())) {
                codes.add(code.trim());
            }
        }
        return codes;
    }

    /**
     * 先取默认城市，再依次取收藏的城市，全部取完后排成各屏
     */
    private void loadAllCities() {
        // The dialog stays up until loadKeptCity reaches the end of the chain.
        showDialogTitle("正在加载中...");
        final List<Weather> loaded = new ArrayList<>();
        // If the default city fails, it is simply left out of loaded.
        WeatherApi.getCurrentWeatherByCityName(defaultCityName(), new WeatherCallback() {
            @Override
            void onWeather(Weather weather, JSONObject data) {
                cityCode = weather.getwCity().getCityCode();
                loaded.add(weather);
            }

            @Override
            void onFail(String message) {
                showToast(message);
            }

            @Override
            public void onFinished() {
                // Starting the saved codes here rather than in onWeather means they load whether
                // or not the default city succeeded.
                loadKeptCity(keptCodes(), 0, loaded);
            }
        });
    }

    private void loadKeptCity(final List<String> codes, final int index, final List<Weather> loaded) {
        // End of the chain: every request has finished, so the collected list replaces the screens
        // in one go.
        if (index >= codes.size()) {
            dismissDialogTitle();
            addCityList(loaded);
            return;
        }
        final String code = codes.get(index);
        Api.getWeatherByCityCode(code, new WeatherCallback() {
            @Override
            void onWeather(Weather weather, JSONObject data) {
                // Skips a city already collected, such as a saved code equal to the default
                // city's.
                if (indexOf(loaded, weather.getwCity().getCityCode()) < 0) {
                    loaded.add(weather);
                }
            }

            // Reached only when the server answers without a city. Network errors go to onError,
            // which just toasts and keeps the code.
            @Override
            void onFail(String message) {
                // 服务端没有这个编号的城市：不再保存
                removeKeptCode(code);
            }

            @Override
            public void onFinished() {
                // The next code is requested only after this one finished, so requests never
                // overlap and loaded keeps the saved order.
                loadKeptCity(codes, index + 1, loaded);
            }
        });
    }

    /**
     * 按编号加一个城市(WeatherAddActivity 已把编号存入收藏)，并切到该城市
     */
    public void handlerBackRefresh(final String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // A failure drops the code from the saved list, so it is not requested again on the next
        // start.
        Api.getWeatherByCityCode(code, new WeatherCallback() {
            @Override
            void onWeather(Weather weather, JSONObject data) {
                addCity(weather);
            }

            @Override
            void onFail(String message) {
                removeKeptCode(code);
                showToast(message);
            }
        });
    }

    /**
     * 按城市名加一个城市(选择区县时)，存入收藏并切到该城市
     */
    public void addCityByName(final String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        // Nothing is saved before the answer; addCity saves the code only once weather arrives.
        WeatherApi.getCurrentWeatherByCityName(cityName, new WeatherCallback() {
            @Override
            void onWeather(Weather weather, JSONObject data) {
                addCity(weather);
            }

            @Override
            void onFail(String message) {
                showToast(message);
            }
        });
    }

    private void addCity(Weather weather) {
        String code = weather.getwCity().getCityCode();
        // For a city already shown, nothing is saved or rebuilt; the code only snaps to its
        // screen.
        int index = indexOf(weatherList, code);
        if (index < 0) {
            // The default city's code is never saved. The leading comma makes the check match
            // whole codes: in "101,102," the code 01 searches ",01," inside ",101,102," and finds
            // nothing.
            if (!code.equals(cityCode)) {
                String city = shared.getString("all_city_id", "");
                if (!("," + city).contains("," + code + ",")) {
                    shared.edit().putString("all_city_id", city + code + ",").commit();
                }
            }
            // Rebuilds from a copy plus the new city, which lands on the last screen; index then
            // points there for the snap.
            List<Weather> list = new ArrayList<>(weatherList);
            list.add(weather);
            addCityList(list);
            index = list.size() - 1;
        }
        cityViewGroup.snapToScreen(index);
    }

    /**
     * 用这些城市重排各屏(城市管理里删除城市后调用)
     */
    public void addCityList(List<Weather> list) {
        // Copied before clearing, so passing weatherList itself does not empty the source.
        List<Weather> copy = new ArrayList<>(list);
        weatherList.clear();
        weatherList.addAll(copy);
        cityViewGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Weather weather : weatherList) {
            View page = inflater.inflate(R.layout.weather_page_item, cityViewGroup, false);
            bindPage(page, weather);
            cityViewGroup.addView(page);
        }
        // Keeps the current screen if it still exists, otherwise uses the last one. Screen 3 with
        // 2 cities gives 1; with no cities it gives 0, and showTitle then shows the plain title.
        int screen = Math.min(cityViewGroup.getCurrentScreen(), Math.max(0, weatherList.size() - 1));
        cityViewGroup.snapToScreen(screen);
        showTitle(screen);
    }

    private void bindPage(View page, Weather weather) {
        // Description, wind and update time come from the raw data stored by WeatherCallback. A
        // city without stored data shows them blank.
        JSONObject data = weatherData.get(weather.getwCity().getCityCode());
        ((TextView) page.findViewById(R.id.weather_city_name)).setText(weather.getCity());
        ((TextView) page.findViewById(R.id.weather_temperature)).setText(weather.getTemp1());
        ((TextView) page.findViewById(R.id.weather_description)).setText(data == null ? "" : data.optString("weather1"));
        ((TextView) page.findViewById(R.id.weather_wind)).setText(data == null ? "" : data.optString("wind1"));
        String updateTime = data == null ? "" : data.optString("updateTime");
        ((TextView) page.findViewById(R.id.weather_update_time)).setText(TextUtils.isEmpty(updateTime) ? "" : "更新时间：" + updateTime);
        ImageView icon = page.findViewById(R.id.weather_icon);
        // The icon resource is looked up by name from getCode1. An empty getMintemp1, or a name
        // with no resource (id 0), falls back to shinyv0.
        int id = TextUtils.isEmpty(weather.getMintemp1()) ? 0
                : getResources().getIdentifier("shinyv" + weather.getCode1(), "mipmap", getPackageName());
        icon.setImageResource(id != 0 ? id : R.mipmap.shinyv0);
    }

    private void showTitle(int screen) {
        // Any screen outside the list, including every screen when there are no cities, gets the
        // generic title and no counter. Otherwise screen 0 of 3 shows 1/3.
        if (screen >= 0 && screen < weatherList.size()) {
            weatherTitle.setText(weatherList.get(screen).getCity());
            weatherIndicator.setText((screen + 1) + "/" + weatherList.size());
        } else {
            weatherTitle.setText("天气");
            weatherIndicator.setText("");
        }
    }

    private void removeKeptCode(String code) {
        String city = shared.getString("all_city_id", "");
        // Pads with a leading comma to match whole codes: removing 101 from "101,102," goes
        // ",101,102," → ",102," → "102,", which keeps the stored format. Nothing is written when
        // the code is absent.
        if (("," + city).contains("," + code + ",")) {
            shared.edit().putString("all_city_id", ("," + city).replace("," + code + ",", ",").substring(1)).commit();
        }
    }

    private static int indexOf(List<Weather> list, String code) {
        for (int i = 0; i < list.size(); i++) {
            // Entries without wCity are skipped; -1 means no match.
            if (list.get(i).getwCity() != null && code.equals(list.get(i).getwCity().getCityCode())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 天气接口的回调：成功时给出解析好的天气(带 wCity)和原始 data，否则给出服务端的提示
     */
    private abstract class WeatherCallback implements Callback.CommonCallback<String> {

        abstract void onWeather(Weather weather, JSONObject data);

        abstract void onFail(String message);

        /**
         * Parses the weather and, separately, the JSON root; a root parse failure only leaves root
         * null. An answer without a city code is a failure, reported with the server's message or
         * a fixed text. Otherwise the data object is stored under the city code before onWeather
         * runs, so bindPage can find it when the screens are built.
         */
        @Override
        public void onSuccess(String result) {
            Weather weather = WeatherPaser.parseWeatherData(result);
            JSONObject root = null;
            try {
                root = new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (weather.getwCity() == null || TextUtils.isEmpty(weather.getwCity().getCityCode())) {
                onFail(root == null || TextUtils.isEmpty(root.optString("message")) ? "未找到该城市的天气" : root.optString("message"));
                return;
            }
            JSONObject data = root == null ? null : root.optJSONObject("data");
            if (data != null) {
                weatherData.put(weather.getwCity().getCityCode(), data);
            }
            onWeather(weather, data);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            showToast("获取天气失败，请检查网络");
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        /**
         * Empty here. loadAllCities and loadKeptCity override it to continue their chain.
         */
        @Override
        public void onFinished() {
        }
    }
}
