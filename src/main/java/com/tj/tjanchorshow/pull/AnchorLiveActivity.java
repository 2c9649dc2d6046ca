/*
 * Plays one anchor's live stream and carries its comment and like traffic. newInstance passes a
 * live id, and initEventAndData registers a receiver for "WEBSOCKET_ACTION" broadcasts, binds the
 * views and requests the live info. When that info arrives, handleAnchorLive starts
 * WebSocketService2 with the barrage server URL, fills the header, loads the viewer count and puts
 * a player into the full or the normal container. Outgoing comments and likes are built from the
 * current User, turned into JSON with Gson and sent through WebSocketService2.sendMsg. Incoming
 * messages come back as broadcasts and getMessage handles them by type, while onDestroy releases
 * the player, closes the socket, stops the service and unregisters the receiver.
 */
package com.tj.tjanchorshow.pull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseBinderAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.kaisengao.likeview.like.KsgLikeView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.http.AnchorApi;
import com.tj.tjanchorshow.http.AnchorPaser;
import com.tj.tjanchorshow.pull.bean.AnchorPeopleBean;
import com.tj.tjanchorshow.pull.bean.AnchorTop;
import com.tj.tjanchorshow.push.bean.LiveConfig;
import com.tj.tjanchorshow.push.bean.LiveInformBean;
import com.tj.tjanchorshow.view.AnchorCommentBean;
import com.tj.tjanchorshow.view.AnchorShowMsg;
import com.tj.tjbase.base.JBaseActivity;
import com.tj.tjbase.bean.BaseParseBean;
import com.tj.tjbase.bean.Page;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.customview.dialog.BaseDialog;
import com.tj.tjbase.customview.dialog.JDialog;
import com.tj.tjbase.customview.dialog.ViewHandlerListener;
import com.tj.tjbase.customview.dialog.ViewHolder;
import com.tj.tjbase.route.tjapp.wrap.TJAppProviderImplWrap;
import com.tj.tjbase.utils.gilde.GlideUtils;
import com.tj.tjplayer.video.anchor.AnchorVideoModel;
import com.tj.tjplayer.video.anchor.AnchorVideoPlayer;
import com.tj.websocket.BarrageNode;
import com.tj.websocket.BarrageNodeContent;
import com.tj.websocket.BarrageNodeContentContent;
import com.tj.websocket.WebSocketService2;

import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

public class AnchorLiveActivity extends JBaseActivity implements View.OnClickListener {
    private final static String TAG = AnchorLiveActivity.class.getSimpleName();


    /**
     * Overlay that displays incoming comment and like notices through setMsgData.
     */
    private AnchorShowMsg anchorShowMsg;

    /**
     * The id travels as the "ANCHOR_LIVE_ID" extra, and initEventAndData reads it back with a
     * default of 0 when it is missing.
     */
    public static void newInstance(Context context, int anchorLiveId) {
        Intent intent = new Intent(context, AnchorLiveActivity.class);
        intent.putExtra("ANCHOR_LIVE_ID", anchorLiveId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.tjanchorshow_activity_live;
    }

    @Override
    protected void initStatusBar() {
        // Black status bar with light icons; fitsSystemWindows keeps the layout below the bar.
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.tjbase_black)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
    }


    /**
     * Two player hosts: initAnchorPlayer empties both and then adds the player to just one of
     * them, chosen by the model's isFull flag.
     */
    private FrameLayout flNormalVideoPlayer, flFullVideoPlayer;
    private AnchorVideoPlayer anchorVideoPlayer;
    private ImageView ivClose;
    private RecyclerView rvList;
    private List<AnchorCommentBean> mData;
    private BaseBinderAdapter rvAdapter;
    private ImageView ivShareImg;
    private TextView tvAnchorNum, tvAnchorName, tvSendDanmu;
    /**
     * Live info from loadDataDetail. It stays null until a response is parsed, and the share
     * click, initZanStatus and handleAnchorLive each check for null before using it.
     */
    private LiveInformBean liveInfoByIdData;
    private ImageView ivAnchorPhoto;
    private Page page = new Page();

