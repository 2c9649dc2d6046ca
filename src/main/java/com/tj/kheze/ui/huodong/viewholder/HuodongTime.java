/*
 * Static helpers shared by the activity view holders. They work on the timestamp strings directly
 * and never parse them into dates.
 */
package com.tj.kheze.ui.huodong.viewholder;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 活动时间的显示：起止时间（去掉秒）和按当前时间得出的状态。时间为 "yyyy-MM-dd HH:mm:ss"。
 */
final class HuodongTime {

    private HuodongTime() {
    }

    static String range(String startTime, String endTime) {
        return trim(startTime) + " 至 " + trim(endTime);
    }

    /**
     * 未开始 / 进行中 / 已结束；时间缺失时为 ""
     */
    static String state(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return "";
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        // Plain string comparison works because the fixed-width, zero-padded format sorts the same
        // way lexically and in time; both inputs must use that format. A time equal to startTime
        // or endTime counts as 进行中.
        if (now.compareTo(startTime) < 0) {
            return "未开始";
        }
        if (now.compareTo(endTime) > 0) {
            return "已结束";
        }
        return "进行中";
    }

    private static String trim(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // Keeping the first 16 characters of "yyyy-MM-dd HH:mm:ss" leaves "yyyy-MM-dd HH:mm";
        // shorter strings pass through unchanged.
        return time.length() > 16 ? time.substring(0, 16) : time;
    }
}
