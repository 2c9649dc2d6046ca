/*
 * Runs a shake-to-draw raffle screen. It reads the raffle id, title, rules and lottery type from
 * the launching intent, loads the raffle details and the user's remaining draws from the server,
 * and listens for device shakes. A shake from a logged-in user with draws left starts an animation
 * and a sound and requests a draw. Three seconds later the stored result opens a no-win, prize or
 * gold screen, or shows a message. The network callbacks and the delayed runnable share
 * surplusTimes, mContentResult, suc and message, so what is shown depends on the request finishing
 * within that delay.
 */
package com.tj.kheze.ui.shake;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Result;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.shake.dialog.DialogAwardWinActivity;
import com.tj.kheze.ui.shake.dialog.DialogNoWinActivity;
import com.tj.kheze.ui.shake.dialog.DialogWinActivity;
import com.tj.kheze.ui.shake.dialog.ShowGoldActivity;
import com.tj.kheze.ui.shake.listener.ShakeHandler;
import com.tj.kheze.ui.shake.view.GifView;
import com.tj.kheze.ui.user.UserLoginActivity2;
import org.json.JSONObject;
import com.tj.kheze.utils.ToastUtils;
import com.tj.tjbase.bean.User;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *  
 * @ClassName: ShakeActivity
 * @Description: 摇一摇
 */
public class ShakeActivity extends BaseActivityByDust {
    /**
     * Main-thread handler for the three-second reveal; onDestroy clears its pending callbacks.
     */
    private Handler handleryao = new Handler();

    @ViewInject(R.id.base_iv_back)
    private ImageView ivBack;
    @ViewInject(R.id.base_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_shake_rule)
    private TextView tvRule;
    @ViewInject(R.id.tv_shake_num)
    private TextView tvNum;
    @ViewInject(R.id.rel_shake_num)
    private LinearLayout showNumLayout;

    /*
     *  声音资源
     */
    private int music;
    private int musicgold;
    @ViewInject(R.id.gifview_shake)
    private GifView mGifView;
    private SoundPool sp;
    /**
     * Starts true, so the GIF is idle until the first shake. The paused state also acts as the
     * flag that no draw is in progress.
     */
    private boolean flagPaused = true;// 是否暂停

    public static final String EXTRA_TITLE = "title";// 标题
    public static final String EXTRA_COUNTID = "countID";// 通用
    public static final String EXTRA_ID = "id";// id号
    public static final String EXTRA_DTEAIl = "detail";// 详情
    public static final String EXTRA_LOTTERY_TYPE = "lotteyr_type";// 摇奖类型

    private String detail = "";// 详情
    private String title = "";// 标题

    private int drawRaffleId;// 摇一摇id
    private int raffleType;// 摇一摇的类型
    private int countId;

    private int lotteyr_type;// 摇一摇类型

    private Vibrator mVibrator;
    @ViewInject(R.id.loading_layout)
    private RelativeLayout progress;// 缓冲圈圈
    /**
     * Remaining draws as last reported by the server. Shakes are refused while it is 0, and a type
     * 2 raffle sets it to 1 locally.
     */
    private int surplusTimes;// 剩余摇的次数
    /**
     * Result of the current draw. It is set to null at each shake so the previous draw's result is
     * not reused.
     */
    private Content mContentResult;
    private Content mGetRaffleResult;// 获取具体摇一摇的信息 泛型Content
    private ShakeHandler shakeHandler;

    User user = null;

    /**
     * suc and message are written by the draw callback and read by the delayed runnable; suc is
     * reset at each shake.
     */
    private boolean suc = false;// 是否成功
    private String message = "";// 消息

    /**
     *
     * 标记免费摇一摇是否用过 默认为 false
     */
    private boolean isFreeShakeUsed = false;
    /**
     * Set after the reveal of a successful free draw; from then on, every shake is refused.
     */
    private boolean isFreeShakeUsedNotShowState = false;

