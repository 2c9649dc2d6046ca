/*
 * Shows one content item's detail page. initEventAndData reads the Content passed by start, marks
 * it read, applies the saved body zoom and draws it at once through showContent; requestDetail
 * then fetches the full record and calls showContent again with the collection flag from the
 * response. The content field is shared state: it starts as the passed item and is replaced by the
 * fetched detail, so redraws and later share and copy-link actions use the fetched values. The
 * page stays subscribed to the event bus for its whole life, so share-panel actions arrive as
 * NewsDetialEvent on the main thread.
 */
package com.tj.kheze.ui.news;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Image;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.setting.TextSizeSetupDialog;
import com.tj.kheze.utils.BizUtils;
import com.tj.kheze.utils.GlideUtils;
import com.tj.kheze.utils.Utils;
import com.tj.kheze.utils.ViewUtils;
import com.tj.tjbase.common.ConfigKeep;
import com.tj.tjbase.function.collection.CollectionBean;
import com.tj.tjbase.function.collection.CollectionLayout;
import com.tj.tjbase.function.comment.CommentBean;
import com.tj.tjbase.function.comment.CommentLayout;
import com.tj.tjbase.function.comment.CommentNumLayout;
import com.tj.tjbase.function.comment.CommentNumListener;
import com.tj.tjbase.function.top.TopLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 新闻(图文)详情：标题、来源、时间、题图、正文、内容带的图片(点一张看大图)；
 * 底部写评论、评论数(打开评论列表)、收藏、点赞、分享。
 * 分享面板里的"调整字体"打开字号设置并按所选字号显示正文，"复制链接"把分享链接复制到剪贴板。
 * 打开时先显示传入的内容，再按 id 取详情补全正文和收藏状态；看过的内容记为已读。
 */
public class NewsDetailActivity extends BaseActivityByDust {

