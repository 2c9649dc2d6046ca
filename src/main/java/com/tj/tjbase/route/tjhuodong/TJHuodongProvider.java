package com.tj.tjbase.route.tjhuodong;

import android.content.Context;

import com.tj.tjbase.route.IBaseProvider;

/**
 * 活动
 */
public interface TJHuodongProvider extends IBaseProvider{

    /**
     * 打开 活动首页
     */
    void launchHuodongHomeActivity(Context context);

}
