/*
 * Shows one bus route as a horizontal strip of stations, marks the station the user came from and
 * adds the route's live vehicles. initview reads the route and station name from the intent and
 * calls busLineDetail, whose success callback refills the station list, finds the marked station,
 * scrolls to it and chains into busAction for the vehicle request. Both callbacks refill lists
 * that were handed to the adapter at construction, in place, and then notify it. The header
 * buttons switch direction by flipping isReverse and reloading, or reload the direction already
 * shown.
 */
package com.tj.kheze.ui.busline;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tj.kheze.R;
import com.tj.kheze.api.BusApi;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.busline.adapter.BusDetailLineAdapter;
import com.tj.kheze.ui.busline.bean.BusActionBean;
import com.tj.kheze.ui.busline.bean.BusLineDetilsBean;
import com.tj.kheze.ui.busline.bean.RouteBean;
import com.tj.kheze.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 公交站点信息，运行方向
 */
public class BusLineNewsDetailActivity extends BaseActivityByDust {
    @ViewInject(R.id.bus_line_list)
    private RecyclerView bus_line_list;
    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;
    @ViewInject(R.id.tv_start)
    private TextView tv_start;
    @ViewInject(R.id.tv_end)
    private TextView tv_end;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Cleared and refilled in place, never reassigned, because the adapter received this instance
     * in initview.
     */
    private List<BusLineDetilsBean.BodyBean.ListStationBean> busDetilsList = new ArrayList<>();
    private BusDetailLineAdapter busDetailLineAdapter;
    /**
     * Live vehicles for the route; replaced only when a CW0125 call succeeds, so a reload that
     * fails or skips that call leaves the previous vehicles in the list.
     */
    private List<BusActionBean.BodyBean.BusListBean> busActionList = new ArrayList<>();

    private RouteBean listLineBean;
    private String bus_title;
    /**
     * Index of the station whose name equals bus_title in the shown list, or -1 when none; if
     * several stations match, the last one wins, since the search loop does not stop at the first.
     */
    private int ZAN = -1;

    @Override
    protected int getLayout() {
        return R.layout.activity_bus_line_news_detail;
    }

    @Override
    protected void initEventAndData() {
        initview();
    }

    private void initview() {
        // Without the bus extra listLineBean stays null, and busLineDetail and busReverseLine
        // return at once, leaving the strip empty.
        listLineBean = (RouteBean) getIntent().getSerializableExtra("bus");
        bus_title = getIntent().getStringExtra("bus_title");
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        bus_line_list.setLayoutManager(linearLayoutManager);
        // ZAN is passed by value, so later changes to it reach the adapter only through setZhan.
        busDetailLineAdapter = new BusDetailLineAdapter(this, busDetilsList, busActionList, ZAN);
        bus_line_list.setAdapter(busDetailLineAdapter);
        busLineDetail();
    }

