/*
 * Exposes the activity module to other modules through ARouter; init does nothing, and launching
 * the activity home opens HotEventsActivity.
 */
package com.tj.kheze.ui.huodong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tj.kheze.ui.hotActivity.HotEventsActivity;
import com.tj.tjbase.route.RoutePath;
import com.tj.tjbase.route.tjhuodong.TJHuodongProvider;

/**
 * 活动模块对外的服务（ARouter 按 RoutePath.TJ_ACTIVITY 找到它）：活动首页即活动列表。
 */
@Route(path = RoutePath.TJ_ACTIVITY)
public class TJHuodongProviderImpl implements TJHuodongProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void launchHuodongHomeActivity(Context context) {
        Intent intent = new Intent(context, HotEventsActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
