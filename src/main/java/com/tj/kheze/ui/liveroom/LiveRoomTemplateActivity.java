/*
 * Runs one live room screen from an id passed in the launching intent. initEventAndData first
 * reads the extras, then starts two parallel requests: room detail into content, and bound
 * commodity into commodityId. When the detail arrives it configures the VideoPlayer, the top ad
 * carousel, the theme and a two-page tab pager. A repeating Handler task re-reads view, flower and
 * reward counts plus the current play URL, and reloads the player when that URL changes. Paid
 * flowers and rewards run through PayHandler and WXPayEntryActivity, and a hold-to-talk button
 * records voice comments that are uploaded and then posted as comments.
 */
package com.tj.kheze.ui.liveroom;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.android.material.tabs.TabLayout;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Comment;
import com.tj.kheze.bean.Content;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.location.LocationService;
import com.tj.kheze.ui.baoliao.bean.MyFile;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.base.CallbackInterface;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.handler.ShakeChanceHandler;
import com.tj.kheze.ui.handler.TopHandler;
import com.tj.kheze.ui.liveroom.bean.Flower;
import com.tj.kheze.ui.liveroom.bean.Reward;
import com.tj.kheze.ui.liveroom.bullet.BulletInfo;
import com.tj.kheze.ui.liveroom.dialog.DialogLiveInfoActivity;
import com.tj.kheze.ui.liveroom.dialog.FlowerDialog;
import com.tj.kheze.ui.liveroom.dialog.RewardDialog;
import com.tj.kheze.ui.liveroom.dialog.RewardPayDialog;
import com.tj.kheze.ui.liveroom.handler.PayHandler;
import com.tj.kheze.ui.player.VideoPlayer;
import com.tj.kheze.ui.user.UserInfoActivity;
import com.tj.kheze.ui.user.UserLoginActivity2;
import com.tj.kheze.ui.viewholder.LiveAdViewHolder;
import com.tj.kheze.utils.AudioRecorder;
import org.json.JSONObject;
import com.tj.kheze.utils.ToastUtils;
import com.tj.kheze.utils.ViewUtils;
import com.tj.kheze.wxapi.WXPayEntryActivity;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements the tab fragment's CommentListener, so the live tab can ask this activity to open the
 * comment publisher for a given type.
 */
public class LiveRoomTemplateActivity extends BaseActivityByDust implements LiveRoomTabTemplateFragment.CommentListener{
    private int bulletType;
    @ViewInject(R.id.tv_in_liveroom)
    private TextView tvInLiveRoom;
    private Animation myAnimationIn;

    @ViewInject(R.id.show_backers_layout)
    private LinearLayout showLayoutBackers;
    @ViewInject(R.id.show_liveroom_layout)
    private RelativeLayout showLayoutLiveRoom;
    @ViewInject(R.id.iv_live_backerb_bg)
    private ImageView ivBackersBg;
    private ImageView ivVoid;
    /**
     * Request code that onActivityResult matches before it reads the "message" extra from the
     * returned intent.
     */
    public static final int BULLET_INTENT = 100;
    public static final int type_text = 1;
    public static final int type_flower = 2;
    public static final int type_reward = 3;
    /**
     * Reassigned every time the pager adapter builds page 0, so it always points at the most
     * recently created live tab fragment.
     */
    LiveRoomTabTemplateFragment liveRoomTabFragment;
    private TabLivePagerAdapter mTabLiveAddapter;
    @ViewInject(R.id.video_player)
    public VideoPlayer player;
    @ViewInject(R.id.live_room_tab_layout)
    private TabLayout tabLayoutLiveRoom;
    @ViewInject(R.id.live_room_view_pager)
    private ViewPager viewPager;
    //tab标题
    private static final String[] tabTitles = {" 直播间 ", "  聊天室  "};
    /**
     * Autoplay flag handed to player.setLiveRoomSource; it is true only after a poll has seen a
     * new non-empty play URL, or when the user enters the room while content reports live play.
     */
    private boolean mAutoPlay = false;
    private AudioManager mAudioManager;
    /**
     * Set by onConfigurationChanged; setDialogSize reads it to size dialogs at 56% of the screen
     * width in landscape instead of 85%.
     */
    private boolean isFullScreen; //是否横屏

    @ViewInject(R.id.btn_comment_publish)
    private TextView btn_comment_publish;
    @ViewInject(R.id.btn_voice)
    private TextView btn_voice;

    @ViewInject(R.id.btn_share)
    private ImageView btn_share;
    @ViewInject(R.id.btn_add_voice)
    private ImageView btn_add_voice;
    @ViewInject(R.id.bind_lottery)
    private ImageView bind_lottery;
    @ViewInject(R.id.bind_vote)
    private ImageView bind_vote;

    @ViewInject(R.id.iv_shopping_mall)
    private ImageView ivShoppingMall;

    /**
     * Created in loadDate with time_text as its timer view; startSound runs on ACTION_DOWN of
     * btn_voice, and finishSound runs on ACTION_UP or ACTION_CANCEL.
     */
    private AudioRecorder recorder;
    /**
     * Path returned by the last finishSound; an empty value means nothing is uploaded.
     */
    private String filePath;
    /**
     * Parses the server's order response to start payment; the calls below pass mode 1 for WeChat
     * and mode 2 for Alipay.
     */
    private PayHandler payHandler;
    /**
     * Last location delivered by the Baidu location callback, null until one arrives;
     * commentSubmit sends empty address and location strings while it is null.
     */
    private BDLocation mbdLocation;
    /**
     * Remembers across onPause/onResume whether the player was playing, so onResume restarts
     * playback only in that case.
     */
    private boolean autoPlay=false;//是否自动播放
    @ViewInject(R.id.loading_layout)
    private RelativeLayout loading_layout;
    @ViewInject(R.id.base_iv_back)
    private ImageView ivBack;

    /**
     * Pay-type strings sent to the server with flower and donation orders, and compared again when
     * the order result comes back.
     */
    private static final String WXPAY="WeChat";
    private static final String ZFBPAY="Alipay";

    @ViewInject(R.id.base_title)
    private TextView tvTitle;
    @ViewInject(R.id.zan_style1)
    private TextView zan_style1;
    @ViewInject(R.id.flowler_style1)
    private TextView flowler_style1;
    @ViewInject(R.id.money_style1)
    private TextView money_style1;
    @ViewInject(R.id.join_num1)
    private TextView join_num1;
    @ViewInject(R.id.top_style1)
    private RelativeLayout top_style1;

