/*
 * Shows one station's details above a strip of three tabs that share one RecyclerView, each tab
 * with its own adapter and list request. initView reads the extras, builds the adapters, loads the
 * station and selects the news tab. Every tab switch swaps the adapter and fetches that tab's
 * first page again. Tapping an item opens a video player, a web page or the activity detail
 * screen. On the comment tab, the input box posts a comment and then reloads the comments and the
 * station. currentTab decides whether a finished list request may touch the empty-state view.
 */
package com.tj.kheze.ui.colorfulbar;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library1.adapter.base.BaseQuickAdapter;
import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.R;
import com.tj.kheze.tjwrap.interfaceurl.InterfaceUrlDefine;
import com.tj.kheze.tjwrap.net.NetWorkAbstactCallBack;
import com.tj.kheze.tjwrap.ui.BaseActivity;
import com.tj.kheze.tjwrap.util.ToastTools;
import com.tj.kheze.tjwrap.vo.CommonResultBody;
import com.tj.kheze.tjwrap.vo.CommonResultListBody;
import com.tj.kheze.ui.avplayer.model.VideoModel;
import com.tj.kheze.ui.colorfulbar.videoplayer.ColorfulBarVideoPlayer;
import com.tj.kheze.ui.colorfulbar.vo.CommentVo;
import com.tj.kheze.ui.colorfulbar.vo.StationActivityVo;
import com.tj.kheze.ui.colorfulbar.vo.StationDetailBody;
import com.tj.kheze.ui.colorfulbar.vo.StationNewsVo;
import com.tj.kheze.ui.colorfulbar.vo.StationVo;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.utils.GlideUtils;
import com.tj.tjbase.bean.TypeContent;
import com.tj.tjbase.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 站点详情：站点介绍，下面三个标签：资讯(视频资讯用 ColorfulBarVideoPlayer 播放)、活动(点开看详情和报名)、评论(可发表)。
 */
public class StationDetailActivity extends BaseActivity {

    private static final String EXTRA_SITE_ID = "extra_site_id";
    private static final String EXTRA_LATITUDE = "extra_latitude";
    private static final String EXTRA_LONGITUDE = "extra_longitude";
    /**
     * Every list request asks for page 0 with this size; no further pages are requested.
     */
    private static final String PAGE_SIZE = "20";

    /**
     * Tab ids double as indexes into tabs, in the order news, activity, comment.
     */
    private static final int TAB_NEWS = 0;
    private static final int TAB_ACTIVITY = 1;
    private static final int TAB_COMMENT = 2;

    private String siteId;
    private double latitude;
    private double longitude;
    /**
     * Read when a list response arrives, to tell whether that tab is still the visible one.
     */
    private int currentTab = TAB_NEWS;

    private TextView[] tabs;
    private RecyclerView rvList;
    private TextView tvEmpty;
    private View llComment;
    private EditText etComment;

    private BaseQuickAdapter<StationNewsVo, BaseViewHolder> newsAdapter;
    private BaseQuickAdapter<StationActivityVo, BaseViewHolder> activityAdapter;
    private BaseQuickAdapter<CommentVo, BaseViewHolder> commentAdapter;

    /**
     * The position is used by params and forwarded to the activity detail screen; 0, 0 means none.
     */
    public static void launch(Activity activity, String siteId, double latitude, double longitude) {
        Intent intent = new Intent(activity, StationDetailActivity.class);
        intent.putExtra(EXTRA_SITE_ID, siteId);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_station_detail;
    }

    @Override
    protected String getViewTitle() {
        return "站点详情";
    }