    private KsgLikeView ksgLikeView;
    private ImageView ivTop;
    private TextView tvTopCount;
    private AnchorTop topCountLogListData;
    /**
     * Likes counted on top of the server's topCount; getMessage adds one for each incoming type 2
     * message.
     */
    private int topTotal;
    private int anchorLiveId;
    /**
     * Kept so onDestroy can stop the same service it started; it stays null when no barrage URL
     * was supplied.
     */
    private Intent danmuIntent;

    @Override
    protected void initEventAndData() {

        //注册处理websocket服务
        IntentFilter mIntentFilter = new IntentFilter("WEBSOCKET_ACTION");
        // From API 33 the flag form is used so the receiver is not exported to other apps. It is
        // registered before the service is started, so broadcasts from the service always have a
        // listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(imReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(imReceiver, mIntentFilter);
        }


        // With no extra the id is 0, and the live info request is still sent with that value.
        anchorLiveId = getIntent().getIntExtra("ANCHOR_LIVE_ID", 0);
        flNormalVideoPlayer = (FrameLayout) findViewById(R.id.fl_normal_video_player);
        flFullVideoPlayer = (FrameLayout) findViewById(R.id.fl_full_video_player);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        tvSendDanmu = (TextView) findViewById(R.id.tv_send_danmu);

