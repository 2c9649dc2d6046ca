/*
 * Plays back one finished live session and pages through its text barrage comments. It reads the
 * session id from the launching intent and starts two independent xUtils requests with it. The
 * details request sets up the player source, cover, play count and like count. The comment request
 * fills a pull-to-refresh list. The refresh, load-more and retry listeners and the response
 * handler share mList, page and lastLoadFailed, and each parsed page goes to SmartRefreshHelp
 * along with mList.
 */
package com.tj.tjanchorshow.push;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.http.AnchorApi;
import com.tj.tjanchorshow.http.AnchorPaser;
import com.tj.tjanchorshow.push.adapter.CommentListAdapter;
import com.tj.tjanchorshow.push.bean.CommentBean;
import com.tj.tjanchorshow.push.bean.LiveInformBean;
import com.tj.tjbase.base.JBaseActivity;
import com.tj.tjbase.bean.Page;
import com.tj.tjbase.bean.Result;
import com.tj.tjbase.customview.SmartRefreshView;
import com.tj.tjbase.helper.SmartRefreshHelp;
import com.tj.tjbase.utils.GsonTool;
import com.tj.tjbase.utils.ToastUtils;
import com.tj.tjbase.utils.gilde.GlideUtils;
import com.tj.tjplayer.video.vod.noraml.VodVideoModel;
import com.tj.tjplayer.video.vod.noraml.VodVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 主播—我的直播 回看页-详情页面
 */
public class LiveReviewActivity extends JBaseActivity {
    private static final String TAG = LiveReviewActivity.class.getSimpleName();

    /**
     * Extra key the caller uses to pass the session id; initEventAndData reads it with -1 as the
     * default when it is absent.
     */
    public static String Intent_KEY_ID = "anchorLiveId";

    private VodVideoPlayer videoPlayer;
    private SmartRefreshView mRefreshLayout;
    private CommentListAdapter adapter;

    private TextView commentCountTv, lookCountTv,zanCountTv;

    /**
     * Backing list handed to the adapter; requestData checks it for emptiness to decide whether to
     * show the full-screen loading state.
     */
    private List<CommentBean> mList = new ArrayList<>();
    private Page page = new Page();
    /**
     * Set when the last comment request failed so the next load-more asks for the same page again;
     * any successful response clears it.
     */
    private boolean lastLoadFailed;

    //直播项id
    private int anchorLiveId = -1;

    @Override
    protected int getLayout() {
        return R.layout.tjanchorshow_activity_live_review;
    }

