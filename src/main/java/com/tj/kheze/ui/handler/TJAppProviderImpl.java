/*
 * Carries out, inside this app, the navigation and sharing requests that come through the
 * TJAppProvider interface. Each method converts the generic arguments it receives (tjbase content,
 * comment beans, share strings, a column id and name) into the app's own beans or intents. It then
 * hands them to OpenHandler, the comment activities, the column screen or the share dialog.
 * toContent is the shared conversion from a tjbase content to the app's Content.
 */
package com.tj.kheze.ui.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tj.kheze.bean.Column;
import com.tj.kheze.bean.Content;
import com.tj.kheze.ui.comment.CommentListActivity;
import com.tj.kheze.ui.comment.CommentPublishActivity;
import com.tj.kheze.ui.home.HomeColumnMoreActivity;
import com.tj.kheze.ui.share.ShareDialogFragment;
import com.tj.tjbase.bean.BaseContent;
import com.tj.tjbase.bean.TypeFlag;
import com.tj.tjbase.function.comment.CommentBean;
import com.tj.tjbase.rainbow.bean.RainbowBean;
import com.tj.tjbase.route.RoutePath;
import com.tj.tjbase.route.tjapp.TJAppProvider;

import java.util.ArrayList;

/**
 * The app's side of TJAppProvider: the shared tjbase widgets and rainbow holders reach the app's
 * screens through it (found by ARouter under RoutePath.TJ_APP).
 */
@Route(path = RoutePath.TJ_APP)
public class TJAppProviderImpl implements TJAppProvider {

    /**
     * Nothing to prepare; every method works from its arguments alone.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void handleOpenContent(Context context, BaseContent baseContent) {
        // A null content opens nothing.
        if (baseContent == null) return;
        OpenHandler.openContent(context, toContent(baseContent));
    }

    @Override
    public void handleImagesActivity(Context context, ArrayList<String> images, String thumbUrl) {
        // A null or empty list opens no viewer; the viewer always starts at the first image, and
        // thumbUrl is not used.
        if (images == null || images.isEmpty()) return;
        OpenHandler.openImagesActivity(context, images, 0);
    }

    @Override
    public void handleVideoPlayer(Context context, String videoUrl, String thumbUrl) {
        // The player is given an empty title and only the video URL; thumbUrl is not passed on.
        OpenHandler.openVideoPlayer(context, "", videoUrl);
    }

    @Override
    public void handleOpenCommentActivity(Context context, CommentBean commentBean) {
        CommentListActivity.start(context, commentBean);
    }

    @Override
    public void handleOpenCommentPublish(Context context, CommentBean commentBean) {
        CommentPublishActivity.start(context, commentBean);
    }

    @Override
    public void launchHomeColumnActivity(Context context, int id, String desc) {
        // Only the id and display name are set on the Column, and the column screen receives it as
        // an intent extra.
        Column column = new Column();
        column.setId(id);
        column.setName(desc);
        Intent intent = new Intent(context, HomeColumnMoreActivity.class);
        intent.putExtra(HomeColumnMoreActivity.EXTRA_COTLUMN, column);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application; an Activity context starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void handleOpenShareContent(Context context, String shareTitle, String shareContent, String shareUrl, String shareThumb) {
        // Content is the app's Shareable: title, subtitle (summary), link and image.
        Content shareable = new Content();
        shareable.setTitle(shareTitle);
        shareable.setSubtitle(shareContent);
        shareable.setShareUrl(shareUrl);
        shareable.setImgUrl(shareThumb);
        OpenHandler.openShareDialog(context, shareable, 0);
    }

    @Override
    public void launchUserLoginApp(Context context) {
        OpenHandler.openUserLoginActivity(context);
    }

    @Override
    public void handleNewIntent(Activity activity, Intent intent) {
        // Results from a share started in the dialog come back through the activity's new intent,
        // so they are handed to the share dialog to finish.
        ShareDialogFragment.doResultIntent(activity, intent);
    }

    /**
     * The app's content bean for a tjbase content: ids, type, the special-topic flag and, for a
     * feed item, its title.
     */
    static Content toContent(BaseContent baseContent) {
        // Only ids, type, the special flag and sometimes the title are copied; every other Content
        // field keeps its default.
        Content content = new Content();
        content.setId(baseContent.getId());
        content.setContentId(baseContent.getContentId());
        // Without a content type, the Content keeps its default type rather than failing.
        if (baseContent.getTypeContent() != null) {
            content.setContentType(baseContent.getTypeContent().value());
        }
        content.setIsSpecialContent(baseContent.getTypeFlag() == TypeFlag.SPECIAL);
        // Only feed items of type RainbowBean carry a title to copy; other contents open with no
        // title set.
        if (baseContent instanceof RainbowBean) {
            content.setTitle(((RainbowBean) baseContent).getTitle());
        }
        return content;
    }
}