    /**
     * Intent extra key. The value must be a Serializable Content, because initEventAndData reads
     * it with getSerializableExtra.
     */
    public static final String EXTRA_CONTENT = "content";
    /** 正文的基础字号(sp)，按字号设置的百分比缩放 */
    private static final float BODY_TEXT_SIZE = 17f;

    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_source)
    private TextView tvSource;
    @ViewInject(R.id.tv_time)
    private TextView tvTime;
    @ViewInject(R.id.iv_image)
    private ImageView ivImage;
    @ViewInject(R.id.tv_body)
    private TextView tvBody;
    @ViewInject(R.id.ll_images)
    private LinearLayout llImages;
    @ViewInject(R.id.comment_layout)
    private CommentLayout commentLayout;
    @ViewInject(R.id.comment_num_layout)
    private CommentNumLayout commentNumLayout;
    @ViewInject(R.id.collection_layout)
    private CollectionLayout collectionLayout;
    @ViewInject(R.id.top_layout_zan)
    private TopLayout topLayout;

    /**
     * Starts as the item from the intent and is swapped for the fetched detail on success. It is
     * not null after initEventAndData returns normally, because a missing extra finishes the
     * activity first.
     */
    private Content content;

    /**
     * 打开一条内容的详情
     */
    public static void start(Context context, Content content) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initEventAndData() {
        // Registered before the null check, so the unregister in onDestroy has a matching register
        // even when the activity finishes straight away.
        EventBus.getDefault().register(this);
        content = (Content) getIntent().getSerializableExtra(EXTRA_CONTENT);
        if (content == null) {
            finish();
            return;
        }
        // Recorded as read by the item's own id, not by the id used for the detail request.
        BizUtils.getReadCacheHashList().put(content.getId());
        // Reads the stored zoom percent, falling back to the dialog's default, so the body opens
        // at the size last chosen.
        applyTextZoom(ConfigKeep.getTextZoom(TextSizeSetupDialog.TEXT_ZOOM_DEFAULT));
        // Draws the passed summary at once with collected false; the real collection state only
        // comes with the detail response.
        showContent(false);
        commentLayout.setReference(this);
        commentNumLayout.setCommentNumListener(new CommentNumListener() {
            @Override
            public void onClickCommentNumListener() {
                OpenHandler.openCommentActivity(NewsDetailActivity.this, content);
            }
        });
        requestDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Prefers contentId when it is positive, otherwise the item id. For example, id 12 with
     * contentId 0 gives 12, and contentId 345 gives 345. The same value goes to the detail request
     * and to the comment and collection beans.
     */
    private int detailId() {
        return content.getContentId() > 0 ? content.getContentId() : content.getId();
    }

    private void requestDetail() {
        Api.getContentById(detailId(), content.getCountID(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null parse means the response carried no content; the server message, if any,
                // is shown instead and the summary stays on screen.
                Content detail = JsonParser.getVideoContentById(result);
                if (detail != null) {
                    content = detail;
                    boolean collected = false;
                    // isCollect is read from the raw root JSON. A parse failure leaves collected
                    // false rather than stopping the redraw.
                    try {
                        collected = new JSONObject(detail.getRootJson()).optBoolean("isCollect");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showContent(collected);
                } else {
                    String msg = JsonParser.getResult(result).getMsg();
                    if (!TextUtils.isEmpty(msg)) showToast(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure only shows a toast; the summary drawn earlier stays.
                showToast(getString(R.string.net_fail));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showContent(boolean collected) {
        tvTitle.setText(content.getTitle());
        ViewUtils.ShowSource(content, tvSource);
        tvTime.setText(Utils.cutDate(content.getPublishTime()));
        if (TextUtils.isEmpty(content.getImgUrlBig())) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            GlideUtils.loaderImage(this, content.getImgUrlBig(), ivImage);
        }
        // The first non-empty value of details, then introduction, wins; if both are empty the
        // description is used, which may be null.
        String body = !TextUtils.isEmpty(content.getDetails()) ? content.getDetails()
                : !TextUtils.isEmpty(content.getIntroduction()) ? content.getIntroduction() : content.getDescription();
        // Null becomes empty text. Otherwise the text is parsed as HTML, so tags in the server
        // text render as styles.
        tvBody.setText(body == null ? "" : Html.fromHtml(body));
        showImages();
        int typeContent = content.getContentType();
        int typeFlag = content.getFromFlag();
        int contentId = detailId();
        // Both beans are rebuilt on each showContent call, so the second call replaces the summary
        // values with the fetched ones.
        commentLayout.setCommentBean(new CommentBean(content.getId(), contentId, typeContent, typeFlag, content.getTitle()));
        commentNumLayout.setCommentNum(content.getCommentCount());
        collectionLayout.setCollectionBean(new CollectionBean(content.getId(), contentId, typeContent, typeFlag, collected));
        topLayout.setTopData(content.toTop());
    }

    /**
     * 内容带的图片(如图集)依次显示在正文下面，点一张从这张开始看大图
     */
    private void showImages() {
        // Cleared first because showContent runs twice, once for the passed item and once for the
        // detail; without this the images would be added twice.
        llImages.removeAllViews();
        final ArrayList<String> urls = new ArrayList<>();
        if (content.getImages() != null) {
            for (Image image : content.getImages()) {
                // Null images and empty URLs are skipped, so the index counts only shown images
                // and matches the list handed to the viewer.
                if (image != null && !TextUtils.isEmpty(image.getImgUrl())) urls.add(image.getImgUrl());
            }
        }
        // 200 dp in pixels. At density 3.0 that is 600 px, and the top margin height / 20 is 30
        // px.
        int height = (int) (200 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < urls.size(); i++) {
            final int index = i;
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            lp.topMargin = height / 20;
            llImages.addView(imageView, lp);
            GlideUtils.loaderImage(this, urls.get(i), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenHandler.openImagesActivity(NewsDetailActivity.this, urls, index);
                }
            });
        }
    }

    private void applyTextZoom(int zoom) {
        // Scales the 17 sp base by the percent: zoom 100 gives 17 sp and zoom 120 gives 20.4 sp.
        tvBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, BODY_TEXT_SIZE * zoom / 100f);
    }

    @Event(R.id.ib_back)
    private void onClickBack(View view) {
        finish();
    }

    @Event(R.id.btn_share)
    private void onClickShare(View view) {
        // Shares the current content, which after a successful fetch is the detail record.
        OpenHandler.openShareDialog(this, content, 1);
    }

    /**
     * 分享面板的调整字体(1)和复制链接(2)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsDetialEvent(NewsDetialEvent event) {
        if (event.getType() == NewsDetialEvent.TYPE_TEXT_SIZE) {
            // A new dialog is created on each event. This page reads the stored zoom only in
            // initEventAndData, so the open body follows the dialog through this callback.
            TextSizeSetupDialog dialog = new TextSizeSetupDialog(this);
            dialog.setOnTextSizeSetupChangeListener(new TextSizeSetupDialog.onTextSizeSetupChangeListener() {
                @Override
                public void onTextSizeSetupChange(int textZoom) {
                    applyTextZoom(textZoom);
                }
            });
            dialog.show();
        } else if (event.getType() == NewsDetialEvent.TYPE_COPY_LINK) {
            // Uses the share URL of the current content. With none it shows a toast and leaves the
            // clipboard untouched.
            String url = content.getShareUrl();
            if (TextUtils.isEmpty(url)) {
                showToast("暂无链接");
                return;
            }
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The label "link" is clip metadata only; the URL is the copied text.
            cm.setPrimaryClip(ClipData.newPlainText("link", url));
            showToast("链接已复制");
        }
    }
}