    @ViewInject(R.id.zan_style2)
    private TextView zan_style2;
    @ViewInject(R.id.flowler_style2)
    private TextView flowler_style2;
    @ViewInject(R.id.money_style2)
    private TextView money_style2;
    @ViewInject(R.id.join_num2)
    private TextView join_num2;
    @ViewInject(R.id.top_style2)
    private RelativeLayout top_style2;

    @ViewInject(R.id.time_text)
    private TextView time_text;

    @ViewInject(R.id.zan_style3)
    private TextView zan_style3;
    @ViewInject(R.id.flowler_style3)
    private TextView flowler_style3;
    @ViewInject(R.id.money_style3)
    private TextView money_style3;
    @ViewInject(R.id.join_num3)
    private TextView join_num3;
    @ViewInject(R.id.top_style3)
    private RelativeLayout top_style3;

    private Resources res;
    private FlowerDialog flowerDialog;
    private RewardDialog rewardDialog;
    private RewardPayDialog rewardPayDialog;
    /**
     * Used both as the broadcast action sent after a voice comment posts and as the action
     * registered in initReceiver; receiving it switches the pager to the chat tab.
     */
    public static final String EXTRA_LIVE_ROOM_COMMENT_SUCCESS = "comment_success";
    /**
     * y1 holds the ACTION_DOWN Y position and y2 the latest one, so y1 - y2 is how far the finger
     * has moved up in pixels.
     */
    private float y1=0;
    private float y2=0;

    @ViewInject(R.id.join_num)
    private TextView join_num;

    /**
     * Read from the "roomId" extra with a default of 0; the detail request runs only when this is
     * positive.
     */
    private int liveroomId;
    private int countId;
    /**
     * Set from the commodity response; 0 hides the shopping button in setFloatButton and makes its
     * click do nothing.
     */
    private int commodityId;//绑定商品ID
    private String title="";
    /**
     * Theme 1, 2 or 3 from the "theme_style" extra, default 1; it selects the layout styling, the
     * dialog styling and the fragment arguments.
     */
    private int styleType;//主题样式
    /**
     * Room detail, null until getLiveroomInfo succeeds; the polling callback, the float buttons
     * and the style setup all wait for it.
     */
    private Content content;
    private String topic="live_";

    //绑定活动
    @ViewInject(R.id.lin_bind_huodong)
    private LinearLayout lin_bind_huodong;
    private int activityId;

    /**
     * Last flower and reward confirmed in their dialogs. They are kept so showRewardPayDialog can
     * price them and addFlowerShow/addRewardShow can show them after payment.
     */
    private Flower addFlower;
    private Reward addReward;

    /**
     * Counts parsed from each poll; only viewTimes is shown, in join_num.
     */
    private int flowerTimes;
    private int donationTimes;
    private int topTimes;
    private int viewTimes;
    /**
     * newLivestate and newLivePlayurl hold the latest poll values. oldLivePlayurl is the URL the
     * player was last given, and isHasChanged records that a poll has seen the URL change.
     */
    private int newLivestate;
    private String newLivePlayurl = "";
    private boolean isHasChanged = false;
    private String oldLivePlayurl = "";
    /**
     * Tells showRewardPayDialog which saved item to price and pay for; the same string goes to
     * WXPayEntryActivity.setPayType before a WeChat order is parsed.
     */
    public static final String WXPAY_TYPE_FLOWER="flower";
    public static final String WXPAY_TYPE_REWARD="reward";

    /**
     * 90 * 1000 = 90000 ms between polls of the view and reward counts.
     */
    private int livePartCountTime = 90 * 1000;//直播1:30刷新观看人数
    /**
     * 3 * 60 * 1000 = 180000 ms, passed to the live tab fragment as "LIVE_PRESENTER_TIME".
     */
    private int livePresenterTime = 3 * 60 * 1000;//3:00刷新间隔，传给直播间页签
    private final static int VOICE_CODE=24;

