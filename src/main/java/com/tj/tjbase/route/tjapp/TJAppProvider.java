package com.tj.tjbase.route.tjapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tj.tjbase.bean.BaseContent;
import com.tj.tjbase.function.comment.CommentBean;
import com.tj.tjbase.route.IBaseProvider;

import java.util.ArrayList;

/**
 * Looked up through ARouter rather than referenced directly. Callers go through
 * TJAppProviderImplWrap, which catches every Exception, so a method that throws here only prints a
 * stack trace and the caller sees nothing.
 */
public interface TJAppProvider extends IBaseProvider {
    /**
     * 处理打开内容
     *
     * @param baseContent
     */
    void handleOpenContent(Context context, BaseContent baseContent);

    /**
     * 处理 显示多张图片
     * @param images
     */
    void handleImagesActivity(Context context, ArrayList<String> images, String thumbUrl);

    /**
     * 处理播放视频
     * @param videoUrl
     * @param thumbUrl
     */
    void handleVideoPlayer(Context context, String videoUrl, String thumbUrl);

    /**
     * 打开 评论列表
     * @param commentBean
     */
    void  handleOpenCommentActivity(Context context, CommentBean commentBean);

    /**
     * 打开发表 评论
     * @param commentBean
     */
    void handleOpenCommentPublish(Context context, CommentBean commentBean);

    /**
     * 打开 首页栏目内容列表
     * @param id
     * @param desc
     */
    void  launchHomeColumnActivity(Context context, int id, String desc);

    /**
     * 打开 分享
     * @param shareTitle
     * @param shareContent
     * @param shareUrl
     * @param shareThumb
     */
    void handleOpenShareContent(Context context, String shareTitle, String shareContent, String shareUrl, String shareThumb);

    /**
     * 打开 用户登录
     */
    void launchUserLoginApp(Context context);

    /**
     * 界面收到的 onNewIntent(微博分享的结果由此回到分享弹窗)
     */
    void handleNewIntent(Activity activity, Intent intent);
}
