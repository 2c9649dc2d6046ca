/*
 * Shows this month's check-in calendar and lets a logged-in user check in for today.
 * initEventAndData builds the day cells and sets the button from the intent's isTodaySigned flag.
 * loadSignedDays and loadScore then fill signedDays, the day count and the score from the server.
 * The adapter reads signedDays and today on every bind, so any change to them needs
 * notifyDataSetChanged. After every check-in reply the signed days are reloaded, and that reload
 * also resets the button from server data.
 */
package com.tj.kheze.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library1.adapter.base.BaseQuickAdapter;
import com.chad.library1.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.GetIntegralBean;
import com.tj.kheze.bean.Result;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.tjbase.bean.User;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 签到表：本月日历，已签到的日子标出；本月签到天数、我的积分，今天没签时可以签到。
 * intent 的 isTodaySigned 是打开时今天是否已签到。
 */
public class UserBookInActivity extends BaseActivityByDust {

    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;
    @ViewInject(R.id.tv_month)
    private TextView tv_month;
    @ViewInject(R.id.tv_bookin_count)
    private TextView tv_bookin_count;
    @ViewInject(R.id.tv_score)
    private TextView tv_score;
    @ViewInject(R.id.rv_calendar)
    private RecyclerView rv_calendar;
    @ViewInject(R.id.btn_bookin)
    private TextView btn_bookin;

    /**
     * Cells built with dayFormat are the keys looked up in signedDays and compared with today, so
     * those strings all share the yyyy-MM-dd pattern.
     */
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /** 日历格子："" 为月初前的空格，其余为 yyyy-MM-dd */
    private final List<String> days = new ArrayList<>();
    /**
     * Filled only by loadSignedDays. Its size is the count shown as 本月已签到 N 天.
     */
    private final Set<String> signedDays = new HashSet<>();
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    private String month;
    private String today;
    private User user;

    @Override
    protected int getLayout() {
        return R.layout.activity_user_bookin;
    }

    @Override
    protected void initEventAndData() {
        userHeaderText.setText("签到表");
        user = User.getInstance();
        // When not logged in, the screen opens login and finishes. The return stops the code below
        // from sending a user id for a user who isn't logged in.
        if (!User.isAlreadyLogined()) {
            startActivity(new Intent(this, UserLoginActivity2.class));
            finish();
            return;
        }
        Date now = new Date();
        month = monthFormat.format(now);
        today = dayFormat.format(now);
        // The heading uses the year/month form with 年 and 月, while month keeps the yyyy-MM form
        // sent to the server.
        tv_month.setText(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(now));
        buildMonth(now);
        // The intent flag sets the button before the server answers. loadSignedDays later
        // overrides it with whether today is in signedDays.
        setTodaySigned(getIntent().getBooleanExtra("isTodaySigned", false));
        // Seven columns, one per weekday, with Sunday first to match the blanks added in
        // buildMonth.
        rv_calendar.setLayoutManager(new GridLayoutManager(this, 7));
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bookin_day, days) {
            @Override
            protected void convert(BaseViewHolder helper, String day) {
                TextView text = helper.getView(R.id.tv_day);
                // substring(8) takes the day part of yyyy-MM-dd, and parseInt drops its leading
                // zero, so a cell ending in "-07" shows "7". Blank cells show nothing.
                text.setText(TextUtils.isEmpty(day) ? "" : String.valueOf(Integer.parseInt(day.substring(8))));
                boolean signed = signedDays.contains(day);
                // selected marks a signed day and activated marks today. The item's drawables
                // decide how each state looks.
                text.setSelected(signed);
                text.setActivated(today.equals(day));
                text.setTextColor(getResources().getColor(signed ? R.color.white : R.color.mine_text));
            }
        };
        rv_calendar.setAdapter(adapter);
        loadSignedDays();
        loadScore();
    }

    private void buildMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar.SUNDAY is 1, so a month starting on Sunday gets 0 blanks and one starting on
        // Saturday gets 6. In the 7-column grid this places day 1 under its weekday.
        int blanks = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // getActualMaximum gives this month's real length, from 28 to 31, leap February included.
        int count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Clearing first means a rebuild replaces the cells instead of appending a second month.
        days.clear();
        for (int i = 0; i < blanks; i++) days.add("");
        for (int d = 1; d <= count; d++) {
            c.set(Calendar.DAY_OF_MONTH, d);
            days.add(dayFormat.format(c.getTime()));
        }
    }

    private void setTodaySigned(boolean signed) {
        btn_bookin.setEnabled(!signed);
        btn_bookin.setText(signed ? "今日已签到" : "签到");
    }

    /** 本月已签到的日子 */
    private void loadSignedDays() {
        // The user id is sent as a string, and month is in yyyy-MM form.
        Api.getUserBookinInfo("" + user.getUserId(), month, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                signedDays.clear();
                signedDays.addAll(JsonParser.getSignedDates(result));
                tv_bookin_count.setText("本月已签到 " + signedDays.size() + " 天");
                // The button follows the server: today's date in the set disables it.
                setTodaySigned(signedDays.contains(today));
                // Redraws so every cell picks up the new signedDays.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("获取用户签到信息失败");
            }
        });
    }

    private void loadScore() {
        // The score label changes only when the response parses with suc == 1 and non-null data.
        // Otherwise it keeps its previous text, since no onError is handled here.
        Api.getMemberScoreBymemberId(user.getUserId(), new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                GetIntegralBean bean = new Gson().fromJson(result, GetIntegralBean.class);
                if (bean != null && bean.getSuc() == 1 && bean.getData() != null) {
                    tv_score.setText("我的积分：" + bean.getData().getScore());
                }
            }
        });
    }

    @Event(R.id.btn_bookin)
    private void onBookinClicked(View view) {
        showDialog("签到中...");
        // Disabled before the request to block double taps. On error it is re-enabled. On any
        // server reply, the loadSignedDays call below decides its state.
        btn_bookin.setEnabled(false);
        Api.userBookin("" + user.getUserId(), new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Result r = JsonParser.getResult(result);
                if (r.isSuccess()) {
                    int points = JsonParser.getPoints(result);
                    // Points are mentioned only when positive, so 5 gives "签到成功，获得5积分" and 0 gives
                    // just "签到成功".
                    showToast(points > 0 ? "签到成功，获得" + points + "积分" : "签到成功");
                    loadScore();
                } else {
                    showToast(r.getMsg());
                }
                // Reloaded after both success and rejection, so the count, calendar and button
                // reflect the server.
                loadSignedDays();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("签到失败");
                btn_bookin.setEnabled(true);
            }

            @Override
            public void onFinished() {
                dismissDialog();
            }
        });
    }

    @Event(R.id.userHeaderBackIcon)
    private void onBackClicked(View view) {
        finish();
    }
}