    /**
     * Called only from a successful detail response, so the header and the vehicle request are
     * renewed once per load.
     */
    private void busAction(BusLineDetilsBean busLineDetilsBean) {
        tv_start.setText(busLineDetilsBean.getBody().getRoute().getStartStation());
        tv_end.setText(busLineDetilsBean.getBody().getRoute().getEndStation());
        String weekdayFirstStartTime = busLineDetilsBean.getBody().getRoute().getFirstVehicleTime();
        String lastStartTime = busLineDetilsBean.getBody().getRoute().getLastVehicleTime();
        String time = "";
        // A missing time shows as 未知, so a first time of 06:00 with no last time gives
        // 首末班车时间:06:00→未知.
        if (TextUtils.isEmpty(weekdayFirstStartTime)) {
            weekdayFirstStartTime = "未知";
        }
        if (TextUtils.isEmpty(lastStartTime)) {
            lastStartTime = "未知";
        }
        time = "首末班车时间:" + weekdayFirstStartTime + "→" + lastStartTime;
        tv_time.setText(time);
        String routeID = busLineDetilsBean.getBody().getRoute().getRouteID();
        String routeNo = busLineDetilsBean.getBody().getRoute().getRouteNo();
        // routeType is sent as text built from a double, so a type of 1 goes out as "1.0".
        double routeType = busLineDetilsBean.getBody().getRoute().getRouteType();
        // The vehicle request needs at least one of routeID and routeNo; with both empty the
        // header is still filled but no request is made.
        if (TextUtils.isEmpty(routeID) && TextUtils.isEmpty(routeNo)) {
            return;
        }

        BusApi.CW0125(routeID, routeNo, routeType + "", new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
            }

            @Override
            public void onFinished() {
                dismissDialog();
            }

            @Override
            public void onSuccess(String result) {
                BusActionBean busActionBean = new Gson().fromJson(result, BusActionBean.class);
                // Only 000000 replaces the vehicles and 999999 shows the server's message; any
                // other code changes nothing.
                if (busActionBean.getHead().getRtnCode().equals("000000")) {
                    busActionList.clear();
                    List<BusActionBean.BodyBean.BusListBean> busActionBeans = busActionBean.getBody().getBusList();
                    busActionList.addAll(busActionBeans);
                    busDetailLineAdapter.notifyDataSetChanged();
                } else if (busActionBean.getHead().getRtnCode().equals("999999")) {
                    ToastUtils.showToast(busActionBean.getHead().getRtnMsg());
                }
            }
        });
    }

    private void busLineDetail() {
        if (listLineBean == null) {
            return;
        }
        showDialogTitle("正在加载中...");
        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {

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
                // The old stations and mark are dropped before parsing, so a response with a
                // failure code leaves the strip empty.
                busDetilsList.clear();
                ZAN = -1;
                busDetailLineAdapter.notifyDataSetChanged();
                BusLineDetilsBean busLineDetilsBean = new Gson().fromJson(result, BusLineDetilsBean.class);
                if (busLineDetilsBean.getHead().getRtnCode().equals("000000")) {
                    // busAction runs before the stations are added, so the header updates and the
                    // vehicle request starts even when the station list turns out empty.
                    busAction(busLineDetilsBean);
                    List<BusLineDetilsBean.BodyBean.ListStationBean> listStationBeans = busLineDetilsBean.getBody().getListStation();
                    if (listStationBeans != null) {
                        busDetilsList.addAll(listStationBeans);
                    }
                    // With no stations setZhan is not called; otherwise busDetilsList was just
                    // cleared and refilled from listStationBeans, so both lists share indices in
                    // the loop.
                    if (listStationBeans != null && listStationBeans.size() > 0) {
                        for (int i = 0; i < listStationBeans.size(); i++) {
                            if (busDetilsList.get(i).getStationName().equals(bus_title)) {
                                ZAN = i;
                                if (linearLayoutManager != null) {
                                    // Keeps three stations before the match on screen: a match at
                                    // index 7 scrolls to position 4, while a match at index 2
                                    // scrolls to itself.
                                    if (i > 3) {
                                        linearLayoutManager.scrollToPositionWithOffset(i - 3, 0);
                                    } else {
                                        linearLayoutManager.scrollToPositionWithOffset(i, 0);
                                    }
                                }
                            }
                        }
                        // Both branches refresh the list and tell the adapter which station to
                        // mark, or -1 for none.
                        if (ZAN != -1) {
                            busDetailLineAdapter.setZhan(ZAN);
                            busDetailLineAdapter.notifyDataSetChanged();
                        }else {
                            busDetailLineAdapter.setZhan(ZAN);
                            busDetailLineAdapter.notifyDataSetChanged();
                        }
                    }

                } else if (busLineDetilsBean.getHead().getRtnCode().equals("999999")) {
                    ToastUtils.showToast(busLineDetilsBean.getHead().getRtnMsg());
                }
            }
        };
        // The reverse direction (CW0126) answers like CW0104 and is shown the same way.
        if (isReverse) {
            BusApi.CW0126(listLineBean.getRouteID(), callback);
        } else {
            BusApi.CW0104(listLineBean.getRouteID(), callback);
        }
    }

    /**
     * Flipped on each direction switch made while a station is marked; decides whether that switch
     * scrolls to the mark or back to the start.
     */
    private boolean isInverting = false;

    /**
     * 返回、切换方向、刷新
     */
    @Event(value = {R.id.userHeaderBackIcon, R.id.tv_change_direction, R.id.tv_change_fresh})
    private void cancleClick(View view) {
        switch (view.getId()) {
            case R.id.userHeaderBackIcon://取消
                finish();
                break;
            case R.id.tv_change_direction:
                // busReverseLine only starts the reload, so the scroll below uses the mark from
                // the direction still shown; when the new response arrives and contains bus_title,
                // its own scroll replaces this one.
                busReverseLine();
                if (ZAN != -1 && linearLayoutManager != null) {
                    isInverting = !isInverting;
                    if (isInverting) {
                        linearLayoutManager.scrollToPositionWithOffset(ZAN, 0);
                    } else {
                        linearLayoutManager.scrollToPositionWithOffset(0, 0);
                    }
                }
                break;
            case R.id.tv_change_fresh:
                // Refresh reloads whichever direction isReverse currently selects.
                busLineDetail();
                break;
        }
    }

    private void busReverseLine() {
        if (listLineBean == null) {
            return;
        }
        // Flipping before the reload makes busLineDetail pick CW0126 or CW0104 for the new
        // direction.
        isReverse = !isReverse;
        busLineDetail();
    }

    /**
     * True while the reverse direction is shown; refresh keeps the direction shown.
     */
    private boolean isReverse = false;

}