    @Override
    protected void initStatusBar() {
        // Hides the status and navigation bars so the video view takes the whole screen.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    @Override
    protected void initEventAndData() {
        // A missing extra leaves -1, which is still sent unchanged in both requests below.
        anchorLiveId = getIntent().getIntExtra(Intent_KEY_ID,-1);
        videoPlayer = findViewById(R.id.videoPlayer);
        mRefreshLayout = findViewById(R.id.smart_refresh_layout);
        commentCountTv = findViewById(R.id.tv_comment_count);
        lookCountTv = findViewById(R.id.tv_look_count);
        zanCountTv = findViewById(R.id.tv_zan_count);

        // Playback begins only when the user taps the centre control; the source itself is set
        // later by getLiveInform once the details response arrives.
        videoPlayer.centerStartListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoPlayer.startPlayLogic();
            }
        }));

        //获取直播回看信息
        getLiveInform(anchorLiveId);

        // The player's own back button closes the screen.
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRefreshLayout.setLayoutManager(manager);
        adapter = new CommentListAdapter(mList);
        mRefreshLayout.setAdapter(adapter);


        mRefreshLayout.setOnRefreshListener(new SmartRefreshView.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from the first page.
                page.setFirstPage();
                requestData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: if loading page 2 failed, lastLoadFailed is true, so this load-more
                // requests page 2 again instead of moving on to page 3.
                if (!lastLoadFailed) {
                    page.nextPage();
                }
                requestData();
            }
        });

        mRefreshLayout.setOnReTryListener(new SmartRefreshView.OnReTryListener() {
            @Override
            public void onRetry() {
                // Retry from the network-error view shows loading again before repeating the
                // request for the current page.
                mRefreshLayout.showLoading();
                requestData();
            }
        });

        //获取评论列表数据
        mRefreshLayout.showLoading();
        requestData();
    }

    private void requestData(){
        // Only an empty list gets the loading view, so loading further pages does not hide
        // comments already on screen.
        if (mList.isEmpty()) {
            mRefreshLayout.showLoading();
        }
        HashMap<String ,Object> map = new HashMap<>();
        map.put("anchorLiveId",anchorLiveId);
        map.put("pageNo",page.getPageNo());
        map.put("pageSize",page.getPageSize());
        // The request carries the session id plus the current page number and page size taken from
        // page.
        AnchorApi.getTextBarrageLogList(map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "onSuccess: "+result );
                lastLoadFailed = false;
                List<CommentBean> textBarrageLogList = AnchorPaser.getTextBarrageLogList(result);
                // The parsed page, the shared page state, the adapter and mList all go to
                // SmartRefreshHelp, which updates the list and the refresh view.
                SmartRefreshHelp.showListData(mRefreshLayout,page,adapter,textBarrageLogList,mList);

                int total = AnchorPaser.getTextBarrageTotal(result);//评论总数
                // The count comes from the response total, not from mList's size, so it reflects
                // all comments rather than only the pages loaded so far.
                commentCountTv.setText(""+total);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Marks the failure so onLoadMore will not advance past the page that failed.
                lastLoadFailed = true;
                mRefreshLayout.showNetError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the refresh or
                // load-more indicator is stopped in every case.
                SmartRefreshHelp.finishRefresh(mRefreshLayout,mList);
            }
        });
    }


    //获取直播回看信息
    private void getLiveInform(int anchorLiveId){
        // The dialog stays up until onFinished, whatever the outcome of the request.
        showDialog("加载中...");
        HashMap<String, Object> map = new HashMap<>();
        map.put("anchorLiveId",anchorLiveId);
        map.put("type","0");
        AnchorApi.getLiveInform(map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Result res = AnchorPaser.getResult(result);
                // When the result is not a success, the server message is shown as a toast and the
                // player and counters stay unset.
                if (res.isSuccess()){
                    String json = AnchorPaser.getDataString(result);
                    LiveInformBean liveInformBean = GsonTool.fromJson(json, LiveInformBean.class);
                    // A null bean from parsing leaves the screen unchanged.
                    if (liveInformBean != null){
                        String anchorliveName = liveInformBean.getAnchorliveName();
                        String imageUrl = liveInformBean.getImageUrl();
                        String replayUrl = liveInformBean.getReplayUrl();
                        boolean isLive = true;
                        VodVideoModel videoModel = new VodVideoModel(anchorliveName,replayUrl,imageUrl,isLive);
                        videoPlayer.setUp(videoModel);
                        //获取封面图
                        ImageView thumbImageView = new ImageView(mContext);
                        // 图片的填充模式
                        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // The cover is loaded from the thumb the model reports, into a new
                        // ImageView that is then given to the player.
                        GlideUtils.loadImage(thumbImageView,videoModel.getThumb());
                        videoPlayer.setThumbImageView(thumbImageView);

                        int playCount = liveInformBean.getPlayCount();
                        // Concatenating with an empty string turns the int into text; passing the
                        // int directly would pick TextView's resource-id overload.
                        lookCountTv.setText(""+playCount);

                        int topCount = liveInformBean.getTopCount();
                        zanCountTv.setText(""+topCount);

                    }
                }else{
                    ToastUtils.showToast(res.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {
                dismissDialog();
            }
        });
    }

}
