/*
 * Process-wide front for TJAppProvider. The lazily created singleton has ARouter inject the
 * provider into its field once. Each public method passes its arguments unchanged to the matching
 * provider method inside a try/catch, so a missing provider, or any exception the provider throws,
 * is printed instead of reaching the caller. Callers get no return values and no sign of failure.
 */
package com.tj.tjbase.route.tjapp.wrap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tj.tjbase.bean.BaseContent;
import com.tj.tjbase.function.comment.CommentBean;
import com.tj.tjbase.route.tjapp.TJAppProvider;

import java.util.ArrayList;

public class TJAppProviderImplWrap {

    /**
     * ARouter.inject in the constructor fills this field, matching by the field's type because no
     * name is given. If nothing was injected it stays null, and every forwarding call ends in a
     * caught NullPointerException.
     */
    @Autowired
    TJAppProvider appProvider;

    /**
     * Runs only once, on the first getInstance call, so a provider that becomes available later is
     * never picked up.
     */
    private TJAppProviderImplWrap() {
        ARouter.getInstance().inject(this);
    }

    public static TJAppProviderImplWrap getInstance() {
        return TJAppProviderImplWrapHolder.instance;
    }

    /**
     * The JVM initializes this holder class on first access, which gives lazy, thread-safe
     * creation without explicit locking.
     */
    private static final class TJAppProviderImplWrapHolder {
        private static final TJAppProviderImplWrap instance = new TJAppProviderImplWrap();
    }

    public void handleOpenContent(Context context, BaseContent baseContent) {
        try {
            appProvider.handleOpenContent(context, baseContent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void handleImagesActivity(Context context, ArrayList<String> images, String thumbUrl) {
        try {
            appProvider.handleImagesActivity(context, images, thumbUrl);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void handleVideoPlayer(Context context, String videoUrl, String thumbUrl) {
        try {
            appProvider.handleVideoPlayer(context, videoUrl, thumbUrl);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void handleVideoPlayerAuto(Context context, String videoUrl, String thumbUrl) {
    }

    public void handleOpenCommentActivity(Context context, CommentBean commentBean) {
        try {
            appProvider.handleOpenCommentActivity(context, commentBean);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void  handleOpenCommentPublish(Context context, CommentBean commentBean) {
        try {
            appProvider.handleOpenCommentPublish(context, commentBean);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Forwards to launchHomeColumnActivity with id and desc as given.
     */
    public void  lanuchHomeColumnActivity(Context context, int id, String desc) {
        try {
            appProvider.launchHomeColumnActivity(context, id, desc);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void handleOpenShareContent(Context context, String shareTitle, String shareContent, String shareUrl, String shareThumb) {
        try {
            appProvider.handleOpenShareContent(context, shareTitle, shareContent, shareUrl,shareThumb);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void launchUserLoginApp(Context context) {
        try {
            appProvider.launchUserLoginApp(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void handleNewIntent(Activity activity, Intent intent) {
        try {
            appProvider.handleNewIntent(activity, intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