    @Override
    protected void initEventAndData() {
        // findview runs first because initview and the shake listener read the fields it fills.
        findview();
        initview();
    }

    private void findview() {
        user = User.getInstance();
        // Missing extras give id 0, count id 0 and lottery type 1; title and detail may be null.
        drawRaffleId = getIntent().getIntExtra(EXTRA_ID, 0);// 摇一摇id
        title = getIntent().getStringExtra(EXTRA_TITLE);// 摇一摇标题
        countId = getIntent().getIntExtra(EXTRA_COUNTID, 0);
        detail = getIntent().getStringExtra(EXTRA_DTEAIl);// 摇一摇活动规则
        lotteyr_type = getIntent().getIntExtra(EXTRA_LOTTERY_TYPE, 1);// 默认类型为1
        mGifView.setMovieResource(R.raw.shake_yaoyao);
        mGifView.setPaused(flagPaused);// 默认暂停
        // Up to 10 streams on the system stream. load returns the sound ids that play uses later.
        sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        music = sp.load(this, R.raw.shake_sound_male, 1);// 音乐加载
        musicgold = sp.load(this, R.raw.shake_sound_gold, 1);
        // Starts the detail request; its response may in turn start the remaining-draws request.
        loadGetDetail();// 加载摇一摇规则
        if (lotteyr_type == 2)// 如果是免费摇奖改变显示隐藏
            showNumLayout.setVisibility(View.GONE);
    }

    /**
     * note ：假如被点击 传递参数 为1 parameter：摇一摇活动id，次数，用户ID,类型
     */

