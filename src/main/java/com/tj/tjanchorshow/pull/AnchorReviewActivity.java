/*
 * Plays back a recorded anchor live session and shows its comments in a bottom sheet.
 * initEventAndData binds the views and configures the player, then requests the live info with the
 * id taken from the intent. When that succeeds, the info becomes a VodVideoModel that starts
 * playback at once, and it is kept in liveInformBean for sharing. Tapping the comment count opens
 * a dialog whose convertView builds a paged list; requestData then loads comment pages using the
 * shared page, lastLoadFailed and mList fields. Playback follows the activity lifecycle through
 * GSYVideoManager in onResume, onPause and onDestroy.
 */
package com.tj.tjanchorshow.pull;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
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
import com.tj.tjbase.customview.dialog.BaseDialog;
import com.tj.tjbase.customview.dialog.JDialog;
import com.tj.tjbase.customview.dialog.ViewHandlerListener;
import com.tj.tjbase.customview.dialog.ViewHolder;
import com.tj.tjbase.helper.SmartRefreshHelp;
import com.tj.tjbase.route.tjapp.wrap.TJAppProviderImplWrap;
import com.tj.tjbase.utils.GsonTool;
import com.tj.tjbase.utils.ToastUtils;
import com.tj.tjbase.utils.gilde.GlideUtils;
import com.tj.tjplayer.video.vod.noraml.VodVideoModel;
import com.tj.tjplayer.video.vod.noraml.VodVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

public class AnchorReviewActivity extends JBaseActivity implements View.OnClickListener{

    private VodVideoPlayer vodVideoPlayer;

    private ImageView ivClose;

    /**
     * Read from the intent extra, or 0 when the extra is absent, and sent unchanged in both the
     * live info request and the comment request.
     */
    private int anchorliveId;

    /**
     * Paging cursor shared by every comment request: each dialog opening and each refresh reset it
     * to the first page, and load-more advances it.
     */
    private Page page = new Page();

    /**
     * Written only by requestData's callbacks. While it is true, load-more asks for the same page
     * again instead of skipping ahead: if page 2 fails, the next load-more requests page 2, not 3.
     */
    private boolean lastLoadFailed;

    /**
     * Null until the comment dialog is first opened, and replaced on each opening; requestData
     * returns early while it is null.
     */
    private SmartRefreshView mRefreshLayout;

    private List<CommentBean> mList = new ArrayList<>();

    private CommentListAdapter commentListAdapter;

    private TextView tvCommentCount;

    private ImageView cnlCommentNum,ivShare;

    /**
     * Null until the live info request succeeds, so share taps before then do nothing.
     */
    private LiveInformBean liveInformBean;

