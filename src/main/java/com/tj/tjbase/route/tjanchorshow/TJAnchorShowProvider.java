package com.tj.tjbase.route.tjanchorshow;

import android.content.Context;

import com.tj.tjbase.route.IBaseProvider;

/**
 * 主播秀模块对外的服务（ARouter 按 RoutePath.TJ_ANCHOR_SHOW 找到它）
 */
public interface TJAnchorShowProvider extends IBaseProvider {

    /**
     * 打开 我的直播（主播推流首页）
     */
    void launchAnchorShowPushActivity(Context context);

    /**
     * 打开 主播秀首页
     */
    void launchAnchorPullHomeActivity(Context context);

    /**
     * 打开 主播详情
     */
    void launchAnchorPullDetailActivity(Context context, int liveId);

    /**
     * 打开 直播间
     */
    void launchAnchorLiveActivity(Context context);
}