    private void loadDate(final int freeFlag) {
        // freeFlag 1 asks for the free draw and 0 for a counted one; the current surplusTimes is
        // sent along.
        try {
            Api.doDrawRaffle(surplusTimes, drawRaffleId, user.getUserId(), freeFlag,
                    new Callback.CommonCallback<String>() {

                        @Override
                        public void onCancelled(CancelledException arg0) {
                        }

                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                            // On failure only message is set and suc stays false, so the runnable
                            // shows this text.
                            message = getString(R.string.net_fail);
                        }

                        @Override
                        public void onFinished() {
                        }

                        @Override
                        public void onSuccess(String json) {
                            // The runnable needs both suc from this line and a non-null
                            // mContentResult before it reveals a result.
                            suc = JsonParser.isSuccess(json);// 是不是成功
                            Result result = JsonParser.getResult(json);
                            if (result.isSuccess()) {
                                mContentResult = JsonParser.doDrawRaffle(json);// 得到返回结果
                                // The server's new count replaces the local one, and later shakes
                                // check it.
                                surplusTimes = mContentResult.getSurplusTimes();
                                tvNum.setText("" + mContentResult.getSurplusTimes());// 设置剩余的摇一摇次数

                                /**
                                 *
                                 * 如果是免费摇一摇，隐藏剩余次数
                                 */
                                if (1 == freeFlag) {
                                    // Marks the free draw as used, so any later draw request sends
                                    // freeFlag 0.
                                    isFreeShakeUsed = true;
                                    showNumLayout.setVisibility(View.GONE);
                                } else {
                                    showNumLayout.setVisibility(View.VISIBLE);
                                }

                            } else {
                                ToastUtils.showToast(result.getMsg());
                            }
                        }

                    });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * note : 加载当前一摇活动信息，得到当前网络每个不同的时间段，用户还有次数。parameter ；摇一摇ID 用户ID 次数
     */
    private void loadDateTime(int count) {
        // Fetches the remaining draws; count is passed through as given, and the detail response
        // passes 0.
        try {
            user = User.getInstance();
            Api.getDrawRaffleTimes(drawRaffleId, user.getUserId(), count,
                    new Callback.CommonCallback<String>() {

                        @Override
                        public void onCancelled(CancelledException arg0) {
                        }

                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                        }

                        @Override
                        public void onFinished() {
                            // Hides the loading indicator whether the request succeeded or failed.
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(String json) {
                            try {
                                Result result = JsonParser.getResult(json);
                                if (result.isSuccess()) {
                                    JSONObject data = JsonParser.filterData(json);
                                    // A missing key throws JSONException, which is caught below,
                                    // and the steps after it are skipped.
                                    surplusTimes = data.getInt("surplusTimes");
                                    // This local variable shadows the field, so the server text is
                                    // shown straight away when no draws remain and the runnable's
                                    // message is left unchanged.
                                    String message = data.getString("message");
                                    if (null != tvNum)
                                        tvNum.setText("" + surplusTimes);
                                    // With 0 draws the server message gives the reason; later
                                    // shakes are refused by the surplusTimes check.
                                    if (surplusTimes == 0) {
                                        showToast(message);
                                    }
                                } else {
                                    ToastUtils.showToast(result.getMsg());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initview() {

        // Uses the intent title until the detail response replaces it.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("摇一摇");
        } else {
            tvTitle.setText(title);
        }
        ivBack.setVisibility(View.VISIBLE);
        tvRule.setVisibility(View.VISIBLE);

        mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);

        // ShakeHandler reports shakes through the listener below and is stopped in onDestroy.
        shakeHandler = new ShakeHandler(context);
        shakeHandler.setOnShakeListener(new ShakeHandler.OnShakeListener() {

            @Override
            public void onShake() { // 当摇一摇监听到手机摇动的时候
                if (!User.isAlreadyLogined()) {
                    ToastUtils.showToast("请先登录");
                    Intent intent = new Intent(context, UserLoginActivity2.class);
                    startActivity(intent);
                    return;
                }

                // Checked before the count, so a used free raffle shows this notice even while
                // surplusTimes is still above zero.
                if (isFreeShakeUsedNotShowState) {

                    showToast("赠送摇奖次数已用完哦");
                    return;
                }

                // Checks run in order: login, used free draw, remaining draws, then whether a draw
                // is already animating.
                if (surplusTimes != 0) {
                    if (mGifView.isPaused()) {// 动画没有播放
                        // Toggling from paused starts the animation and marks a draw in progress
                        // until the runnable toggles it back.
                        mGifView.setPaused(!mGifView.isPaused());// 播放
                        // Plays the loaded sound at full left and right volume, priority 0, no
                        // loop, normal rate.
                        sp.play(music, 1, 1, 0, 0, 1);// 播放
                        suc = false;
                        mContentResult = null;
                        // A type 2 raffle sends freeFlag 1 only for its first draw; every other
                        // draw sends 0.
                        if (lotteyr_type == 2 && !isFreeShakeUsed) {
                            loadDate(1);
                        } else {
                            loadDate(0);
                        }

                        // 主线程
                        handleryao.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mGifView.setPaused(!mGifView.isPaused());// 停止播放动画
                                if (mContentResult != null && suc) {
                                    /**
                                     * 根据返回的打开码得到相应的类型
                                     */
                                    switch (mContentResult.getResult()) {
                                    case 0:/* 如果是没有中奖 */
                                        showNoWinning();
                                        break;
                                    case 1:/* 如果中奖 */
                                        // Award type 1 opens the prize screen; any other award
                                        // type opens the gold screen.
                                        if (mContentResult.getAwardType() == 1)
                                            showAward();
                                        else
                                            showGold();
                                        break;
                                    case 2:
                                        showToast("未到摇奖时段");
                                        break;

                                    case 3:
                                        showToast("摇奖次数已用完");
                                        break;

                                    default:
                                        break;
                                    }
                                } else {
                                    // message holds the text from the last network error, if there
                                    // was one.
                                    showToast(message);
                                }

                                /**
                                 *
                                 * 如果是免费摇一摇，摇过以后就显示不可再摇状态
                                 */
                                if (lotteyr_type == 2 && isFreeShakeUsed) {
                                    isFreeShakeUsedNotShowState = true;
                                }

                            }
                        }, 3000);
                    } else
                        // 如果摇动时动画没播放完
                    {
                        // A shake during a running draw only shows this notice and cancels any
                        // vibration.
                        showToast("正在摇奖中，请稍等。。。");
                        mVibrator.cancel();
                    }

                } else
                // 如果当前摇奖次数用完
                {
                    showToast("暂无摇奖次数,暂不能摇奖!");
                }
            }
        });
    }

    /**
     * One handler serves both views, which are told apart by comparing with the injected fields.
     */
    @Event({R.id.base_iv_back, R.id.tv_shake_rule})
    private void onClick(View view) {
        if (view == ivBack) {// 返回
            finish();
        } else if (view == tvRule) {// 摇一摇规则
            // detail holds the intent's rules text until the detail response replaces it.
            OpenHandler.openWebBox(context, "活动规则", detail);
        }
    }

    /**
     * note ：指定摇动后跳转的activity
     */

    private void showNoWinning() {
        startActivity(new Intent(context, DialogNoWinActivity.class));
    }

    private void showGold() {
        // The gold screen receives the raffle type, award count and award name from the current
        // draw result.
        Intent mIntent = new Intent(context, ShowGoldActivity.class);
        mIntent.putExtra("raffleType", mContentResult.getRaffleType());
        mIntent.putExtra("awardNum", mContentResult.getAwardNum());
        mIntent.putExtra("awardName", mContentResult.getAwardName());
        startActivity(mIntent);
    }

    private void showAward() {
        // The prize screen receives the raffle type and the award name under the key avName.
        Intent mIntent = new Intent(context, DialogAwardWinActivity.class);
        mIntent.putExtra("raffleType", mContentResult.getRaffleType());
        mIntent.putExtra("avName", mContentResult.getAwardName());
        startActivity(mIntent);
    }

    private void showWinning() {
        startActivity(new Intent(context, DialogWinActivity.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_shake;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops shake detection, removes the pending reveal and releases the sound pool.
        if (shakeHandler != null)
            shakeHandler.stop();
        handleryao.removeCallbacksAndMessages(null);
        if (sp != null)
            sp.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 加载摇一摇详情
     */
    private void loadGetDetail() {
        try {
            // Requests the raffle by id and count id. On success it replaces the title and rules
            // and starts the draw-count flow.
            Api.findOneDrawRaffleById(drawRaffleId, countId, new Callback.CommonCallback<String>() {

                @Override
                public void onCancelled(CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                }

                @Override
                public void onFinished() {
                    // Runs after success or error, hiding the loading indicator and showing the
                    // points toast read from the stored response.
                    progress.setVisibility(View.GONE);
                    ToastUtils.showToastCustom(context.getString(R.string.look_content),
                            JsonParser.getPoints(json));
                }

                @Override
                public void onSuccess(String json) {
                    // Stored on the activity so onFinished can read it for the points toast.
                    ShakeActivity.this.json = json;
                    Result result = JsonParser.getResult(json);
                    if (result.isSuccess()) {
                        mGetRaffleResult = JsonParser.getDrawRaffleItem(json);// 返回的所有信息
                        title = mGetRaffleResult.getTitle();// 标题
                        detail = mGetRaffleResult.getDetails();// 详细描述信息
                        // Shows 0 until the draw count arrives.
                        if (surplusTimes == 0) {
                            tvNum.setText("0");
                        }

                        if (TextUtils.isEmpty(title)) {
                            tvTitle.setText("摇一摇");
                        } else {
                            tvTitle.setText(title);
                        }
                        /*
                         * note ：判断登录
                         */
                        if (User.isAlreadyLogined()) {
                            if (lotteyr_type == 2) {
                                // 免费摇一摇默认剩余一次
                                surplusTimes = 1;
                            } else {
                                loadDateTime(0);
                            }
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg());
                    }
                }

            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