    /**
     * Starts this activity with the id stored under the same extra key that initEventAndData reads
     * back.
     */
    public static void newInstance(Context context, int anchorliveId){
        Intent intent = new Intent(context, AnchorReviewActivity.class);
        intent.putExtra("ANCHORLIVE_ID", anchorliveId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.tjanchorshow_activity_anchor_review;
    }

    @Override
    protected void initEventAndData() {
        vodVideoPlayer = findViewById(R.id.vp_player);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        cnlCommentNum = findViewById(R.id.cnl_comment_num);
        cnlCommentNum.setOnClickListener(this);
        ivShare = findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);
        anchorliveId = getIntent().getIntExtra("ANCHORLIVE_ID",0);
        // The player must be configured before getLiveInform, because its success path calls
        // setTvModel, which sets up and starts this player.
        initVodPlayer();
        getLiveInform(anchorliveId);
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.tjbase_black).init();
    }

     //点播播放器
    private void setTvModel(VodVideoModel model) {
        if (vodVideoPlayer != null && model != null) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.loadImage(imageView,model.getThumb());
            vodVideoPlayer.setThumbImageView(imageView);
            vodVideoPlayer.setUp(model);
            vodVideoPlayer.startPlayLogic();
        }
    }

    /**
     * tv播放器相关方法
     */

    private void initVodPlayer() {
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setAutoFullWithSize(true)
                .setIsTouchWiget(true)
                .setShowFullAnimation(false)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                    }
                })
                .build(vodVideoPlayer);
        //回到中间暂停的时候
        vodVideoPlayer.centerStartListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vodVideoPlayer.startPlayLogic();
            }
        });
        vodVideoPlayer.getFullscreenButton().setVisibility(View.GONE);
        vodVideoPlayer.getBackButton().setVisibility(View.GONE);
        vodVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (GSYVideoManager.backFromWindowFull(this)) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GSYVideoManager is a shared player manager, so it is resumed and paused together with
        // this activity.
        GSYVideoManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video held by the shared manager, so playback stops once this screen is
        // destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    private void getLiveInform(int anchorliveId) {
        // The loading dialog is closed in onFinished, which runs after both success and error.
        showDialog("加载中...");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("anchorLiveId", anchorliveId);
        params.put("type", "0");
        AnchorApi.getLiveInform(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The envelope is checked first. The data string is parsed only on success;
                // otherwise the server's message is shown as a toast.
                Result result = AnchorPaser.getResult(s);
                if (result.isSuccess()){
                    String data = AnchorPaser.getDataString(s);
                    liveInformBean = GsonTool.fromJson(data, LiveInformBean.class);
                    if (liveInformBean != null){
                        String title = liveInformBean.getAnchorliveName();
                        String coverImageUrl = liveInformBean.getImageUrl();
                        String replayUrl = liveInformBean.getReplayUrl();
                        // Title, replay URL and cover image all come from the live info; the final
                        // true is passed to the model unchanged.
                        VodVideoModel model = new VodVideoModel(title,replayUrl,coverImageUrl,true);
                        setTvModel(model);
                    }
                }else{
                    ToastUtils.showToast(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                ToastUtils.showToast("加载失败");
            }

            @Override
            public void onCancelled(CancelledException e) {
                e.printStackTrace();
            }

            @Override
            public void onFinished() {
                dismissDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close){
            finish();
        }else if (view.getId() == R.id.cnl_comment_num){
            ((JDialog) JDialog.Companion.init(getSupportFragmentManager())
                    .setLayoutRes(R.layout.tjanchorshow_activity_pull_review)
                    .setGravity(Gravity.BOTTOM)
                    .setHeightScale(0.5f)
                    .setWidthScale(1.0f)
                    .setAnimStyle(R.style.tjanchorshow_bottom_dialog))
                    .setViewHandlerListener(new ViewHandlerListener() {
                        @Override
                        public void convertView(ViewHolder holder, final BaseDialog<?> dialog) {
                            // These views and the adapter are rebuilt every time the dialog opens.
                            // mList is a field, so it keeps its content between openings until
                            // the first page arrives.
                            mRefreshLayout = holder.getView(R.id.smart_refresh_layout);
                            tvCommentCount = holder.getView(R.id.tv_comment_count);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                            mRefreshLayout.setLayoutManager(layoutManager);
                            // The adapter is built over mList itself, so changes the helper makes
                            // to mList are what the list shows.
                            commentListAdapter = new CommentListAdapter(mList);
                            mRefreshLayout.setAdapter(commentListAdapter);
                            mRefreshLayout.setOnRefreshListener(new SmartRefreshView.RefreshListener() {
                                @Override
                                public void onRefresh(RefreshLayout refreshLayout) {
                                    // Refresh goes back to the first page. Load-more advances the
                                    // page before requesting, unless the last request failed.
                                    page.setFirstPage();
                                    requestData();
                                }

                                @Override
                                public void onLoadMore(RefreshLayout refreshLayout) {
                                    if (!lastLoadFailed) {
                                        page.nextPage();
                                    }
                                    requestData();
                                }
                            });
                            mRefreshLayout.setOnReTryListener(new SmartRefreshView.OnReTryListener() {
                                @Override
                                public void onRetry() {
                                    // Retry keeps the current page, so it repeats the request that
                                    // failed.
                                    mRefreshLayout.showLoading();
                                    requestData();
                                }
                            });
                            // The first request is made as soon as the dialog's views exist,
                            // starting again from the first page.
                            page.setFirstPage();
                            mRefreshLayout.showLoading();
                            requestData();
                        }
                    })
                    .show();
        }else if (view.getId() == R.id.iv_share){
            if (liveInformBean != null){
                TJAppProviderImplWrap.getInstance().handleOpenShareContent(mContext,liveInformBean.getAnchorliveName(), liveInformBean.getAnchorName(), liveInformBean.getShareUrl(), liveInformBean.getImageUrl());
            }
        }
    }

    /**
     * Both guards return early until the dialog has been opened at least once. The page number and
     * size are taken from the shared cursor at the moment of the call.
     */
    private void requestData() {
        if (mRefreshLayout == null)return;
        if (commentListAdapter == null)return;
        //评论列表
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("anchorLiveId", anchorliveId);
        params.put("pageNo", page.getPageNo());
        params.put("pageSize", page.getPageSize());
        AnchorApi.getTextBarrageLogList(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                lastLoadFailed = false;
                List<CommentBean> commentBeans = AnchorPaser.getTextBarrageLogList(s);
                // The parsed comments go to SmartRefreshHelp together with the cursor, mList and
                // the adapter, and the helper puts them into the list.
                SmartRefreshHelp.showListData(mRefreshLayout,page,commentListAdapter,commentBeans,mList);
                if (tvCommentCount != null){
                    // The total comes from the same response. Appending an empty string turns it
                    // into text before it is shown.
                    tvCommentCount.setText(AnchorPaser.getTextBarrageTotal(s) + "");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                // Marks the failure so the next load-more retries this page instead of advancing.
                lastLoadFailed = true;
                mRefreshLayout.showNetError();
            }

            @Override
            public void onCancelled(CancelledException e) {
                e.printStackTrace();
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, ending the refresh or load-more state against
                // the current mList.
                SmartRefreshHelp.finishRefresh(mRefreshLayout,mList);
            }
        });
    }
}