    @Override
    protected void initView() {
        siteId = getIntent().getStringExtra(EXTRA_SITE_ID);
        // Missing extras default to 0, which params treats as no position.
        latitude = getIntent().getDoubleExtra(EXTRA_LATITUDE, 0);
        longitude = getIntent().getDoubleExtra(EXTRA_LONGITUDE, 0);

        // The array order must match TAB_NEWS, TAB_ACTIVITY and TAB_COMMENT, since selectTab and
        // addListener use the index as the tab id.
        tabs = new TextView[]{findViewById(R.id.tv_tab_news), findViewById(R.id.tv_tab_activity), findViewById(R.id.tv_tab_comment)};
        rvList = findViewById(R.id.rv_list);
        tvEmpty = findViewById(R.id.tv_empty);
        llComment = findViewById(R.id.ll_comment);
        etComment = findViewById(R.id.et_comment);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        newsAdapter = new BaseQuickAdapter<StationNewsVo, BaseViewHolder>(R.layout.item_station_news, new ArrayList<StationNewsVo>()) {
            @Override
            protected void convert(BaseViewHolder helper, StationNewsVo item) {
                helper.setText(R.id.tv_news_title, item.getTitle());
                helper.setText(R.id.tv_news_time, item.getPublishTime());
                // The video badge shows only for items whose content type matches the video type,
                // the same test openNews uses to choose the player.
                helper.getView(R.id.tv_news_video).setVisibility(isVideo(item) ? View.VISIBLE : View.GONE);
                GlideUtils.loaderImage(StationDetailActivity.this, item.getImgUrl(), (ImageView) helper.getView(R.id.iv_news_pic));
            }
        };
        activityAdapter = new BaseQuickAdapter<StationActivityVo, BaseViewHolder>(R.layout.item_station_activity, new ArrayList<StationActivityVo>()) {
            @Override
            protected void convert(BaseViewHolder helper, StationActivityVo item) {
                helper.setText(R.id.tv_activity_name, item.getName());
                helper.setText(R.id.tv_activity_time, item.getStartTime() + " 至 " + item.getEndTime());
                helper.setText(R.id.tv_activity_address, item.getAddress());
                GlideUtils.loaderImage(StationDetailActivity.this, item.getListPictureUrl(), (ImageView) helper.getView(R.id.iv_activity_pic));
            }
        };
        commentAdapter = new BaseQuickAdapter<CommentVo, BaseViewHolder>(R.layout.item_station_comment, new ArrayList<CommentVo>()) {
            @Override
            protected void convert(BaseViewHolder helper, CommentVo item) {
                helper.setText(R.id.tv_comment_name, item.getMemberNickname());
                helper.setText(R.id.tv_comment_content, item.getContent());
                helper.setText(R.id.tv_comment_time, item.getCreationTime());
            }
        };
        // The adapters must exist before selectTab, which installs one of them and fills it from
        // the first request.
        loadStation();
        selectTab(TAB_NEWS);
    }