    /**
     * Copied from content in setFloatButton and used by openShake to build the lottery Content.
     */
    int bindRaffleId;
    int bindRaffleForm;
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity, which for an Activity is the main thread; the polling callbacks therefore run
     * on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Polling task, started in onResume and removed in onPause and onDestroy.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            try {
                // Reposts itself before fetching, so the 90 s cycle continues even if
                // getRewardLogByliveroomId throws.
                handler.postDelayed(this, livePartCountTime);//按livePartCountTime间隔刷新观看人数
                //获取观看、赞、送花、打赏次数
                getRewardLogByliveroomId();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    @ViewInject(R.id.lin_right)
    private LinearLayout lin_right;
    @ViewInject(R.id.live_room_bottom_layout)
    public LinearLayout live_room_bottom_layout;
    @ViewInject(R.id.ad_item_view)
    private View topAdView;
    private LiveAdViewHolder holder;

    /**
     * Order matters: the extras must be read before loadDate uses liveroomId, and findview must
     * wire the player before loadDate calls setLiveRoomSource. initview runs here with content
     * null and runs again once the detail arrives.
     */
    @Override
    protected void initEventAndData() {
        liveroomId=getIntent().getIntExtra("roomId",0);
        countId=getIntent().getIntExtra("countID",0);
        title = getIntent().getStringExtra("title");
        styleType = getIntent().getIntExtra("theme_style", 1);
        initReceiver();
        findview();
        loadDate();
        initview();
        initviewBackers();
        handle();
    }

    /**
     * Returning to portrait shows the bottom bar only on the chat tab (index 1) and re-evaluates
     * the float buttons from content. Landscape hides the bottom bar, lottery, vote and shopping
     * buttons.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isFullScreen = false;
            if (viewPager.getCurrentItem() == 0) {
                live_room_bottom_layout.setVisibility(View.GONE);
            } else {
                live_room_bottom_layout.setVisibility(View.VISIBLE);
            }
            if (content != null) {
                setFloatButton(content);
            }
            // The landscape branch does not set this flag here; portrait clears it so the status
            // bar returns.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            isFullScreen = true;
            bind_lottery.setVisibility(View.GONE);
            bind_vote.setVisibility(View.GONE);
            ivShoppingMall.setVisibility(View.GONE);
            live_room_bottom_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Registered here and unregistered in onDestroy, so the receiver lives for the whole activity.
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EXTRA_LIVE_ROOM_COMMENT_SUCCESS);

        registerReceiver(receiver, intentFilter);
    }

    /**
     * Hands the player to the base class for lifecycle and back-key events, and passes this
     * activity to PayHandler and, through a static setter, to WXPayEntryActivity. It also wraps
     * the ad view in a LiveAdViewHolder.
     */
    private void findview() {
        res = getResources();
        setOnLifeCycleChangeListener(player);
        setOnClickBackKeyListener(player);
        player.setLiveRoomTemplateActivity(LiveRoomTemplateActivity.this);
        payHandler = new PayHandler(LiveRoomTemplateActivity.this);
        payHandler.setActivity(LiveRoomTemplateActivity.this);
        WXPayEntryActivity.setLiveroomPayActivity(LiveRoomTemplateActivity.this);
        holder = new LiveAdViewHolder(topAdView);
    }

    /**
     * Shows each floating button only when something is bound to it: lottery when bindRaffleId >
     * 0, vote when the vote id is non-zero, shopping when commodityId is non-zero. It is called
     * after the detail loads, after the commodity loads, and on return to portrait, because the
     * two requests can finish in either order.
     */
    private void setFloatButton(Content content) {
        bindRaffleId=content.getBindRaffleId();
        bindRaffleForm=content.getBindRaffleForm();
        if (bindRaffleId > 0) {
            bind_lottery.setVisibility(View.VISIBLE);
        } else {
            bind_lottery.setVisibility(View.GONE);
        }

        if (content.getRelatedVoteId() != 0) { //绑定投票ID
            bind_vote.setVisibility(View.VISIBLE);
        } else {
            bind_vote.setVisibility(View.GONE);
        }

        if (commodityId != 0) {
            ivShoppingMall.setVisibility(View.VISIBLE);
        } else {
            ivShoppingMall.setVisibility(View.GONE);
        }
    }

    /**
     * Takes music-stream audio focus, starts a one-shot location request and creates the recorder.
     * It then fires the commodity and detail requests, which do not wait for each other.
     */
    private void loadDate() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(mAudioFocusChange, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        LocationService.getInstance(x.app()).requestLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                mbdLocation = location;
            }
        });

        //录音
        recorder = new AudioRecorder(this,time_text);
        // Called without arguments before any detail exists; the detail callback later calls the
        // overload that takes content and an autoplay flag.
        player.setLiveRoomSource();
        try {
            Api.listLiveRoomCommodities(liveroomId, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    commodityId = JsonParser.parseCommodity(response);
                    // The commodity reply may come after the detail reply, so the shopping button
                    // is re-evaluated here once content exists.
                    if (content != null) setFloatButton(content);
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
            // With an id of 0 no detail request runs, so the loading layout, which is hidden only
            // in that request's onFinished, stays visible and no poll is triggered from there.
            if (liveroomId > 0) {
                getLiveRoomDetail();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Fetches room detail for liveroomId and countId. On success it fills content, the ads, theme
     * and float buttons, prepares the player and builds the tab pager. onFinished then hides the
     * loading view and runs one immediate poll.
     */
    private void getLiveRoomDetail(){
        Api.getLiveroomInfo(liveroomId, countId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                content = JsonParser.getLiveroomInfo(response);
                showLayoutLiveRoom.setVisibility(View.VISIBLE);
                showLayoutBackers.setVisibility(View.GONE);

                // Seeds the comparison value so the first poll reloads the player only if the
                // server's play URL differs from the detail's URL.
                oldLivePlayurl = content.getRelatedVideoPlayUrl();
                // Forces the content's own style to 1; the activity's styleType field, taken from
                // the intent, still drives the styling here.
                content.setStyleType(1);
                //顶部轮播，广告
                if (content != null) {
                    holder.setup(content.getAds());
                }

                if (content != null) {
                    btnVisiableStyle();
                    setFloatButton(content);
                }
                showLayoutLiveRoom.setVisibility(View.VISIBLE);
                showLayoutBackers.setVisibility(View.GONE);
                // isHasChanged is set only by a poll that sees a new URL, and no poll has run
                // before this first detail load, so the player is normally prepared here without
                // autoplay.
                if (isHasChanged && !TextUtils.isEmpty(content.getRelatedVideoPlayUrl())) {
                    mAutoPlay = true;
                } else {
                    mAutoPlay = false;
                }
                player.setLiveRoomSource(content, mAutoPlay);
                player.setShareListener(new VideoPlayer.OnPageVideoShareListener() {
                    @Override
                    public void onShare() {
                        OpenHandler.openShareDialog(context, content, 0);
                    }
                });
                // The adapter is created only after content exists, because page 1 is built from
                // content.
                mTabLiveAddapter = new TabLivePagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(mTabLiveAddapter);
                tabLayoutLiveRoom.setupWithViewPager(viewPager);
                // Keeps the bottom input bar in step with the selected tab: hidden on the live
                // tab, shown on the chat tab.
                tabLayoutLiveRoom.setOnTabSelectedListener(onTabSelectedListener);
                // Runs again now that content exists, to fill the three join-count views; the
                // player and voice-button listeners are set again and replace the earlier ones.
                initview();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // Runs after either success or error, so the loading overlay is removed and one poll
            // runs right away instead of waiting 90 s for the timer.
            @Override
            public void onFinished() {
                loading_layout.setVisibility(View.GONE);
                getRewardLogByliveroomId();
            }
        });
    }

    private void initviewBackers() {
        tvTitle.setText(title);
        ivBack.setVisibility(View.VISIBLE);
    }

    /**
     * Switches pages without animation and shows the bottom comment bar only when the chat tab
     * (position 1) is selected.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition(), false);
            if (tab.getPosition() == 0) {
                live_room_bottom_layout.setVisibility(View.GONE);
            } else {
                live_room_bottom_layout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };


    /**
     * Sends the player's overlay reward, flower and like buttons to the same handlers that the
     * themed top-bar buttons use.
     */
    private void handle() {
        player.setRewardListener(new VideoPlayer.OnPageVideoRewardListener() {
            @Override
            public void onReward() {
                showRewardDialog();
            }
        });
        player.setFlowerListener(new VideoPlayer.OnPageVideoFlowerListener() {
            @Override
            public void onFlower() {
                showFlowerDialog();
            }
        });
        player.setZanListener(new VideoPlayer.OnPageVideoZanListener() {
            @Override
            public void onZan() {
                zanClick();
            }
        });
    }
  /**
   * Polls the room's counters and current stream. onSuccess stores the numbers and shows
   * viewTimes. onFinished, which runs after any outcome, compares the play URL with the one the
   * player has and reloads the player when they differ.
   */
  private void getRewardLogByliveroomId(){
      Api.getRewardLogByliveroomId(liveroomId, new CallBack<String>() {
          @Override
          public void onSuccess(String response) {
              super.onSuccess(response);
              try {
                  // An empty response leaves every field at its previous value. A missing key
                  // throws at that line, so fields parsed before it are updated and the rest keep
                  // their old values.
                  if(!TextUtils.isEmpty(response)){
                     JSONObject object=JsonParser.filterData(response);
                      flowerTimes=object.getInt("flowerTimes");
                      donationTimes=object.getInt("donationTimes");
                      topTimes=object.getInt("topTimes");
                      viewTimes=object.getInt("viewTimes");
                      newLivestate=object.getInt("liveState");
                      newLivePlayurl=object.getString("playUrl");
                      join_num.setText(""+viewTimes);
                  }
              } catch (Exception e) {
                  e.printStackTrace();
              }
          }

          @Override
          public void onFinished() {
              super.onFinished();
              // Before the detail has loaded there is no content to update, so the stream check is
              // skipped.
              if (content == null) {
                  return;
              }
              // An empty URL means there is no stream now: the stored URL is cleared so the next
              // non-empty URL counts as a change, the status is copied, and the player is reloaded
              // without autoplay and stopped.
              if (TextUtils.isEmpty(newLivePlayurl)) {
                  oldLivePlayurl = "";
                  content.setRelatedVideoPlayUrl("");
                  content.setStatus(newLivestate);
                  player.setLiveRoomSource(content, false);
                  if (player != null) {
                      player.stop();
                  }
                  return;
              }
              // For example, old "a" and new "b": old becomes "b", the change flag and autoplay
              // become true, and the player reloads and starts. If the same URL arrives again,
              // nothing happens.
              if (!newLivePlayurl.equals(oldLivePlayurl)) {
                  oldLivePlayurl = newLivePlayurl;
                  isHasChanged = true;
                  // In this branch isHasChanged has just been set and the URL is known to be
                  // non-empty, so mAutoPlay always ends up true here.
                  if (isHasChanged && !TextUtils.isEmpty(newLivePlayurl)) {
                      mAutoPlay = true;
                  } else {
                      mAutoPlay = false;
                  }
                  content.setRelatedVideoPlayUrl(newLivePlayurl);
                  content.setStatus(newLivestate);
                  player.setLiveRoomSource(content, mAutoPlay);
              }
          }
      });
  }
    /**
     * Handles the bound-activity banner, which opens an activity Content by activityId, and the
     * top share button, which shares a copy of the room with a status-prefixed title.
     */
    @Event({R.id.lin_bind_huodong, R.id.share_top})
    private void addOnClick(View view) {
        switch (view.getId()) {
            case R.id.lin_bind_huodong:
                Content activityContent=new Content();
                activityContent.setId(activityId);
                activityContent.setType( Content.Type.ACTIVITY);
                OpenHandler.openContent(this, activityContent);
                break;
            case R.id.share_top:
                if (content == null) {
                    return;
                }
                // Status 1 to 4 select the prefixes for live preview, live now, live ended and
                // live replay; any other status leaves the title empty.
                int statusInt = content.getStatus();
                String title = "";
                if (statusInt == 1) {
                    title = "直播预告|";
                    title += content.getTitle();
                } else if (statusInt == 2) {
                    title = "正在直播|";
                    title += content.getTitle();
                } else if (statusInt == 3) {
                    title = "直播结束|";
                    title += content.getTitle();
                } else if (statusInt == 4) {
                    title = "直播回顾|";
                    title += content.getTitle();
                }
                // Only title, subtitle, share URL and image are copied, so the share dialog gets a
                // small Content and not the full room detail.
                Content content1 = new Content();
                content1.setTitle(title);
                content1.setSubtitle(content.getSubtitle());
                content1.setShareUrl(content.getShareUrl());
                content1.setImgUrl(content.getImgUrl());
                OpenHandler.openShareDialog(context, content1, 0);
                break;
        }
    }

    /**
     * Only the logged-out case leads anywhere, through showbulletPubDialog.
     */
    private void bulletClick() {
        showbulletPubDialog();
    }

    @Event({R.id.money_style1, R.id.money_style2, R.id.money_style3})
    private void moneyClick(View view) {
        showRewardDialog();
    }

    /**
     * Requires login and a loaded room that allows donations. On confirm it routes by the room's
     * pay type: an empty value or Alipay-only shows a not-configured toast, WeChat-only creates
     * the order at once, and both closes this dialog and opens the payment chooser.
     */
    private void showRewardDialog() {
        if (!User.isAlreadyLogined()) {
            OpenHandler.openUserLoginActivity(LiveRoomTemplateActivity.this);
            return;
        }
        if(content!=null){
            if(!content.isSupportDonation()){
                showToast("不支持打赏！");
                return;
            }
            // styleType is passed so the dialog can match the room's theme.
            rewardDialog = new RewardDialog(this, content, styleType, new RewardDialog.RewardClickListener() {
                @Override
                public void onClick(View v, Reward reward) {
                    if (v.getId() == R.id.reward_sure) {
                        // Saved before routing, because the payment chooser and addRewardShow read
                        // the reward from this field later and not from the callback argument.
                        addReward = reward;
                        if (TextUtils.isEmpty(content.getPayType())) {
                            showToast("尚未配置打赏支付方式");
                        } else {
                            if (content.isAlipay()) {
                                showToast("尚未配置打赏支付方式!");
                            } else if (content.isWeChatPay()) {
                                addDonationLog(reward, WXPAY);
                            } else if (content.isBothPay()) {
                                rewardDialog.dismiss();
                                showRewardPayDialog(WXPAY_TYPE_REWARD);
                            }
                        }
                    }
                }
            });
            // Shows the dialog and sizes it to the screen width.
            setDialogSize(rewardDialog);
        }
    }

    /**
     * Prices the saved flower or reward, then offers a payment choice. Type 1 creates the order
     * through WeChat and any other type shows a not-configured toast. Touching outside does not
     * close it, so the user must pick or back out.
     */
    private void showRewardPayDialog(final String sendType) {
        String reward_price = "";
        // An unknown sendType leaves the price as an empty string; the two known values need
        // addFlower or addReward to have been set first.
        if (sendType.equals(WXPAY_TYPE_FLOWER)){
            reward_price = addFlower.getTotal();
        }else if(sendType.equals(WXPAY_TYPE_REWARD)){
            reward_price = addReward.getAmount();
        }

            rewardPayDialog = new RewardPayDialog(this, styleType,reward_price, new RewardPayDialog.RewardPayClickListener() {
                @Override
                public void onClick(View v, int type) {
                    if (v.getId() == R.id.reward_pay_sure) {
                        if (type == 1) { //微信支付
                            if (sendType.equals(WXPAY_TYPE_FLOWER)){
                                //红花支付
                                addFlowersLog(addFlower, WXPAY);
                            }else if(sendType.equals(WXPAY_TYPE_REWARD)){
                                //打赏支付
                                addDonationLog(addReward, WXPAY);
                            }
                        } else {
                            showToast("尚未配置打赏支付方式");
                        }
                        rewardPayDialog.dismiss();
                    }
                }
            });
            rewardPayDialog.getWindow().setGravity(Gravity.CENTER);
            rewardPayDialog.setCanceledOnTouchOutside(false);
            rewardPayDialog.show();

    }

    @Event({R.id.flowler_style1, R.id.flowler_style2, R.id.flowler_style3})
    private void flowerClick(View view) {
        showFlowerDialog();
    }

    /**
     * Like showRewardDialog, but only flowers whose isMoney() is true go through the pay-type
     * routing; free flowers are logged with an empty pay type, which leads straight to
     * addFlowerShow on success.
     */
    private void showFlowerDialog() {
        if (!User.isAlreadyLogined()) {
            OpenHandler.openUserLoginActivity(LiveRoomTemplateActivity.this);
            return;
        }
        if(content!=null){
            if(!content.isSupportFlowers()){
                showToast("不支持送花！");
                return;
            }
            flowerDialog = new FlowerDialog(this, content, styleType, new FlowerDialog.FlowerClickListener() {
                @Override
                public void onClick(View v, Flower flower) {
                    if (v.getId() == R.id.flower_sure) {
                        addFlower = flower;
                        try {
                            if (flower.isMoney()) {
                                if (TextUtils.isEmpty(content.getPayType())) {
                                    showToast("尚未配置打赏支付方式");
                                } else {
                                    if (content.isAlipay()) {
                                        showToast("尚未配置打赏支付方式!");
                                    } else if (content.isWeChatPay()) {
                                        addFlowersLog(flower, WXPAY);
                                    } else if (content.isBothPay()) {
                                        flowerDialog.dismiss();
                                        showRewardPayDialog(WXPAY_TYPE_FLOWER);
                                    }
                                }
                            } else {
                                addFlowersLog(flower, "");
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            });
            setDialogSize(flowerDialog);
        }
    }

    /**
     * Shows the dialog, then sets its width from the display width: for example, a 1080 px wide
     * portrait screen gives 1080 * 0.85 = 918 px, and a 2340 px landscape width gives 2340 * 0.56
     * = 1310 px.
     */
    private void setDialogSize(Dialog dialog){
        dialog.setCanceledOnTouchOutside(true);
        // The size is applied only after show(), as the next lines change the shown window's
        // attributes.
        dialog.show();
        //按屏幕宽度设置dialog宽度
        WindowManager windowManager = getWindowManager();
        Window dialogWindow = dialog.getWindow();
        Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
        if(isFullScreen){
            lp.width =  (int) (d.getWidth() * 0.56);
        }else{
            lp.width =  (int) (d.getWidth() * 0.85);
        }
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    /**
     * 送花
     * @param flower
     */
    private void addFlowersLog(final Flower flower, final String payType) {

        // Records a flower for this room with its bullet JSON, charge type and count. The result
        // path depends on payType: WeChat and Alipay pass the order to payHandler, and an empty
        // pay type means a free flower, which is shown at once.
        Api.addFlowersLog(liveroomId, BulletInfo.getFlowerJson(flower), flower.getChargeType(), flower.getNumber()
                , payType, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // A reply that parses but reports failure, and a network error, both give
                        // the same failure toast.
                        if (JsonParser.getResult(result).isSuccess()) {
                            if (payType.equals(WXPAY)) {
                                WXPayEntryActivity.setPayType(WXPAY_TYPE_FLOWER);
                                payHandler.parserData(result, 1);
                            } else if (payType.equals(ZFBPAY)) {
                                // For Alipay the pay type stored on WXPayEntryActivity is the
                                // WXPAY constant, and the order goes to payHandler mode 2.
                                WXPayEntryActivity.setPayType(WXPAY);
                                payHandler.parserData(result, 2);
                            } else {
                                addFlowerShow();
                            }
                        } else {
                            showToast("送花失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        showToast("送花失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * Reads addFlower, so it must run only after a flower was confirmed. It plays the flower on
     * the player's overlay as bullet JSON and closes the flower dialog if it is still open.
     */
    public void addFlowerShow() {
        showToast("送花成功");
        String flowerStr = BulletInfo.getBulletFlowerJson(addFlower);
        player.showFlowerOrReward(flowerStr);
        if(flowerDialog!=null){
            if (flowerDialog.isShowing()){
                flowerDialog.dismiss();
            }
        }
    }
    /**
     * 打赏
     * @param reward
     * @param payType
     */
    private void addDonationLog(final Reward reward,final String payType){
        // Records a donation with the reward's name and amount; WeChat and Alipay results go to
        // payHandler, and any other pay type shows the reward at once.
        Api.addDonationLog(liveroomId, reward.getName(), reward.getAmount(), payType, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(JsonParser.getResult(result).isSuccess()){
                    if (payType.equals(WXPAY)) {
                        // The pay type is stored before payHandler starts payment.
                        WXPayEntryActivity.setPayType(WXPAY_TYPE_REWARD);
                        payHandler.parserData(result, 1);
                    } else if (payType.equals(ZFBPAY)) {
                        payHandler.parserData(result, 2);
                    } else {
                        addRewardShow();
                    }
                }else{
                    showToast("打赏失败");
                }
            }
        });
    }
    /**
     * Reads addReward, so it must follow a confirmed reward. It shows the reward on the player
     * overlay and closes the reward dialog if it is showing.
     */
    public void addRewardShow() {
        showToast("打赏成功");
        String reward = BulletInfo.getBulletRewardJson(addReward);
        player.showFlowerOrReward(reward);
        if(rewardDialog!=null){
            if (rewardDialog.isShowing()){
                rewardDialog.dismiss();
            }
        }
    }

    /**
     * 未登录时跳转登录
     */
    private void showbulletPubDialog() {
        if (!User.isAlreadyLogined()) {
                OpenHandler.openUserLoginActivity(LiveRoomTemplateActivity.this);
        }
    }

    @Event({R.id.zan_style1, R.id.zan_style2, R.id.zan_style3})
    private void zanClick(View view) {
         zanClick();
    }

    /**
     * Delegates the like to TopHandler with content; on a true result the local count goes up by
     * one, for example 12 to 13, without reloading from the server.
     */
    private void zanClick(){
        TopHandler.handleTop(content, new CallbackInterface() {
            @Override
            public void onComplete(boolean result) {
                if (result) {
                    content.setTopCount(content.getTopCount() + 1);
                }
            }
        });
    }

    /**
     * One click handler for nine injected views; each branch matches by identity against the
     * injected fields.
     */
    @Event(type = View.OnClickListener.class,value = {R.id.tv_in_liveroom,R.id.iv_live_backerb_bg,R.id.bind_vote,R.id.iv_shopping_mall,
            R.id.btn_add_voice, R.id.btn_share, R.id.btn_comment_publish, R.id.bind_lottery,R.id.base_iv_back})
    private void onClick(View view) {
        if (view == this.ivBack){
            finish();
        }else if (view == this.tvInLiveRoom) {
            showLayoutLiveRoom.setVisibility(View.VISIBLE);
            showLayoutBackers.setVisibility(View.GONE);
            myAnimationIn = AnimationUtils.loadAnimation(this, R.anim.base_slide_right_in);
            showLayoutLiveRoom.startAnimation(myAnimationIn);
            // Entering the room plays at once only when content reports a live stream.
            mAutoPlay = content.iSLivePlay();
            player.setLiveRoomSource(content, mAutoPlay);
            player.setShareListener(new VideoPlayer.OnPageVideoShareListener() {
                @Override
                public void onShare() {
                    OpenHandler.openShareDialog(context, content, 0);
                }
            });
        } else if (view == this.ivBackersBg) {
            // Opens the URL of the first entry in the backers list.
            OpenHandler.openWeb(LiveRoomTemplateActivity.this, content.getmBackersList().get(0).getBackerURL());
        } else if (view == this.bind_vote) { //vote
            OpenHandler.openBindVoteDetailActivity(context,content.getRelatedVoteId(),content.getRelatedVoteRaffleId());
        } else if (view == this.ivShoppingMall) { //商城
            if (commodityId != 0) {
                OpenHandler.openShopProductDtailActivity(context, commodityId);
            }
        } else if (view == this.btn_add_voice) {
            // Toggles between typing and hold-to-talk: if the publish button is visible it is
            // hidden and the voice button shown, and the other way round. Theme 3 uses the blue
            // drawables for the toggle icon.
            if (btn_comment_publish.isShown()) {
                btn_voice.setText("按住 说话");
                btn_voice.setVisibility(View.VISIBLE);
                if(styleType==3){
                    btn_add_voice.setImageResource(R.drawable.live_blue_btn_keyb);
                }else{
                    btn_add_voice.setImageResource(R.mipmap.live_pop_keyboard);
                }
                btn_comment_publish.setVisibility(View.GONE);
            } else {
                if(styleType==3){
                    btn_add_voice.setImageResource(R.drawable.live_blue_btn_voicce);
                }else{
                    btn_add_voice.setImageResource(R.mipmap.live_pop_button_voice_jy);
                }
                btn_voice.setVisibility(View.GONE);
                btn_comment_publish.setVisibility(View.VISIBLE);
            }
        } else if (view == this.btn_share) {
            int statusInt = content.getStatus();
            String title = "";
            if (statusInt == 1) {
                title = "直播预告|";
                title += content.getTitle();
            } else if (statusInt == 2) {
                title = "正在直播|";
                title += content.getTitle();
            } else if (statusInt == 3) {
                title = "直播结束|";
                title += content.getTitle();
            } else if (statusInt == 4) {
                title = "直播回顾|";
                title += content.getTitle();
            }
            Content content1 = new Content();
            content1.setTitle(title);
            content1.setSubtitle(content.getTitle());
            content1.setShareUrl(content.getShareUrl());
            content1.setImgUrl(content.getImgUrl());
            OpenHandler.openShareDialog(context, content1, 0);
        } else if (view == this.btn_comment_publish) {
            OpenHandler.openCommentPublish(context,content,true);
        } else if (view == this.bind_lottery) {
            // The lottery needs a logged-in user with a bound phone number; otherwise a toast
            // explains and the matching profile or login screen opens.
            if (User.isAlreadyLogined()) {
                if (User.getInstance().isBindPhone()) {
                    openShake();
                } else {
                    ToastUtils.showToast("请先绑定手机号");
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    context.startActivity(intent);
                }
            } else {
                ToastUtils.showToast("请先登录");
                Intent intent1 = new Intent(context, UserLoginActivity2.class);
                context.startActivity(intent1);
            }
        }
    }

    /**
     * Builds a lottery Content from the bound raffle id and form with lottery type 3, and opens
     * the shake screen with it.
     */
    private void openShake() {
        {
            Content content1=new Content();
            content1.setType(Content.Type.LOTTERY);
            content1.setId(bindRaffleId);
            content1.setRaffleForm(bindRaffleForm);
            content1.setLottery_type(3);
            OpenHandler.openShakeActivity(context,content1);
        }
    }

    /**
     * Opens an image viewer at a fixed index, using the clicked view's tag as the image list. The
     * tag must be an ArrayList<String>, given the cast. setIndex returns a new listener and leaves
     * this one unchanged, so callers must use the returned object.
     */
    public class OnClickImage implements View.OnClickListener {
        int index;
        OnClickImage() {
        }
        OnClickImage(int index) {
            this.index = index;
        }
        public OnClickImage setIndex(int index) {
            return new OnClickImage(index);
        }

        @Override
        public void onClick(View v) {
            List<String> strings = (List<String>) v.getTag();
            OpenHandler.openImagesActivity(LiveRoomTemplateActivity.this, (ArrayList<String>)strings, index);
        }
    }
    /**
     * Plays the video of the Comment stored in the clicked view's tag, and keeps that view in
     * ivVoid.
     */
    class OnClickGrVoid implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ivVoid = (ImageView) v;
            Comment data = (Comment) v.getTag();
            OpenHandler.openVideoPlayer(context, "", data.getVideoUrl());
        }

    }
    /**
     * Uploads the recorded file as resource type 2 under the configured node code. A streamId
     * above 0 in the reply is posted as a voice comment; a zero id, unparsable JSON or a network
     * error all give the upload-failed toast.
     */
    private void upVoice(File file) {
        Api.uploadResourceVideoFile(file, 2, ConfigKeep.getNode().getNodeCode(), new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String result) {
                Log.i("AAA", "result.toString()" + result.toString());
                try {
                    int streamId = JsonParser.filterData(result).getInt("streamId");
                    if (streamId > 0) {
                        commentSubmit(streamId);
                    } else {
                        showToast("语音上传失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("语音上传失败!");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("语音上传失败!");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //提交语音评论
    public void commentSubmit(int streamId) {
        String address = "";
        String location = "";
        if (mbdLocation != null) {
            address = mbdLocation.getAddrStr();
            location = mbdLocation.getLongitude() + "," + mbdLocation.getLatitude();
        }
        if (User.isAlreadyLogined()) {
            try {
                // The comment text is a single space; the voice is carried by streamId.
                Api.addCommentData(content.getContentType(), content.getRealId(), content.getContentId(), " ", content.getTitle(),
                        "", content.getCode(), "", "0", 1, 0, streamId,address,location, new CallBack<String>() {

                            @Override
                            public void onSuccess(String result) {
                                try {
                                    Log.i("AAA", "上传评论result" + result);
                                    JSONObject jsonObject = new JSONObject(result);
                                    int suc = jsonObject.getInt("suc");
                                    String message = jsonObject.getString("message");
                                    // suc == 1 means the comment was stored. The server message is
                                    // shown, the success broadcast moves the pager to the chat
                                    // tab, and a room with a related raffle requests a draw chance
                                    // with code 6.
                                    if (suc == 1) {
                                            JsonParser.filterData(result);
                                            ToastUtils.showToast(message);
                                        //评论成功之后发送通知
                                        sendBroadcast(new Intent(EXTRA_LIVE_ROOM_COMMENT_SUCCESS));
                                        if (content.getRelatedRaffleId() > 0) {
                                            ShakeChanceHandler.getDrawRaffleChance(context, content.getRelatedRaffleId()
                                                    , content.getRealId(), 6, null);
                                        }
                                    } else {
                                        ToastUtils.showToast(message+"");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtils.showToast("评论失败");
                                }
                            }
                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                ToastUtils.showToast("评论失败");
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                            }

                            @Override
                            public void onFinished() {
                            }
                        });
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            OpenHandler.openUserLoginActivity(LiveRoomTemplateActivity.this);
        }
    }

    /**
     * Fills the three themed join counters from content when present, wires the completion and
     * live-info player callbacks, and installs the hold-to-talk gesture. It runs twice, and the
     * second run replaces the first run's listeners.
     */
    private void initview() {
        if (content != null) {
            join_num1.setText(content.getPartCount() + "");
            join_num2.setText(content.getPartCount() + "");
            join_num3.setText(content.getPartCount() + "");
        }
        player.setOnPlayCompletionListener(new VideoPlayer.OnPlayCompletionListener() {
            @Override
            public void onPlayCompletion() {
            }
        });
        player.setOnShowLiveInfoListener(new VideoPlayer.OnShowLiveInfoListener() {
            @Override
            public void onShowLiveInfo() {
                showLiveInfoDialog();
            }
        });
        // Hold-to-talk: press starts recording with a short vibration, dragging up more than 100
        // px shows the cancel hint, and releasing after more than 50 px of upward drag discards
        // the recording. Other releases upload the file if it is non-empty.
        btn_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (User.isAlreadyLogined()) {
                            y1 = event.getY();
                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            // The pattern waits 0 ms, then vibrates 50 ms; a repeat index of -1
                            // plays it only once.
                            long[] pattern = {0, 50}; // 停止 开启
                            vibrator.vibrate(pattern, -1);//不重复
                            btn_voice.setText("松开 结束");
                            recorder.startSound();
                        }else{
                            OpenHandler.openUserLoginActivity(context);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        y2 = event.getY();
                        if (y1 - y2 > 100) {
                            btn_voice.setText("松开 取消");
                        }
                        if (y1 - y2 < 100) {
                            btn_voice.setText("松开 结束");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The recording is always finished on release, even when it is then
                        // discarded.
                        filePath=recorder.finishSound();
                        y2 = event.getY();
                        if (y1 - y2 > 50) {
                            ToastUtils.showToast("已取消录音");
                        } else {
                            if(!TextUtils.isEmpty(filePath)){
                                MyFile myFile = new MyFile(filePath,2);
                                Log.i("AAA", "myFile.getAbsolutePath()-->" + myFile.getAbsolutePath());
                                // Zero-length files are skipped, so a tap too short to record
                                // anything uploads nothing.
                                if (myFile.length() > 0) {
                                    upVoice(myFile);
                                }
                            }
                        }
                        btn_voice.setText("按住 说话");
                        break;
                    // When the system cancels the gesture, the recording is finished and not
                    // uploaded.
                    case MotionEvent.ACTION_CANCEL:
                        filePath=recorder.finishSound();
                        btn_voice.setText("按住 说话");
                        break;
                }

                // Returning true consumes ACTION_DOWN, which is required for this listener to
                // receive the later MOVE and UP events.
                return true;
            }
        });
    }


    /**
     * 改变直播间风格
     */
    private void btnVisiableStyle() {
        if (styleType == 1) {
            top_style1.setVisibility(View.GONE);
            top_style2.setVisibility(View.GONE);
            top_style3.setVisibility(View.GONE);
            btnIsVisiable(flowler_style1, money_style1);
            //主布局背景
            viewPager.setBackgroundColor(res.getColor(R.color.white));
            live_room_bottom_layout.setBackgroundColor(res.getColor(R.color.divider));
            btn_comment_publish.setBackgroundResource(R.drawable.live_buttom_bg_eidt_jy);
            btn_voice.setBackgroundResource(R.drawable.live_buttom_eidt_speak_bg_jy);
            ViewUtils.setTabRelColor(tabLayoutLiveRoom, res.getColor(R.color.tab_selected_text_wt),
                    res.getColor(R.color.main_tab_text_color_normal), res.getColor(R.color.tab_selected_text_wt));
        } else if (styleType == 2) {
            top_style1.setVisibility(View.GONE);
            top_style2.setVisibility(View.VISIBLE);
            top_style3.setVisibility(View.GONE);
            btn_comment_publish.setBackgroundResource(R.drawable.live_room_shape_edit_black);
            btn_voice.setBackgroundResource(R.drawable.live_room_shape_edit_black);
            btn_comment_publish.setTextColor(res.getColor(R.color.white));
            btn_voice.setTextColor(res.getColor(R.color.white));
            top_style2.setBackgroundResource(R.mipmap.live_pop_bg_tabconnent_black_jy);
            tabLayoutLiveRoom.setBackgroundResource(R.mipmap.live_pop_bg_tab_black_jy);
            viewPager.setBackgroundColor(res.getColor(R.color.live_black));
            btnIsVisiable(flowler_style2, money_style2);
            live_room_bottom_layout.setBackgroundResource(R.drawable.live_room_shape_edit_2);
            ViewUtils.setTabRelColor(tabLayoutLiveRoom, res.getColor(R.color.transparent),
                    res.getColor(R.color.main_tab_text_color_normal), res.getColor(R.color.live_orange));

        } else if (styleType == 3) {
            top_style1.setVisibility(View.GONE);
            top_style2.setVisibility(View.GONE);
            top_style3.setVisibility(View.VISIBLE);
            top_style3.setBackgroundResource(R.mipmap.live_content_tab_bg_select_blue_top_jy);
            tabLayoutLiveRoom.setBackgroundResource(R.mipmap.live_content_tab_bg_select_blue_tab_jy);
            viewPager.setBackgroundColor(res.getColor(R.color.live_purple_light));
            live_room_bottom_layout.setBackgroundResource(R.drawable.live_room_bottom_bg_style3);
            btn_comment_publish.setBackgroundResource(R.drawable.live_buttom_bg_eidt_jy);
            btn_add_voice.setImageResource(R.drawable.live_blue_btn_voicce);
            btn_share.setImageResource(R.drawable.live_blue_share);
            btn_voice.setBackgroundResource(R.drawable.live_buttom_eidt_speak_bg_jy);
            btnIsVisiable(flowler_style3, money_style3);
            ViewUtils.setTabRelColor(tabLayoutLiveRoom, res.getColor(R.color.live_purple_light),
                    res.getColor(R.color.tab_normal_text_wp), res.getColor(R.color.tab_selected_text_wp));
        }
    }

    /**
     * 有直播间数据时隐藏送花、打赏按钮
     *
     * @param flowerBtn
     * @param rewardBtn
     */
    private void btnIsVisiable(View flowerBtn, View rewardBtn) {
        if (content != null) {
            flowerBtn.setVisibility(View.GONE);
            rewardBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Page 0 is a fresh live tab fragment with the room id, theme and refresh interval as
     * arguments. Page 1 is the chat fragment built from content, so content must be loaded before
     * this adapter asks for it.
     */
    class TabLivePagerAdapter extends FragmentStatePagerAdapter {


        public TabLivePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            if (position==0){
                liveRoomTabFragment = new LiveRoomTabTemplateFragment();
                liveRoomTabFragment.setOnClickListenerItemVoid(new OnClickGrVoid());
                liveRoomTabFragment.setOnClickListenerBigImage(new OnClickImage());
                liveRoomTabFragment.setCommentListener(LiveRoomTemplateActivity.this);
                Bundle bundle = new Bundle();
                bundle.putInt("roomId",liveroomId);
                bundle.putInt("styleType", styleType);
                bundle.putInt("LIVE_PRESENTER_TIME", livePresenterTime);
                liveRoomTabFragment.setArguments(bundle);
                return  liveRoomTabFragment;
            }else if (position==1){
                // Marks the content as a live room before it goes to the comment fragment.
                content.setLiveRoom(true);
                commentFragment =LiveRoomCommentFragment.newInstance(content,styleType);
                return commentFragment;
            }
            return LiveRoomInfoFragment.newInstance(content!=null?content.getIntroduction():"",styleType);
        }


    }

    /**
     * Switches to the chat tab when a comment succeeds, but only once the adapter exists, since
     * before that the pager has no pages.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(EXTRA_LIVE_ROOM_COMMENT_SUCCESS) && mTabLiveAddapter != null) {
                viewPager.setCurrentItem(1);
            }
        }
    };

    /**
     * A permanent focus loss gives up focus; transient losses and regains are only logged.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChange = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.d("AAA", "AUDIOFOCUS_LOSS");
                    mAudioManager.abandonAudioFocus(this);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Log.d("AAA", "AUDIOFOCUS_LOSS_TRANSIENT");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Log.d("AAA", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.d("AAA", "AUDIOFOCUS_GAIN");
                    break;
            }
        }
    };

    @Override
    protected int getLayout() {
        // The layout the base activity inflates; all the @ViewInject fields are looked up in it.
        return R.layout.activity_live_room_template_older;
    }

    LiveRoomCommentFragment commentFragment = null;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Opens the comment publisher for content, passing on the type chosen in the live tab
     * fragment.
     */
    @Override
    public void commentListener(int type) {
        OpenHandler.openCommentPublish(context, content, "0", 2, type);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BULLET_INTENT) {
            if (data != null){
                String toast = data.getStringExtra("message");
            }
        }
    }

    /**
     * 显示直播介绍
     */
    private void showLiveInfoDialog() {
        Intent intent = new Intent(context, DialogLiveInfoActivity.class);
        intent.putExtra("info",content.getDescription());
        startActivity(intent);
    }

    /**
     * Restarts playback only if onPause found the player playing, then schedules the next poll
     * after one full 90 s interval; the immediate poll comes from the detail request's onFinished.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(content!=null){
            if(autoPlay){
            if (content.iSLivePlay()){
                autoPlay= this.content.iSLivePlay();
            }
            player.setLiveRoomSource(content,autoPlay);
            }
        }

        Log.e("KL","执行了OnResume");
        if (handler != null && runnable!=null){
            handler.postDelayed(runnable, livePartCountTime);
        }
    }

    /**
     * Stops a playing player and records that it was playing, and halts polling while the screen
     * is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player.isPlaying()){
            autoPlay=true;
            player.stop();
        }else{
            autoPlay=false;
        }
        if (handler != null && runnable!=null){
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Undoes what was acquired at setup: audio focus, the comment-success receiver and any pending
     * poll.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isHasChanged = false;
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusChange);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (handler != null && runnable!=null){
            handler.removeCallbacks(runnable);
        }
    }
}