        anchorShowMsg= (AnchorShowMsg) findViewById(R.id.asm_view);
        ivShareImg = (ImageView) findViewById(R.id.iv_anchor_share);
        tvAnchorNum = (TextView) findViewById(R.id.tv_anchor_num);
        tvAnchorName = (TextView) findViewById(R.id.tv_anchor_name);
        tvSendDanmu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDanma();
            }
        });
        ivAnchorPhoto = (ImageView) findViewById(R.id.iv_anchor_photo);
        ivShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until the live info has loaded.
                if (liveInfoByIdData != null) {
                    String liveName = liveInfoByIdData.getAnchorliveName();
                    String anchorName = liveInfoByIdData.getAnchorName();
                    String shareImgUrl = liveInfoByIdData.getImageUrl();
                    String shareUrl = liveInfoByIdData.getShareUrl();
                    TJAppProviderImplWrap.getInstance().handleOpenShareContent(mContext, liveName, anchorName, shareUrl, shareImgUrl);
                }
            }
        });
        // The like views are bound before the info request, because handleAnchorLive calls
        // initZanStatus, which writes to tvTopCount.
        initZan();
        loadDataDetail();
    }

    private void initZan() {
        ivTop = (ImageView) findViewById(R.id.iv_top);
        tvTopCount = (TextView) findViewById(R.id.tv_top_count);
        ksgLikeView = (KsgLikeView) findViewById(R.id.klv_view);
        // These are the images KsgLikeView uses for the floating animation when addFavor is
        // called.
        ksgLikeView.addLikeImage(R.drawable.btn_zan_press_ballon);
        ksgLikeView.addLikeImage(R.drawable.btn_zan_press_cake);
        ksgLikeView.addLikeImage(R.drawable.btn_zan_press_diamond);
        ksgLikeView.addLikeImage(R.drawable.btn_zan_press_heart);
        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zanClick();
            }
        });
    }

    //显示点赞总数
    private void initZanStatus() {
        // The displayed total is the server count plus local likes; for example, topCount 120 and
        // topTotal 3 shows "123". Nothing is shown before the live info arrives.
        if (liveInfoByIdData != null) {
            int total = liveInfoByIdData.getTopCount();
            int sum = total + topTotal;
            tvTopCount.setText(String.valueOf(sum));
        }
    }

    /**
     * Sends a type 2 (like) message with empty text. The button is marked selected only when a
     * message could be built, that is when a User instance exists. The count is not changed here;
     * it rises only when getMessage receives a type 2 message.
     */
    private void zanClick() {
        BarrageNodeContentContent content = groupBarrageNodeContentContent("");
        BarrageNodeContent barrageNodeContent = groupBarrageNodeContent("", "", 2, content);
        if (barrageNodeContent != null) {
             WebSocketService2.sendMsg(new Gson().toJson(barrageNodeContent));
            if (ivTop != null) {
                ivTop.setSelected(true);
            }
        }
    }

    private void sendDanma() {
        // Guests are sent to the login flow instead of getting the input sheet.
        if (!User.isAlreadyLogined()) {
            TJAppProviderImplWrap.getInstance().launchUserLoginApp(mContext);
            return;
        }
        // Full-width comment sheet anchored to the bottom of the screen.
        JDialog jDialog = (JDialog) JDialog.Companion.init(getSupportFragmentManager())
                .setLayoutRes(R.layout.tjanchorshow_dialog_comment)
                .setGravity(Gravity.BOTTOM)
                .setWidthScale(1.0f)
                .setViewHandlerListener_2(new ViewHandlerListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseDialog<?> dialog) {
                        final EditText edtInputComment = holder.getView(R.id.edt_input_comment);
                        TextView tvSend = holder.getView(R.id.tv_send_comment);
                        tvSend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String content = edtInputComment.getText().toString();
                                // Blank input sends nothing, but the sheet is still dismissed
                                // below.
                                if (!TextUtils.isEmpty(content)) {
                                    BarrageNodeContentContent content_2 = groupBarrageNodeContentContent(content);
                                    // Type 1 marks a comment, the same value getMessage checks to
                                    // show it as a comment.
                                    BarrageNodeContent barrageNodeContent = groupBarrageNodeContent("", content, 1, content_2);
                                    if (barrageNodeContent != null) {
                                        WebSocketService2.sendMsg(new Gson().toJson(barrageNodeContent));
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setNeedKeyboardEditTextId(R.id.edt_input_comment);
        jDialog.show();
    }

    /**
     * Fills the outer message with the sender's id, photo URL and username taken from
     * User.getInstance(). It returns null when there is no User instance, and both callers then
     * skip sending.
     */
    private BarrageNodeContent groupBarrageNodeContent(String name, String memberNickname, int type, BarrageNodeContentContent barrageNodeContentContent) {
        User instance = User.getInstance();
        if (instance == null) {
            return null;
        }
        BarrageNodeContent barrageNodeContent = new BarrageNodeContent();
        int memberId = instance.getUserId();
        String memberImageUrl = instance.getPhotoUrl();
        String content = instance.getUsername();
        barrageNodeContent.setName(name);
        barrageNodeContent.setMemberId(memberId);
        barrageNodeContent.setMemberImageUrl(memberImageUrl);
        barrageNodeContent.setMemberNickname(content);
        barrageNodeContent.setType(type);
        barrageNodeContent.setContent(barrageNodeContentContent);
        return barrageNodeContent;
    }

    /**
     * Inner payload: the text, with the number, picture URL and amount fields set to empty
     * strings.
     */
    private BarrageNodeContentContent groupBarrageNodeContentContent(String content) {
        BarrageNodeContentContent barrageNodeContentContent = new BarrageNodeContentContent();
        barrageNodeContentContent.setTextContent(content);
        barrageNodeContentContent.setNumber("");
        barrageNodeContentContent.setPicUrl("");
        barrageNodeContentContent.setAmount("");
        return barrageNodeContentContent;
    }


    private void loadDataDetail() {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        // The request is keyed by the live id with type "1".
        stringObjectHashMap.put("anchorLiveId", anchorLiveId);
        stringObjectHashMap.put("type", "1");
        AnchorApi.getLiveInform(stringObjectHashMap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseParseBean<LiveInformBean> baseParseBean = AnchorPaser.getAnchorLiveInfoById(result);
                // A parsed bean with null data still gets assigned here; handleAnchorLive then
                // does nothing, so no player or barrage service is started.
                if (baseParseBean != null) {
                    liveInfoByIdData = baseParseBean.getData();
                    handleAnchorLive();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only a toast is shown, and no player or barrage service is started.
                Toast.makeText(mContext, "直播信息加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void loadTopData() {
        AnchorApi.getTopCountLogList(anchorLiveId, page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseParseBean<AnchorTop> topCountLogList = AnchorPaser.getTopCountLogList(result);
                if (topCountLogList != null) {
                    AnchorTop anchorTop = topCountLogList.getData();
                    if (anchorTop != null) {
                        topTotal = anchorTop.getTotal();
                    }
                }
                initZanStatus();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void loadPeopleData() {
        AnchorApi.getViewPeopleByAnchorLiveId(anchorLiveId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseParseBean<AnchorPeopleBean> peopleView = AnchorPaser.getPeopleView(result);
                if (peopleView != null) {
                    AnchorPeopleBean data = peopleView.getData();
                    if (data != null) {
                        int viewPeople = data.getViewPeople();
                        tvAnchorNum.setText(viewPeople + "人在看");
                    }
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

            }
        });
    }

    private void handleAnchorLive() {
        if (liveInfoByIdData != null) {
            String pushUrl = liveInfoByIdData.getPushUrl();
            String shareImgUrl = liveInfoByIdData.getImageUrl();
            String barrageServerUrl = liveInfoByIdData.getBarrageServerUrl();
            // The barrage service is started only for a non-empty URL, which makes it the only
            // place that sets danmuIntent.
            if (!TextUtils.isEmpty(barrageServerUrl)) {
                danmuIntent = new Intent(this, WebSocketService2.class);
                danmuIntent.putExtra("anchor_live_id", liveInfoByIdData.getAnchorLiveId());
                danmuIntent.putExtra("barrage_node_url", barrageServerUrl);
                startService(danmuIntent);
            }
            // Shows the like count from the live info, since no messages have added to topTotal
            // yet at this point.
            initZanStatus();
            loadPeopleData();
            String anchorName = liveInfoByIdData.getAnchorName();
            tvAnchorName.setText(anchorName);
            String anchorHeadPhoto = liveInfoByIdData.getHeadPictureUrl();
            GlideUtils.loadImage(ivAnchorPhoto, anchorHeadPhoto);
            String liveName = liveInfoByIdData.getAnchorliveName();
            int screenDirection = liveInfoByIdData.getScreenDirection();
            AnchorVideoModel anchorVideoModel = new AnchorVideoModel(liveName, pushUrl, shareImgUrl);
            // SCREEN_H puts the player in the normal 16:9 container and SCREEN_V in the full one.
            // Any other value leaves whatever isFull the model was created with.
            if (screenDirection == LiveConfig.SCREEN_H) {
                anchorVideoModel.setFull(false);
            } else if (screenDirection == LiveConfig.SCREEN_V) {
                anchorVideoModel.setFull(true);
            }
            initAnchorPlayer(anchorVideoModel);
        }
    }

    private boolean isFullNormal(String resolution) {
        if (TextUtils.isEmpty(resolution)) {
            return false;
        }
        String[] split = resolution.split("\\*");
        String normal = split[0];
        String full = split[1];
        if (TextUtils.isEmpty(normal) || TextUtils.isEmpty(full)) {
            return false;
        }
        int normalValue = Integer.parseInt(normal);
        int fullValue = Integer.parseInt(full);
        if (normalValue > fullValue) {
            return true;
        } else {
            return false;
        }
    }


    private void initAnchorPlayer(AnchorVideoModel anchorVideoModel) {
        if (anchorVideoModel == null) {
            return;
        }
        // Both hosts are emptied first so a repeat call does not leave two players attached.
        flNormalVideoPlayer.removeAllViews();
        flFullVideoPlayer.removeAllViews();
        anchorVideoPlayer = new AnchorVideoPlayer(mContext);
        if (anchorVideoModel.isFull()) {
            flFullVideoPlayer.addView(anchorVideoPlayer);
            // GSYVideoType's show type is a global setting, so it is set on every call before
            // setUp, to match the container just chosen.
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
        } else {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_16_9);
            flNormalVideoPlayer.addView(anchorVideoPlayer);
        }
        anchorVideoPlayer.setShowFullAnimation(false);
        String imgUrl = anchorVideoModel.getThumb();
        // Cover image loaded from the live's image URL and shown as the player's thumbnail before
        // playback begins.
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.loadImage(imageView, imgUrl);
        anchorVideoPlayer.setThumbImageView(imageView);
        anchorVideoPlayer.setUp(anchorVideoModel);
        anchorVideoPlayer.startPlayLogic();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are tied to both onPause/onResume and onStop/onStart, so playback stops
        // whenever the screen leaves the foreground.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown mirrors setup: the player is released, the socket is closed, the service is
        // stopped if it was started, and the receiver registered in initEventAndData is
        // unregistered.
        GSYVideoManager.releaseAllVideos();
        WebSocketService2.closeWebsocket(true);
        if (danmuIntent != null) {
            stopService(danmuIntent);
        }
        if (imReceiver != null)
            unregisterReceiver(imReceiver);
    }


    //处理消息
    private BroadcastReceiver imReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            // Only broadcasts with this action and a non-empty "message" string extra are passed
            // on to getMessage.
            if ("WEBSOCKET_ACTION".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String msg = bundle.getString("message");
                    if (!TextUtils.isEmpty(msg)){
                        getMessage(msg);
                    }
                }
            }
        }
    };



    protected void getMessage(String msgString) {
        // Each broadcast is a JSON BarrageNode; messages whose checkStatus is false are dropped
        // before any handling.
        final BarrageNode websocketNode = new Gson().fromJson(msgString, BarrageNode.class);
        if (!websocketNode.isCheckStatus()){
            return;
        }
        // Message types: 1 shows a comment with the sender's nickname and text; 2 shows a like
        // notice, bumps the count and floats a like image; 5 and 9 close the screen; 6 replaces
        // the viewer count; any other type is ignored.
        if (websocketNode.getContent().getType() == 1) {
            //评论弹幕
            BarrageNodeContent barrageNodeContentResult = websocketNode.getContent();
            String memberNickname = barrageNodeContentResult.getMemberNickname();
            BarrageNodeContentContent barrageNodeTwoContent = barrageNodeContentResult.getContent();
            String textContent = barrageNodeTwoContent.getTextContent();
            AnchorCommentBean anchorCommentBean = new AnchorCommentBean();
            anchorCommentBean.setType(1);
            anchorCommentBean.setCommentContent(textContent);
            anchorCommentBean.setCommentName(memberNickname);
            anchorShowMsg.setMsgData(anchorCommentBean);

        } else if (websocketNode.getContent().getType() == 2) {
            //点赞消息
            String memberNickname = websocketNode.getContent().getMemberNickname();
            AnchorCommentBean anchorCommentBean = new AnchorCommentBean();
            anchorCommentBean.setType(2);
            anchorCommentBean.setCommentName(memberNickname);
            anchorShowMsg.setMsgData(anchorCommentBean);
            // Each received like adds one, for example topCount 120 with two received likes shows
            // "122".
            topTotal++;
            initZanStatus();
            if (ksgLikeView != null) {
                ksgLikeView.addFavor();
            }
        } else if (websocketNode.getContent().getType() == 5) {
               finish();
        } else if (websocketNode.getContent().getType() == 6) {
            // Type 6 carries the live viewer total, for example count 42 shows "42人在看",
            // overwriting the figure from loadPeopleData.
            int count = websocketNode.getContent().getCount();
            if (tvAnchorNum != null) {
                tvAnchorNum.setText(count + "人在看");
            }
        }else if (websocketNode.getContent().getType() == 9) {
               finish();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GSYVideoManager.onPause();
    }
}