    @Override
    protected void addListener() {
        // Reads tabs and the adapters, so initView must have run first. The final copy of i gives
        // each listener its own tab id.
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // openNews returns at once on a null item.
                openNews(newsAdapter.getItem(position));
            }
        });
        activityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item is skipped. The screen's position goes along so the detail screen's
                // requests carry it too.
                StationActivityVo item = activityAdapter.getItem(position);
                if (item != null) {
                    StationActivityDetailActivity.launch(StationDetailActivity.this, item.getId(), latitude, longitude);
                }
            }
        });
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }

    /**
     * Returns a new map on each call, since loadList and loadStation add keys to the map they are
     * given.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("siteId", siteId);
        if (latitude != 0 || longitude != 0) {
            map.put("latitude", String.valueOf(latitude));
            map.put("longitude", String.valueOf(longitude));
        }
        if (User.isAlreadyLogined()) {
            map.put("memberId", String.valueOf(User.getInstance().getUserId()));
        }
        return map;
    }

    /**
     * Sends the site id twice, as siteId and as id. A response with no data or no siteJson leaves
     * the header unchanged.
     */
    private void loadStation() {
        Map<String, String> map = params();
        map.put("id", siteId);
        loadData(InterfaceUrlDefine.GET_COLORFUL_BAR_STATION_DETAIL, map, new NetWorkAbstactCallBack() {
            @Override
            public void onResponseSuccess(CommonResultBody resultBody) {
                StationDetailBody body = (StationDetailBody) resultBody;
                StationVo station = body.getData() == null ? null : body.getData().getSiteJson();
                if (station != null) {
                    showStation(station);
                }
            }
        });
    }

    private void showStation(StationVo station) {
        tvTitle.setText(station.getName());
        ((TextView) findViewById(R.id.tv_station_name)).setText(station.getName());
        ((TextView) findViewById(R.id.tv_station_address)).setText("地址：" + nonNull(station.getAddress()));
        ((TextView) findViewById(R.id.tv_station_phone)).setText("电话：" + nonNull(station.getPhoneNumber()));
        ((TextView) findViewById(R.id.tv_station_intro)).setText(station.getIntroduction());
        // An empty distance drops the whole part; "1.5" appends "  距离 1.5km" after the comment
        // count.
        String distance = TextUtils.isEmpty(station.getDistance()) ? "" : "  距离 " + station.getDistance() + "km";
        ((TextView) findViewById(R.id.tv_station_value)).setText("热度 " + nonNull(station.getCalorificValue())
                + "  评论 " + (TextUtils.isEmpty(station.getCommentCount()) ? "0" : station.getCommentCount()) + distance);
        // Picture choice: strJson's picUrl whenever strJson exists, even if that URL is null;
        // otherwise the first entry of picArray; otherwise null.
        String pic = station.getStrJson() != null ? station.getStrJson().getPicUrl()
                : station.getPicArray() != null && !station.getPicArray().isEmpty() ? station.getPicArray().get(0).getPicUrl() : null;
        GlideUtils.loaderImage(this, pic, (ImageView) findViewById(R.id.iv_station_pic));
    }

    /**
     * Each switch reloads the tab from the server instead of reusing the adapter's earlier data,
     * and hides the empty view until the new response decides.
     */
    private void selectTab(int tab) {
        currentTab = tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tab);
            // Selected state and colour are set for every tab, so the previously chosen tab is
            // reset.
            tabs[i].setTextColor(ContextCompat.getColor(this, i == tab ? R.color.colorful_bar_main : R.color.colorful_bar_text));
        }
        llComment.setVisibility(tab == TAB_COMMENT ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility(View.GONE);
        if (tab == TAB_NEWS) {
            rvList.setAdapter(newsAdapter);
            loadList(InterfaceUrlDefine.GET_COLORFUL_BAR_STATION_NEWS_LIST, params(), newsAdapter, TAB_NEWS);
        } else if (tab == TAB_ACTIVITY) {
            rvList.setAdapter(activityAdapter);
            loadList(InterfaceUrlDefine.GET_COLORFUL_BAR_STATION_ACTIVITY_LIST, params(), activityAdapter, TAB_ACTIVITY);
        } else {
            rvList.setAdapter(commentAdapter);
            loadComments();
        }
    }

    /**
     * 评论以站点 id 为内容 id
     */
    private void loadComments() {
        // Only contentId is sent; unlike the other tabs, there is no siteId, position or memberId.
        Map<String, String> map = new HashMap<>();
        map.put("contentId", siteId);
        loadList(InterfaceUrlDefine.GET_COLORFUL_BAR_STATION_COMMENT_LIST, map, commentAdapter, TAB_COMMENT);
    }

    private <T> void loadList(String url, Map<String, String> map, final BaseQuickAdapter<T, BaseViewHolder> adapter, final int tab) {
        // These keys are written into the caller's map, so each caller passes a new one.
        map.put("pageNo", "0");
        map.put("pageSize", PAGE_SIZE);
        loadData(url, map, new NetWorkAbstactCallBack() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponseSuccess(CommonResultBody resultBody) {
                CommonResultListBody body = (CommonResultListBody) resultBody;
                List<T> list = new ArrayList<>();
                if (body.getCommonResultList() != null && body.getCommonResultList().getList() != null) {
                    // A missing page body or list becomes an empty list, which clears the adapter
                    // and counts as empty.
                    list.addAll(body.getCommonResultList().getList());
                }
                adapter.setNewData(list);
                // A late response for a tab the user has left still updates its adapter. It must
                // not show or hide the empty view of the tab now on screen.
                if (currentTab == tab) {
                    tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void sendComment() {
        if (!User.isAlreadyLogined()) {
            ToastTools.showToast(this, "请先登录");
            OpenHandler.openUserLoginActivity(this);
            return;
        }
        String content = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastTools.showToast(this, "请输入评论内容");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("contentId", siteId);
        map.put("content", content);
        // The login check above guarantees a signed-in user before getInstance is read.
        map.put("memberId", String.valueOf(User.getInstance().getUserId()));
        loadData(InterfaceUrlDefine.GET_COLORFUL_BAR_STATION_ADD_COMMENT, map, "正在提交...", new NetWorkAbstactCallBack() {
            @Override
            public void onResponseSuccess(CommonResultBody resultBody) {
                // The server's message is shown when present; otherwise a default success text is
                // shown.
                ToastTools.showToast(StationDetailActivity.this, TextUtils.isEmpty(resultBody.getMessage()) ? "评论成功" : resultBody.getMessage());
                etComment.setText("");
                // Reloading the station too refreshes the comment count in the header.
                loadComments();
                loadStation();
            }
        });
    }

    private static boolean isVideo(StationNewsVo news) {
        // Compares as strings, so a contentType that is null or formatted differently never counts
        // as video.
        return String.valueOf(TypeContent.VIDEO.value()).equals(news.getContentType());
    }

    /**
     * 视频资讯：其链接即视频地址，用 ColorfulBarVideoPlayer 播放；其它资讯打开链接网页
     */
    private void openNews(StationNewsVo news) {
        if (news == null) {
            return;
        }
        // The share URL is the only link used, for both video and web items; without one, nothing
        // opens.
        if (TextUtils.isEmpty(news.getShareUrl())) {
            ToastTools.showToast(this, "暂无内容");
        } else if (isVideo(news)) {
            // A null title becomes an empty string before it is handed to the player.
            ColorfulBarVideoPlayer.launchActivity(this, new VideoModel(nonNull(news.getTitle()), news.getShareUrl()));
        } else {
            OpenHandler.openWeb(this, news.getShareUrl());
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
