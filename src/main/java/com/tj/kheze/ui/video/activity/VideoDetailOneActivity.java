/*
 * Shows one video item. It reads a Content from the launching intent, asks the server for the full
 * record, and on success feeds it to the VideoPlayer, the header text views, a WebView that
 * renders the description from a local HTML page, and a RecyclerView of related items. Once that
 * page has loaded, it pulls the content's JSON back through a JavaScript bridge named "java", and
 * it calls back into the activity for link, image and video taps. Collect and like state come from
 * local DAOs and are mirrored on both the player's buttons and the page's own buttons, so the
 * player listeners and the @Event handlers lead to the same methods. Playback stops on pause and
 * is set up again on resume if it had been playing.
 */
package com.tj.kheze.ui.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Segment;
import com.tj.kheze.db.HistoryDao;
import com.tj.kheze.db.TopDao;
import com.tj.kheze.styletype.TemplateStyle;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.base.CallbackInterface;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.handler.TopHandler;
import com.tj.kheze.ui.player.VideoPlayer;
import com.tj.kheze.ui.video.adapter.CorrelationVideosAdapter;
import com.tj.kheze.utils.JSTool;
import com.tj.kheze.utils.L;
import com.tj.kheze.utils.ToastUtils;
import com.tj.kheze.utils.Utils;
import com.tj.kheze.utils.ViewUtils;
import com.tj.tjbase.common.ConfigKeep;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 视频详情页
 */
public class VideoDetailOneActivity extends BaseActivityByDust {
    /**
     * Tag for the log calls in onPause and onClickVideo.
     */
    public static final String TAG = VideoDetailOneActivity.class.getSimpleName();

    public static final String EXTRA_ID = "id";

    public static final String EXTRA_COUNTID = "countID";

    public static final String EXTRA_IS_SPECIAL_CONTENT = "is_special_content";

    /**
     * Starts as the item from the intent and is replaced by the parsed server result in
     * getContent; it becomes null if parsing returns null.
     */
    private Content content;
    private HistoryDao historyDao;
    private TopDao topDao;
    private RotateAnimation rotateAnimation, rotateAnimation1;

    /**
     * isSpecialContent is sent with every request and copied onto contents opened from description
     * links.
     */
    private boolean isSpecialContent = false, isShowall_intro = false;//isShowall_intro,简介查看全部
    /**
     * A value of zero or less makes getContent return without a request; it is also the key for
     * the local collection record.
     */
    private int content_id;
    private int countId;
    /**
     * Sent with the content request, and it chooses the follow-up list request: relatedContent
     * when true, getEssListData otherwise.
     */
    private boolean colorfulIs = false;

    @ViewInject(R.id.video_player)
    private VideoPlayer player;

    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;

    //视频简介
    @ViewInject(R.id.video_detail_intro)
    private TextView video_detail_intro;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_day)
    private TextView tv_day;

    @ViewInject(R.id.tv_source)
    private TextView tv_source;

    @ViewInject(R.id.tv_video_look_num)
    private TextView tv_video_look_num;

    @ViewInject(R.id.tv_video_comment_num)
    private TextView tv_video_comment_num;

    @ViewInject(R.id.loading_layout)
    private RelativeLayout loading_layout;

    @ViewInject(R.id.lin_description)//简介
    private LinearLayout lin_description;

    @ViewInject(R.id.lin_videorelative)//相关视频
    private LinearLayout lin_videorelative;

    @ViewInject(R.id.lin_webView)//主信息
    private LinearLayout lin_webView;

    @ViewInject(R.id.bottom)
    private RelativeLayout bottom;

    @ViewInject(R.id.video_detail_showall_intro_btn)
    private ImageView video_detail_showall_intro_btn;

    @ViewInject(R.id.frg_lookview)//播放量
    private FrameLayout frg_lookview;

    @ViewInject(R.id.iv_detail_dianzan)//点赞
    private ImageView iv_detail_dianzan;

    @ViewInject(R.id.video_detail_dianzan)
    private TextView dainzan;

    @ViewInject(R.id.video_detail_collect_btn)
    private ImageView collect;//收藏

    private boolean isTrue = false;

    //web控件
    private WebView web;
    private WebSettings settings;
    private JSBridgeInterface bridge;

    /**
     * Raw response kept so onFinished can pass it to JsonParser.getPoints; it stays null until the
     * first successful response.
     */
    private String json;

    /**
     * Max lines of the intro when expanded; the collapsed state uses 3.
     */
    private int desTotoalCount = 100;

    private CorrelationVideosAdapter adapter;
    /**
     * The list the adapter holds; both list requests clear and refill this same instance, so the
     * adapter needs no new reference.
     */
    ArrayList<Content> mList = new ArrayList<>();

    /**
     * False means the intro is collapsed; showIntro flips it after each tap.
     */
    private boolean isOpen;//简介查看全部收起

    /**
     * Set in onPause to whether the player was playing, then read in onResume to decide whether to
     * set up playback again.
     */
    private boolean autoPlay = false;

    /**
     * Hides the bottom bar while the player is full screen and shows it again when the player
     * leaves full screen.
     */
    private class VideoOVConfigurationListener implements VideoPlayer.OnVideoConfigurationListener {
        @Override
        public void ConfigOV(boolean isFullScreen) {
            if (isFullScreen) {
                bottom.setVisibility(View.GONE);
            } else {
                bottom.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_video_detail_one;
    }

    @Override
    protected void initEventAndData() {
        init();
    }

    /**
     * If the intent has no "content" extra, the fields keep their previous values, so a reload
     * uses the earlier id.
     */
    private void initContent(Intent intent) {
        content = (Content) intent.getSerializableExtra("content");
        if (content != null) {
            content_id = content.getId();  //内容id
            countId = content.getCountID();  //栏目id
            isSpecialContent = content.isSpecialContent();
            colorfulIs = content.isColorfurFlag();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initContent(intent);
        getContent();
    }

    /**
     * The order matters. The adapter is attached before any request so list callbacks can notify
     * it, and initContent runs before getContent because getContent reads content_id.
     */
    private void init() {
        context = this;
        player.setType(VideoPlayer.TYPE.VOD);
        // The player is given to the base class as the listener for lifecycle changes and back-key
        // clicks.
        setOnLifeCycleChangeListener(player);
        setOnClickBackKeyListener(player);
        topDao = new TopDao();
        historyDao = new HistoryDao();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        adapter = new CorrelationVideosAdapter(this, mList);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        handle();
        initContent(getIntent());
        getContent();
        player.setOnVideoConfigurationListener(new VideoOVConfigurationListener());
    }

    /**
     * Builds a fresh WebView on each successful load. The old view is removed and the old instance
     * destroyed first, so only one page and one bridge are live.
     */
    private void initWebView() {
        lin_webView.removeAllViews();
        if (web != null) {
            web.destroy();
        }
        View view = View.inflate(context, R.layout.include_video_webview, null);//加载整个布局（整个加载包括webView）
        web = (WebView) view.findViewById(R.id.webView_text);
        web.setInitialScale(100);
        web.setWebChromeClient(new MyWebChromeClient());
        web.setWebViewClient(new MyWebViewClient());
        settings = web.getSettings();
        settings.setJavaScriptEnabled(true);//启用
        settings.setSupportZoom(false); // 不支持缩放
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);//是否显示缩放控制，默认为true
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        bridge = new JSBridgeInterface(this, web);
        // The local page reaches getBody and the click methods through this "java" object.
        web.addJavascriptInterface(bridge, "java");
        // Loading is asynchronous; the content is pushed into the bridge later, in
        // MyWebViewClient.onPageFinished.
        web.loadUrl(web_box_uri);//加载本地文件
        lin_webView.addView(view);
    }

    /**
     * Local asset page; shouldOverrideUrlLoading also compares against it to decide whether the
     * bridge stays attached.
     */
    public static final String web_box_uri = "file:///android_asset/video_description.html";

    /**
     * Routes the player's overlay buttons to the same handlers as the page's buttons, so both sets
     * of buttons act the same way.
     */
    private void handle() {
        player.setCollectListener(new VideoPlayer.OnPageVideoCollectListener() {
            @Override
            public void onCollect() {
                onCollectClick();
            }
        });

        player.setShareListener(new VideoPlayer.OnPageVideoShareListener() {
            @Override
            public void onShare() {
                onShareClick();
            }
        });

        player.setZanListener(new VideoPlayer.OnPageVideoZanListener() {
            @Override
            public void onZan() {
                onZanClick();
            }
        });

        player.setCommentListener(new VideoPlayer.OnPageVideoCommentListener() {
            @Override
            public void onComment() {
                onCommentClick();
            }
        });
    }

    /**
     * Sends the content request. Success rebuilds the page and views, and onFinished then hides
     * the loading cover and requests the related list.
     */
    private void getContent() {
        try {
            if (content_id <= 0) {
                return;
            }

            // The flags and ids come from the intent through initContent.
            Api.getVideoContentById(colorfulIs, content_id, countId, isSpecialContent,content.getFromFlag(), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    json = result;
                    // The field is overwritten with the parsed object; on a null result nothing
                    // below runs, but onFinished still does.
                    content = JsonParser.getVideoContentById(json);
                    if (content != null) {
                        // The web view is created before setContent, and its onPageFinished later
                        // reads this field, which by then holds the parsed object.
                        initWebView();
                        // The parsed object is given the flags read from the intent, so sharing,
                        // collecting and later requests carry them.
                        content.setColorfurFlag(colorfulIs);
                        content.setIsSpecialContent(isSpecialContent);
                        setContent();//设置内容
                        initContentCollectState();//收藏功能
                        initContentZanState();//点赞功能
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // onFinished runs after success or failure, so the cover is hidden and a
                    // related list is requested either way.
                    loading_layout.setVisibility(View.GONE);
                    ToastUtils.showToastCustom(context.getString(R.string.look_content), JsonParser.getPoints(json));
                    if (colorfulIs) {
                        relatedContent();
                    } else {
                        getEssListData();
                    }
                }
            });

        } catch (Throwable e) {
            // An exception thrown while building the request only gets printed, and the loading
            // cover then stays visible.
            e.printStackTrace();
        }
    }

    /**
     * 获取内容点赞状态
     */
    private void initContentZanState() {
        // topDao.exist reports whether a like record for this content is stored locally; true
        // shows the pressed icon.
        try {
            setTopBackg(topDao.exist(content.toTop()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置点赞背景
     */
    private void setTopBackg(boolean isTop) {
        // Both the player's button and the page's icon are set, so the two stay in step.
        if (isTop) {
            player.btn_zan.setBackgroundResource(R.drawable.video_btn_like_press);
            iv_detail_dianzan.setBackgroundResource(R.drawable.video_btn_like_press);
        } else {
            player.btn_zan.setBackgroundResource(R.drawable.video_btn_like_normal);
            iv_detail_dianzan.setBackgroundResource(R.drawable.video_btn_like_normal);

        }

    }

    /**
     * Fills the header first. Playback is set up only when the content has segments; otherwise
     * only the header changes.
     */
    private void setContent() {
        initView();
        if (content != null && content.hasSegments()) {
            // Always starts the first segment at position 0, including when called again from
            // onResume.
            player.setVodContent(content, (Segment) content.getSegments().get(0), 0);
            player.setLeftShow(false);
            player.setRightShow(false);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 竖屏
            if (Integer.compare(newConfig.orientation, 1) == 0) {
                window.setStatusBarColor(Color.parseColor("#FFFFFF"));
                WindowManager.LayoutParams attrs = window.getAttributes();
                // Clears only the FLAG_FULLSCREEN bit and keeps the other window flags.
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                window.setAttributes(attrs);
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            // 横屏
            else if (Integer.compare(newConfig.orientation, 2) == 0) {  //横屏的时候
                WindowManager.LayoutParams attrs = window.getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                window.setAttributes(attrs);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    /**
     * Fills the header from content; a null content here would throw, so callers run it only after
     * a successful parse.
     */
    private void initView() {

        if (content.getCommentCount() == 0) {
            tv_video_comment_num.setVisibility(View.GONE);//评论数
        } else {
            tv_video_comment_num.setVisibility(View.VISIBLE);//评论数
            ViewUtils.setDrawableThemeColor(context, tv_video_comment_num, 2, 0);
            // The count is concatenated to a String because TextView.setText(int) would treat the
            // number as a resource id.
            tv_video_comment_num.setText("" + content.getCommentCount());
        }
        dainzan.setText("" + content.getTopCount());//点赞数
        //播放量
        if (content.isShowViewLook()) {
            tv_video_look_num.setText("" + content.getPlayCountLook());
            frg_lookview.setVisibility(View.VISIBLE);
        } else {
            frg_lookview.setVisibility(View.GONE);
        }
        TemplateStyle templateStyle = content.getTemplateStyle();
        // When the content has no template style, both sections keep the visibility they already
        // had.
        if (templateStyle != null) {
            if (templateStyle.isSupportDescription()) {
                lin_webView.setVisibility(View.VISIBLE);
            } else {
                lin_webView.setVisibility(View.GONE);
            }
            if (templateStyle.isSupportRelatedVideo()) {
                lin_videorelative.setVisibility(View.VISIBLE);
            } else {
                lin_videorelative.setVisibility(View.GONE);
            }

        }
        tv_title.setText(content.getTitle());
        tv_day.setText(Utils.cutDate(content.getPublishTime()));
        ViewUtils.ShowSource(content, tv_source);
    }

    @Event(value = R.id.video_detail_showall_intro_btn)
    private void showIntro(View v) {
        if (!isOpen) {//展开
            video_detail_showall_intro_btn.setImageResource(R.mipmap.btn_expand_up);
            video_detail_intro.setMaxLines(desTotoalCount);//设置TextView显示最大行数。
        } else {//收起
            video_detail_showall_intro_btn.setImageResource(R.mipmap.btn_expand);
            video_detail_intro.setMaxLines(3);
        }
        isOpen = !isOpen;
    }

    /**
     * 根据id获取收藏状态
     */
    private void initContentCollectState() {
        // The content counts as collected when historyDao returns a record for content_id.
        try {
            boolean result;
            if (historyDao.getOneUserCollection(content_id) != null) {
                result = true;
            } else {
                result = false;
            }
            setCollectBackg(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Event(R.id.video_detail_collect_btn)
    private void onCollect(View view) {
        onCollectClick();
    }

    /**
     * 设置收藏背景
     */
    private void setCollectBackg(boolean isCollect) {
        if (isCollect) {
            player.btn_collect.setBackgroundResource(R.drawable.con_btn_collected_normal);
            collect.setImageResource(R.drawable.con_btn_collected_normal);
        } else {
            player.btn_collect.setBackgroundResource(R.drawable.con_btn_collect_normal);
            collect.setImageResource(R.drawable.con_btn_collect_normal);
        }
    }

    @Event(R.id.video_detail_share_btn)
    private void onShare(View view) {
        onShareClick();
    }

    /**
     * 点击分享按钮
     */
    private void onShareClick() {
        if (content != null) {
            OpenHandler.openShareDialog(this, content, 0);
        }
    }

    /**
     * 点击收藏按钮
     */
    private void onCollectClick() {
        int key = content_id;
        if (historyDao.getOneUserCollection(key) != null) {//已经收藏
            historyDao.deleteCollection(key);
            setCollectBackg(false);
            showToast("取消收藏");
        } else {//未收藏
            // Removing a collection works without content, but saving needs it, so nothing is
            // saved after a failed parse.
            if (content == null) {
                return;
            }
            content.setContentId(content_id);
            historyDao.saveVedio(false, content);
            setCollectBackg(true);
            showToast("收藏成功");
        }
    }

    /**
     * 点击评论按钮
     */
    @Event(R.id.video_detail_comment_btn)
    private void onCommentClick(View v) {
        onCommentClick();
    }

    private void onCommentClick() {
        if (content == null) {
            return;
        }

        OpenHandler.openCommentActivity(this, content);
    }

    /**
     * 点击点赞按钮
     */
    @Event(value = R.id.video_detail_dianzan_btn)
    private void onZanClick(View v) {
        onZanClick();
    }

    /**
     * TopHandler reports back through the callback. On success the label shows the loaded count
     * plus one, for example 7 becomes 8; in every case the icon is then read again from topDao.
     */
    private void onZanClick() {
        try {
            TopHandler.handleTop(content, new CallbackInterface() {
                @Override
                public void onComplete(boolean success) {
                    if (success) {
                        dainzan.setText("" + (content.getTopCount() + 1));
                    }
                    initContentZanState();
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 100 is passed as the fallback, so ConfigKeep.getTextZoom decides the final zoom; this runs
     * after each page load.
     */
    private void setTextSize() {
        int baseTextZoom = 100;
        baseTextZoom = ConfigKeep.getTextZoom(baseTextZoom);
        settings.setTextZoom(baseTextZoom);
    }

    /**
     * Object that the page script calls. Its content field is separate from the activity's and is
     * filled in onPageFinished.
     */
    class JSBridgeInterface extends JSTool {
        private Content content;

        /**
         * Stores the item before calling the page's setBody, so getBody has content to return when
         * the page asks for it.
         */
        public void setContent(Content _content) {
            content = _content;
            invokeJs("setBody");
        }

        public JSBridgeInterface(Activity context, WebView webView) {
            super(context, webView);
        }

        @JavascriptInterface
        public String getBody() {
            return content.getRootJson();
        }

        @JavascriptInterface
        public void onClickContentLink(String contentId, String id, String type) {
            if (!TextUtils.isEmpty(contentId)) {
                Content c = new Content();
                c.setId(Integer.valueOf(id));
                c.setContentId(Integer.valueOf(contentId));
                c.setType(Integer.valueOf(type));
                c.setIsSpecialContent(isSpecialContent);
                OpenHandler.openContent(VideoDetailOneActivity.this.context, c);
            }
        }

        @JavascriptInterface
        public void onClickImage(String urlsPara, String url, String index) {
            ArrayList<String> urls = new ArrayList<>();
            if (!TextUtils.isEmpty(urlsPara)) {
                String temp = urlsPara.replace("[", "").replace("]", "").replace("\"", "").replace("\"", "");
                String[] tempUrls = temp.split(",");
                for (int i = 0; i < tempUrls.length; i++) {
                    urls.add(tempUrls[i]);
                }
            } else {
                urls.add(url);
            }
            OpenHandler.openImagesActivity(VideoDetailOneActivity.this.context, urls, Integer.parseInt(index));
        }

        /**
         * 图文内的视频跳转播放页面
         *
         * @param url
         */
        @JavascriptInterface
        public void onClickVideo(String url) {
            L.i(TAG, "onClickVideo " + url);

            OpenHandler.openVideoPlayer(VideoDetailOneActivity.this, "", url);
        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(300);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            bridge.setContent(content);
            setTextSize();
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && url.startsWith(web_box_uri)) {
                view.addJavascriptInterface(bridge, "java");
            } else {
                view.removeJavascriptInterface("java");
            }
            view.loadUrl(url);
            return true;
        }

    }

    /**
     * Both callbacks only defer to the base class.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (content != null && autoPlay) {
            setContent();
        }
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause()");
        super.onPause();
        if (player.isPlaying()) {
            autoPlay = true;
            player.stop();
        } else {
            autoPlay = false;
        }
    }

    /**
     * Uses the parsed id when content exists, else the intent id. A null list keeps the previous
     * items.
     */
    private void getEssListData() {
        int contentId = content_id;
        if (content != null) {
            contentId = content.getId();
        }

        Api.listContentByEssenceChannel(contentId, countId, isSpecialContent, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    List<Content> list = JsonParser.getColumnHomePageData2(data);
                    if (list != null) {
                        mList.clear();
                        mList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    //相关视频接口
    private void relatedContent() {
        // Needs content for its type, so it returns without a request when content is null.
        int contentId = content_id;
        if (content != null) {
            contentId = content.getId();
        }
        if (content == null) {
            return;
        }
        Api.relatedContent(contentId, content.getContentType(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<Content> list = JsonParser.getColumnHomePageData2ColorFul(result);
                mList.clear();
                mList.addAll(list);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Event(value = R.id.edit_comment)
    private void onClickPublishComment(View view) {
        onCommentClick();
    }

    @Override
    public void onDestroy() {
        if (web != null) {
            lin_webView.removeAllViews();
            web.destroy();
            web = null;
        }
        super.onDestroy();
    }

}
