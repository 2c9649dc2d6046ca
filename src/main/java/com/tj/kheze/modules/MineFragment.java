/*
 * Drives the profile tab: it switches the header and menu rows between a logged-in and a
 * logged-out layout, sends each tapped row to its screen, runs the daily sign-in flow through two
 * dialogs, and logs in through Weibo, QQ and WeChat. Weibo and QQ profiles go into
 * thirdPlatformLogin, which either stores the returned user or opens the phone-binding screen with
 * the profile data. The user field is re-read from User.getInstance() in initUserState,
 * modifyOrLogin and bookinOrLogin, and initUserState runs again on each onResume and on each
 * EventBus event of type 200. The EventBus registration made in onCreate is removed in onDestroy.
 */
package com.tj.kheze.modules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.GetIntegralBean;
import com.tj.kheze.bean.Result;
import com.tj.kheze.tjwrap.util.StringUtil;
import com.tj.kheze.tjwrap.util.ToastTools;
import com.tj.kheze.ui.baoliao.activity.MyBaoliaoActivity;
import com.tj.kheze.ui.baoliao.activity.NewBaoliaoMainListActivity;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.basic.UserMessageCountBean;
import com.tj.kheze.ui.capture.activity.CaptureActivity;
import com.tj.kheze.ui.flashsale.FlashSaleOrderListActivity;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.handler.ThirdPlatformHandler;
import com.tj.kheze.ui.history.HistoryActivity;
import com.tj.kheze.ui.history.SZHistoryActivity;
import com.tj.kheze.ui.hotActivity.HotEventsActivity;
import com.tj.kheze.ui.integral.activity.IntegralMainActivity;
import com.tj.kheze.ui.integral.activity.MyOrderListActivity;
import com.tj.kheze.ui.media.MySubMediaActivity;
import com.tj.kheze.ui.myshow.activity.MineMyshowActivity;
import com.tj.kheze.ui.o2o.activity.UserTuanInfoActivity;
import com.tj.kheze.ui.user.HotActivity;
import com.tj.kheze.ui.user.InviteFriendsActivity;
import com.tj.kheze.ui.user.LookCoverActivity;
import com.tj.kheze.ui.user.MyAskPoliticsActivity;
import com.tj.kheze.ui.user.MyLotteryRecordActivity;
import com.tj.kheze.ui.user.SZUserCommentActivity;
import com.tj.kheze.ui.user.SZUserMessageActivity;
import com.tj.kheze.ui.user.UserAboutUsActivity;
import com.tj.kheze.ui.user.UserAppointActivity;
import com.tj.kheze.ui.user.UserBindPhoneActivity;
import com.tj.kheze.ui.user.UserBookInActivity;
import com.tj.kheze.ui.user.UserFeedbackActivity;
import com.tj.kheze.ui.user.UserHuodongActivity;
import com.tj.kheze.ui.user.UserInfoActivity;
import com.tj.kheze.ui.user.UserIntegralActivity;
import com.tj.kheze.ui.user.UserLoginActivity2;
import com.tj.kheze.ui.user.UserSettingActivity;
import com.tj.kheze.utils.EventBusUtil;
import com.tj.kheze.utils.GlideUtils;
import com.tj.kheze.utils.GrayUitls;
import org.json.JSONObject;
import com.tj.kheze.utils.ToastUtils;
import com.tj.kheze.view.RatioImageView;
import com.tj.kheze.view.UserBookInDialog;
import com.tj.kheze.view.UserBookInSucDialog;
import com.tj.tjbase.bean.SharedUser;
import com.tj.tjbase.bean.ThirdPlatform;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;
import com.tj.tjbase.route.tjanchorshow.wrap.TJAnchorShowProviderImplWrap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mine)
public class MineFragment extends BaseFragment{

    /**
     * Like the other bound views, this divider is only referenced by its annotation in the code
     * shown.
     */
    @ViewInject(R.id.user_main_divider)
    private LinearLayout user_main_divider;
    @ViewInject(R.id.user_back_btn)
    private ImageView user_back_btn;
    /**
     * Opens SZHistoryActivity with isHistory=true, the same screen that myCollect opens with
     * false.
     */
    @ViewInject(R.id.ll_mine_history) //个人足迹
    private LinearLayout ll_mine_history;
    @ViewInject(R.id.ll_mine_comment) //个人评论
    private LinearLayout ll_mine_comment;
    @ViewInject(R.id.ll_mine_activey) //个人活动
    private LinearLayout ll_mine_activey;
    /**
     * Points row. clearUserInfo hides it and initUserState and initUserInfo show it again, so it
     * is visible only while a user is logged in.
     */
    @ViewInject(R.id.ll_my_integral)//我的积分
    private TableRow ll_my_integral;

    @ViewInject(R.id.rl_new) //最新
    private RelativeLayout rlNew;
    @ViewInject(R.id.rl_24hot)//24热点
    private RelativeLayout rl_24hot;
    @ViewInject(R.id.rl_mysubszh)//我订阅的号
    private RelativeLayout rl_mysubszh;
    @ViewInject(R.id.rl_myshow) //我秀图
    private RelativeLayout rl_myshow;
    @ViewInject(R.id.rl_integral) //我的积分
    private RelativeLayout rl_integral;
    @ViewInject(R.id.rl_my_prize) //我的抽奖
    private RelativeLayout rl_my_prize;
    @ViewInject(R.id.rl_look) //下载体验
    private RelativeLayout rl_look;
    @ViewInject(R.id.rl_feedback)//意见反馈
    private RelativeLayout rl_feedback;
    @ViewInject(R.id.rl_mysetting)//设置
    private RelativeLayout rl_mysetting;
    /**
     * Shown only when the logged-in user's anchor id is above zero. See initUserState.
     */
    @ViewInject(R.id.rl_myanchor)//我的直播
    private RelativeLayout rl_myanchor;

    @ViewInject(R.id.myinviteFriends)//邀请好友
    private RelativeLayout myinviteFriends;
    @ViewInject(R.id.myCollect)//我的收藏
    private LinearLayout myCollect;
    @ViewInject(R.id.historyRecord)//历史记录
    private RelativeLayout historyRecord;
    @ViewInject(R.id.myscan)//扫一扫
    private RelativeLayout myscan;
    @ViewInject(R.id.aboutus)//关于我们
    private RelativeLayout aboutus;
    /**
     * Sign-in label. bookinOrLogin and getUserInfo both switch it between "签到" (enabled) and "已签到"
     * (disabled) from the server's answer.
     */
    @ViewInject(R.id.bookinText)//签到
    private TextView bookinText;
    /**
     * In the logged-out state it shows "立即登录". Once logged in, it shows the username or a masked
     * phone number.
     */
    @ViewInject(R.id.loginText)//点击登陆
    private TextView loginText;
    @ViewInject(R.id.integralScore)//积分余额
    private TextView integralScore;
    @ViewInject(R.id.useravatar)//用户头像
    private RatioImageView useravatar;
    @ViewInject(R.id.usersex_male)//用户性别
    private ImageView usersex_male;
    @ViewInject(R.id.orderIcon)
    private ImageView orderIcon;
    @ViewInject(R.id.myOrder)
    private RelativeLayout myOrder;

    /**
     * Header shown while logged in. ll_nologin is its opposite, and every state change sets both
     * views.
     */
    @ViewInject(R.id.ll_login)
    private RelativeLayout ll_login;

    @ViewInject(R.id.ll_nologin)
    private LinearLayout ll_nologin;

    @ViewInject(R.id.tv_more)
    private TextView tv_more;
    @ViewInject(R.id.bookin_icon)
    private ImageView bookin_icon;
    @ViewInject(R.id.rl_hotActivity)
    private RelativeLayout rl_hotActivity;

    /**
     * Opens the message list when logged in and the login screen otherwise. In both cases it
     * stamps the time it was opened into the "NewMessage" preferences.
     */
    @ViewInject(R.id.ll_user_message)
    private LinearLayout ll_user_message;
    /**
     * New-message dot. It is shown when the message count in a type-300 event is above zero, and
     * hidden on opening the messages or on logout.
     */
    @ViewInject(R.id.ic_new_message)
    private ImageView ic_new_message;

    //积分
    @ViewInject(R.id.tv_integral_num)
    private TextView tv_integral_num;
    @ViewInject(R.id.rl_integral_shop)
    private RelativeLayout rl_integral_shop;

    @ViewInject(R.id.mylotteryrecord)
    private RelativeLayout mylotteryrecord;
    @ViewInject(R.id.ic_sz_history)
    private ImageView ic_sz_history;

    //活动
    @ViewInject(R.id.myappointment)
    private RelativeLayout myappointment;

    @ViewInject(R.id.myactivityIcon)
    private ImageView myactivityIcon;
    @ViewInject(R.id.myappointmentIcon)
    private ImageView myappointmentIcon;

    /**
     * Its text colour goes to the grey palette colour in setThemeGrey, but only while the grey
     * theme is on.
     */
    @ViewInject(R.id.iv_integral_label)
    private TextView iv_integral_label;

    @ViewInject(R.id.aboutusIcon)
    private ImageView aboutusIcon;
    @ViewInject(R.id.mdscIcon)
    private ImageView mdscIcon;
    @ViewInject(R.id.ic_sz_article)
    private ImageView ic_sz_article;
    @ViewInject(R.id.ic_message)
    private ImageView ic_message;
    @ViewInject(R.id.ivleft)
    private ImageView ivleft;

    /**
     * This and the other icon fields in this block are passed to GrayUitls.setGray by
     * setThemeGrey.
     */
    @ViewInject(R.id.iv_integral_icon)
    private ImageView iv_integral_icon;
    @ViewInject(R.id.iv_integral_shop_icon)
    private ImageView iv_integral_shop_icon;

    @ViewInject(R.id.mygroupbuy) //我的团购
    private RelativeLayout mygroupbuy;

    @ViewInject(R.id.myintegral)
    private RelativeLayout myintegral;

    @ViewInject(R.id.iv_integral_myorder_icon)
    private ImageView iv_integral_myorder_icon;

    @ViewInject(R.id.iv_myinviteFriends)//邀请好友
    private ImageView iv_myinviteFriends;

    @ViewInject(R.id.iv_myshow)
    private ImageView iv_myshow;

    @ViewInject(R.id.iv_mysubszh)//我订阅的号
    private ImageView iv_mysubszh;

    @ViewInject(R.id.iv_my_prize)
    private ImageView iv_my_prize; //我的抽奖

    @ViewInject(R.id.iv_feedback)//意见反馈
    private ImageView iv_feedback;

    @ViewInject(R.id.iv_mySetting)//我的设置
    private ImageView iv_mySetting;

    @ViewInject(R.id.iv_yszc)//协议
    private ImageView iv_yszc;

    /**
     * Tapping it goes through modifyOrLogin, the same path as loginText and the avatar.
     */
    @ViewInject(R.id.iv_phone_login) //手机号登陆
    private ImageView iv_phone_login;

    @ViewInject(R.id.iv_weixin_login)//微信登陆
    private ImageView iv_weixin_login;

    @ViewInject(R.id.iv_QQ_login)//qq登陆
    private ImageView iv_QQ_login;

    @ViewInject(R.id.iv_weibo_login)//微博登陆
    private ImageView iv_weibo_login;


    /**
     * Scratch intent shared by every click branch and by the sign-in dialog. Each branch
     * overwrites it right before starting its activity, so it only ever holds the last one
     * launched.
     */
    Intent intent;
    /**
     * Cached User.getInstance() result. Most onClick branches and the sign-in and points requests
     * read it, so they rely on initUserState (run on every resume) having filled it first.
     */
    private User user;
    /**
     * Created in onCreate from the fragment's context.
     */
    private SharedUser sharedUser;
    /**
     * Rebuilt on each call to showUserBookinDailog. The listener inside that dialog uses this
     * field to dismiss it.
     */
    private UserBookInDialog userBookInDialog;
    /**
     * Rebuilt on each sign-in result, so each call shows a fresh dialog with the latest success
     * flag and points.
     */
    private UserBookInSucDialog userBookInSucDialog;

    //微信登录
    private String weixinUnionid = "";

    /**
     * Set from each successful third-party login response. True means the platform account is
     * already linked, so the user is stored directly instead of being sent to phone binding.
     */
    private boolean isExist = false;

    /***************************************新浪登录**************************************************/
    //sina
    private SsoHandler mSsoHandler;
    /**
     * Last Weibo token delivered to SelfWbAuthListener. It is saved with AccessTokenKeeper only
     * when its session is valid.
     */
    private Oauth2AccessToken mAccessToken;

    /**
     * weibo认证授权回调类
     */
    private class SelfWbAuthListener implements WbAuthListener {
        /**
         * Posts to the UI thread because the work below shows a toast and starts a network call
         * that later touches views.
         */
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mAccessToken = token;
                        // A token without a valid session is dropped silently: nothing is saved
                        // and no profile request is made.
                        if (mAccessToken.isSessionValid()) {
                            // 保存 Token 到 SharedPreferences
                            AccessTokenKeeper.writeAccessToken(getContext(), mAccessToken);
                            Toast.makeText(getContext(), "授权成功", Toast.LENGTH_SHORT).show();
                            // The Weibo uid becomes the openId that thirdPlatformLogin sends to
                            // the backend for this account.
                            getUserInfo(mAccessToken.getToken(), mAccessToken.getUid());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        public void cancel() {
            // Cancelling only shows a toast. No state changes and no request is made.
            Toast.makeText(getContext(), "取消授权", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            // The SDK's error text is shown as-is, so the user sees whatever message Weibo
            // returned.
            Toast.makeText(getContext(), errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
        }

        //获取用户信息
        public void getUserInfo(String accessToken, String uid) {
            // Fetches the Weibo profile with the token and uid. Success hands the parsed fields to
            // thirdPlatformLogin, and failure only toasts the exception message.
            Api.getWeiBoUserInfo(accessToken, uid, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(Callback.CancelledException arg0) {
                }

                @Override
                public void onError(Throwable ex, boolean arg1) {
                    ToastUtils.showToast("获取用户信息失败" + ex.getMessage());
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        System.out.print("获取用户信息成功" + result);
                        // getString throws on any missing key among screen_name, avatar_large and
                        // gender. The catch below then swallows it, so login stops with no message
                        // to the user.
                        JSONObject userJson = new JSONObject(result);
                        String nickname = userJson.getString("screen_name");
                        String headerimg = userJson.getString("avatar_large");
                        String gendertemp = userJson.getString("gender");
                        // User.Sex.parse maps the Weibo gender string to the app's numeric gender,
                        // which the bind-phone screen receives if the account is not yet linked.
                        thirdPlatformLogin(uid, nickname, headerimg, User.Sex.parse(gendertemp).value(), ConfigKeep.getNodeCode(), ThirdPlatform.PlatformType.Weibo);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    //置灰调色
    private void setThemeGrey() {
        // Called at the start of every initUserState, so the grey treatment is reapplied each time
        // the tab resumes or the login state changes.
        GrayUitls.setGray(iv_phone_login);
        GrayUitls.setGray(iv_weixin_login);
        GrayUitls.setGray(iv_QQ_login);

        GrayUitls.setGray(mdscIcon);
        GrayUitls.setGray(ic_sz_history);
        GrayUitls.setGray(ic_sz_article);
        GrayUitls.setGray(ic_message);
        GrayUitls.setGray(iv_integral_icon);
        GrayUitls.setGray(iv_integral_shop_icon);
        GrayUitls.setGray(iv_integral_myorder_icon);

        GrayUitls.setGray(iv_myinviteFriends);
        GrayUitls.setGray(iv_myshow);
        GrayUitls.setGray(iv_mysubszh);
        GrayUitls.setGray(iv_my_prize);

        GrayUitls.setGray(iv_feedback);
        GrayUitls.setGray(iv_yszc);
        GrayUitls.setGray(iv_mySetting);

        GrayUitls.setGray(aboutusIcon);
        GrayUitls.setGray(myactivityIcon);
        GrayUitls.setGray(orderIcon);
        GrayUitls.setGray(myappointmentIcon);
        GrayUitls.setGray(ivleft);

        // The icons are handled by GrayUitls.setGray, but the label's text colour is changed here
        // only when isThemeGrey reports true. It is never set back in this method.
        if (GrayUitls.isThemeGrey()) {
            iv_integral_label.setTextColor(getResources().getColor(R.color.colorPrimary_gray));
        }

    }


    /**
     * xUtils attaches onClick to the views whose ids are listed here. The ids are raw numbers, so
     * they must match the generated R.id values used in the switch below. A case whose id is
     * missing from this list never runs.
     */
    @Event({2131299546, 2131297917, 2131296531, 2131298533, 2131297231, 2131298009, 2131298017, 2131298049, 2131298034,
            2131298031, 2131298511, 2131298046, 2131298038, 2131296318, 2131298010, 2131297395, 2131297861, 2131297865,
            2131299156, 2131298523, 2131297862, 2131297608, 2131297662, 2131297663, 2131297481, 2131298509, 2131298531,
            2131298525, 2131298524, 2131297898, 2131298495, 2131298530, 2131298536, 2131299509, 2131298511, 2131297860,
            2131298534, 2131298557, 2131298535, 2131298497, 2131298500, 2131298532})
    private void onClick(View v) {
        // Each case starts one screen. Cases that need an account first check the login flag,
        // start UserLoginActivity2 instead and return, so the target screen is never opened for a
        // logged-out user.
        switch (v.getId()) {
            case R.id.loginText:
                modifyOrLogin();
                break;

            case R.id.myinviteFriends://邀请好友

                intent = new Intent(context, InviteFriendsActivity.class);
                startActivity(intent);
                break;

            case R.id.aboutus://关于我们
                intent = new Intent(context, UserAboutUsActivity.class);
                startActivity(intent);
                break;

            case R.id.bookinText://签到功能
                bookinOrLogin();
                break;

            case R.id.useravatar://点击头像跳转登录/跳转个人信息页面
                modifyOrLogin();
                break;

            case R.id.myscan://扫一扫
                intent = new Intent(context, CaptureActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_mine_history://个人足迹

                intent = new Intent(context, SZHistoryActivity.class);
                intent.putExtra("isHistory", true);
                startActivity(intent);
                break;


            case R.id.ll_mine_comment: //个人评论
                // This check reads the cached user field, while rl_my_prize and the points rows
                // call the static User.isAlreadyLogined() instead.
                if (!user.isLogined()) {
                    intent = new Intent(context, UserLoginActivity2.class);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(context, SZUserCommentActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_mine_activey: //个人活动
                if (!user.isLogined()) {
                    intent = new Intent(context, UserLoginActivity2.class);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(context, UserHuodongActivity.class);
                // Passes openFrom=1 so UserHuodongActivity knows it was reached from the profile
                // tab.
                intent.putExtra("openFrom", 1);
                startActivity(intent);
                break;


            case R.id.rl_new: //跳转新闻稿件主页面
                intent = new Intent(context, NewBaoliaoMainListActivity.class);
                startActivity(intent);
                break;


            case R.id.rl_24hot: //24热点
                intent = new Intent(context, HotActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_myshow: //我的秀图 登陆跳转
                if (!user.isLogined()) {
                    intent = new Intent(context, UserLoginActivity2.class);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(context, MineMyshowActivity.class);
                startActivity(intent);
                break;


            case R.id.rl_mysubszh: //我订阅的号
                if (!user.isLogined()) {
                    intent = new Intent(context, UserLoginActivity2.class);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(context, MySubMediaActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_my_prize://我的抽奖
                // Uses the static login check, so it does not depend on the cached user field
                // being filled.
                if (!User.isAlreadyLogined()) {
                    intent = new Intent(context, UserLoginActivity2.class);
                    startActivity(intent);
                    return;
                }
                startActivity(new Intent(context, MyLotteryRecordActivity.class));
                break;

            // This row is opened with no login check, and initUserState keeps it hidden in both
            // states.
            case R.id.mylotteryrecord:
                intent = new Intent(context, MyLotteryRecordActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_look://下载体验

                intent = new Intent(context, LookCoverActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_feedback:
                if (!user.isLogined()) {
                    startActivity(new Intent(context, UserLoginActivity2.class));
                    return;
                }
                startActivity(new Intent(context, UserFeedbackActivity.class));
                break;

            case R.id.rl_ask:
                if (!user.isLogined()) {
                    intent = new Intent(context, UserLoginActivity2.class);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(context, MyAskPoliticsActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_baoliao:
                if (!user.isLogined()) {
                    intent = new Intent(context, UserLoginActivity2.class);
                    startActivity(intent);
                    return;
                }
                // After the cached-user check, the static check must also pass. A logged-in user
                // with no phone number is sent to UserInfoActivity with a toast instead of the
                // report list.
                if (User.isAlreadyLogined()) {
                    // 爆料前须先绑定手机号
                    if (TextUtils.isEmpty(user.getPhone())) {
                        ToastUtils.showToast("请先绑定手机号码");
                        Intent infoIntent = new Intent(context, UserInfoActivity.class);
                        context.startActivity(infoIntent);
                        return;
                    }
                    Intent baoliaoIntent = new Intent(context, MyBaoliaoActivity.class);
                    // isUp=false opens MyBaoliaoActivity in its list mode rather than its submit
                    // mode, as far as the flag name shows.
                    baoliaoIntent.putExtra("isUp", false);
                    context.startActivity(baoliaoIntent);
                }
                break;

            case R.id.rl_hotActivity:
                intent = new Intent(context, HotEventsActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_yszc:
                String privacyPolicyUrl = "http://h5.app.example/share/zhucexieyi.html";
                // Opens the agreement page in the host activity's web viewer through
                // OpenHandler.openWeb.
                OpenHandler.openWeb(getActivity(), privacyPolicyUrl);
                break;

            case R.id.rl_mysetting://我的设置
                intent = new Intent(context, UserSettingActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_myanchor://我的直播
                // Delegates to the anchor-show module's provider wrapper, which opens its
                // broadcast home screen using this fragment's context.
                TJAnchorShowProviderImplWrap.getInstance().launcAnchorShowPushHome(context);
                break;

            case R.id.ll_user_message://我的通知
                if (user.isLogined()) {
                    // The dot is hidden as soon as the list is opened, before any new count
                    // arrives in a type-300 event.
                    ic_new_message.setVisibility(View.GONE);
                    intent = new Intent(context, SZUserMessageActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, UserLoginActivity2.class);
                    startActivity(intent);
                }

                // Runs for logged-in and logged-out taps alike. It records the open time under key
                // "time" in pattern yyyy-MM-dd HH:mm:ss, and commit() writes it synchronously
                // before the method returns.
                SharedPreferences newMessagePrefs = getContext().getSharedPreferences("NewMessage", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = newMessagePrefs.edit();
                editor.putString("time", stampToDate(System.currentTimeMillis()));   //时间戳为毫秒数
                editor.commit();


                break;

            case R.id.rl_integral://我的积分
                if (!User.isAlreadyLogined()) {
                    intent = new Intent(context, UserLoginActivity2.class);
                    // Starts login through context.startActivity instead of the fragment's
                    // startActivity; the login screen opens either way.
                    context.startActivity(intent);
                    return;
                }
                intent = new Intent(context, UserIntegralActivity.class);
                startActivity(intent);
                break;


            // rl_integral_shop and integral_shop both open IntegralMainActivity, and neither
            // checks login.
            case R.id.rl_integral_shop://积分商城
                intent = new Intent(context, IntegralMainActivity.class);
                startActivity(intent);
                break;

            case R.id.integral_shop://积分商城
                intent = new Intent(context, IntegralMainActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_integral_myorder://兑换记录
                if (!User.isAlreadyLogined()) {
                    intent = new Intent(context, UserLoginActivity2.class);
                    context.startActivity(intent);
                    return;
                }
                startActivity(new Intent(context, MyOrderListActivity.class));
                break;

            case R.id.historyRecord://历史记录
                // Uses HistoryActivity with isHistory=true, a different screen from the
                // SZHistoryActivity used by ll_mine_history.
                intent = new Intent(context, HistoryActivity.class);
                intent.putExtra("isHistory", true);
                startActivity(intent);
                break;
            case R.id.myCollect://我的收藏
                intent = new Intent(context, SZHistoryActivity.class);
                // Same SZHistoryActivity as ll_mine_history, but isHistory=false makes it show
                // collected items instead of the footprint list.
                intent.putExtra("isHistory", false);
                startActivity(intent);
                break;

            case R.id.mygroupbuy://我的团购
                intent = new Intent(context, UserTuanInfoActivity.class);
                startActivity(intent);
                break;

            case R.id.myOrder: //我的抢购
                intent = new Intent(context, FlashSaleOrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.myappointment://我的预约
                intent = new Intent(context, UserAppointActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_phone_login://手机号登陆
                modifyOrLogin();
                break;

            case R.id.iv_weixin_login:
                // When the configured WeChat app id string is empty, a "此功能正在开发中" toast is shown
                // and no login starts.
                if (StringUtil.isEmpty("YOUR_WEIXIN_APP_ID")) {
                    ToastTools.showToast(context, "此功能正在开发中");
                    return;
                }
                // The cast requires the host activity to be a BaseActivityByDust. Any other host
                // makes this tap throw ClassCastException.
                ThirdPlatformHandler handler = new ThirdPlatformHandler((BaseActivityByDust) getActivity());
                handler.login(ThirdPlatform.PlatformType.WeiXin, null);
                break;

            case R.id.iv_weibo_login://新浪微博登陆
                // The loading toast is shown before authorize() runs. The Weibo result later
                // arrives in SelfWbAuthListener.
                showToast("加载中...");
                sinaLogin();
                break;

            case R.id.iv_QQ_login://qq登陆
                qqLogin();
                break;


        }
    }

    /**
     * Creates a new SsoHandler bound to the host activity on each tap, so every attempt uses a
     * fresh listener instance.
     */
    private void sinaLogin() {
        mSsoHandler = new SsoHandler(MineFragment.this.getActivity());
        mSsoHandler.authorize(new SelfWbAuthListener());
    }

    /**
     * Creates the Tencent instance, logs out of any earlier session so login starts fresh, and
     * then logs in with the "all" scope. On completion it fetches the QQ profile.
     */
    private void qqLogin() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        mTencent.logout(getContext());
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                //登录成功之后，后续qq相关接口调用。
                getQQUserInfo();
            }

            @Override
            public void onError(UiError uiError) {
                showToast("QQ授权失败");
            }

            @Override
            public void onCancel() {
                showToast("取消QQ授权");
            }
        };
        mTencent.login(MineFragment.this.getActivity(), "all", listener);

    }

    /**
     * Kept in a field so getQQUserInfo can read the session, openid and QQToken after the login
     * callback returns.
     */
    private Tencent mTencent;

    /**
     * Stops silently when no QQ login was started or the session is not valid, so no progress
     * dialog is shown in those cases.
     */
    private void getQQUserInfo() {
        if (mTencent == null) {
            return;
        }
        if (!mTencent.isSessionValid()) {
            return;
        }

        // Each of the three listener callbacks below dismisses this dialog, and
        // thirdPlatformLogin's success path dismisses it again.
        showProgressDialog("加载信息,请稍候...");
        IUiListener userInfoListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                dismissDialog();
                JSONObject response = null;
                try {
                    response = new JSONObject(o.toString());
                    // A reply without "nickname" counts as a failed login. Any other missing key
                    // makes getString throw into the JSONException branch, which shows the same
                    // "登录失败" toast.
                    if (response.has("nickname")) {
                        // The QQ openid becomes the account identifier sent to the backend, just
                        // as the uid does for Weibo.
                        String openid = mTencent.getOpenId();
                        String nickName = response.getString("nickname");
                        mTencent.getAccessToken();
                        mTencent.getExpiresIn();
                        // figureurl_qq_2 is the avatar URL forwarded as headimgurl to the
                        // bind-phone screen when the account is not yet linked.
                        String headerImg = response.getString("figureurl_qq_2");
                        String gender = response.getString("gender");
                        thirdPlatformLogin(openid,
                                nickName,
                                headerImg,
                                User.Sex.parse(gender).value(),
                                ConfigKeep.getNodeCode(),
                                ThirdPlatform.PlatformType.QQ);
                    } else {
                        showToast("登录失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("登录失败");
                }

            }

            @Override
            public void onError(UiError uiError) {
                dismissDialog();
            }

            @Override
            public void onCancel() {
                dismissDialog();
            }
        };
        // The profile request is made with the QQToken from the current mTencent session, so it
        // must follow a completed login.
        UserInfo info = new UserInfo(getContext(), mTencent.getQQToken());
        info.getUserInfo(userInfoListener);

    }

    /**
     * Lets callers pass only a message by calling the base showDialog with a blank title.
     */
    public void showProgressDialog(String msg) {
        showDialog("", msg);
    }


    //第三方登录接口
    private void thirdPlatformLogin(final String openId, final String nickName, final String headimgurl, final int gender, final String nodeCode, final ThirdPlatform.PlatformType platformType) {
        // Only openId, weixinUnionid, nodeCode and the platform go to the backend. The nickname,
        // avatar and gender are used only if the account turns out to be unlinked and must be
        // bound to a phone.
        Api.thirdPlatformLoginNews(openId, weixinUnionid, nodeCode, platformType, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                // Network failure only shows a toast. No progress dialog is dismissed here.
                ToastUtils.showToast("登录失败");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String responseJson) {
                if (responseJson == null) {
                    return;
                }
                // Closes the progress dialog opened in getQQUserInfo once a response body is in
                // hand.
                dismissDialog();
                Result result = JsonParser.getResult(responseJson);
                // A failed result shows the server's message. Only a successful result goes on to
                // the linked/unlinked check.
                if (result.isSuccess()) {
                    isExist = JsonParser.isThirdPlatformIsExist(responseJson);
                    if (isExist) {
                        User user = User.getInstance();
                        // The stored user is the one parsed from the response. It is flagged as
                        // logged in and third-party before SharedUser persists it.
                        user = JsonParser.thirdPlatformLogin(responseJson);
                        user.setIsLogined(true);
                        user.setThirdPartyUser(true);
                        user.setIsQQLogin(true);
                        SharedUser mSharedUser = new SharedUser(getContext());
                        mSharedUser.writeUserInfo(user);
                        // The login-success toast also shows the points value that JsonParser
                        // reads from the response.
                        ToastUtils.showToastCustom(context.getString(R.string.login_success), JsonParser.getPoints(responseJson));
                        // Event 200 reaches every subscriber, this fragment included, whose
                        // onMessageEvent calls initUserState too.
                        EventBusUtil.postUserInfoEvent(new CompositeEvent(200));
                        initUserState();
                        // After 200 ms it sets the logged-in header visible and the logged-out
                        // header hidden again, whatever initUserState did just before.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ll_login.setVisibility(View.VISIBLE);
                                ll_nologin.setVisibility(View.GONE);
                            }
                        }, 200);
                    } else {
                        // The account is unlinked, so every profile field and the platform's
                        // numeric value go to UserBindPhoneActivity, which completes registration
                        // with a phone number.
                        Intent i = new Intent(context, UserBindPhoneActivity.class);
                        i.putExtra("gender", gender);
                        i.putExtra("nickname", nickName);
                        i.putExtra("weixinUnionid", weixinUnionid);
                        i.putExtra("headerimg", headimgurl);
                        i.putExtra("openid", openId);
                        i.putExtra("nodeCode", nodeCode);
                        i.putExtra("platformFlag", platformType.value());
                        context.startActivity(i);
                        ToastUtils.showToast(result.getMsg());
                    }
                } else {
                    ToastUtils.showToast(result.getMsg());
                }
            }
        });
    }

    //时间戳转时间
    public String stampToDate(long s) {
        // Formats in the device's default time zone with a 24-hour clock, so a moment at 2 p.m.
        // comes out as 14:00:00 in the time part.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(s);
        return simpleDateFormat.format(date);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration must come before any event this fragment needs to see, and it is paired
        // with the unregister in onDestroy. onMessageEvent is its only @Subscribe method.
        EventBus.getDefault().register(this);
        //获取全局账号
        sharedUser = new SharedUser(context);

    }


    /**
     * Refreshes the cached user and stops unless OpenHandler.openUserVoteZan returns true.
     * Otherwise it asks the server which days of this month are signed and opens the sign-in
     * dialog with the answer.
     */
    private void bookinOrLogin() {
        user = User.getInstance();
        if (!OpenHandler.openUserVoteZan(context)) return;
        final Date date = new Date(System.currentTimeMillis());
        // The month key (yyyy-MM) goes to the server, and the day string (yyyy-MM-dd) is compared
        // to the returned dates, so both sides must use these exact formats.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat dateFormatDay = new SimpleDateFormat("yyyy-MM-dd");
        final String month = dateFormat.format(date);
        final String toDay = dateFormatDay.format(date);
        //访问后台接口获取用户本月已签到日期，判断今天是否已签到
        showDialog("请稍后...");
        // Blocks repeat taps while the request is in flight. onFinished makes the label clickable
        // again whichever way the request ends.
        bookinText.setClickable(false);
        Api.getUserBookinInfo("" + user.getUserId(), month, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
                dismissDialog();
                showToast("获取用户签到信息失败");
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                dismissDialog();
                showToast("获取用户签到信息失败");
            }

            @Override
            public void onSuccess(String result) {
                // A null or empty list leaves isToDaySign false, so the dialog offers sign-in.
                // Otherwise the loop stops at the first entry equal to today's date string.
                List<String> bookinList = JsonParser.getSignedDates(result);
                boolean isToDaySign = false;
                if (bookinList != null && bookinList.size() > 0) {
                    for (int i = 0; i < bookinList.size(); i++) {
                        if (toDay.equals(bookinList.get(i))) {
                            isToDaySign = true;
                            break;
                        }
                    }
                }
                bookinText.setText(isToDaySign ? "已签到" : "签到");
                // A signed day disables the label. onFinished only restores clickability, so the
                // label stays disabled until a later refresh reports it unsigned.
                bookinText.setEnabled(!isToDaySign);
                dismissDialog();
                // The dialog opens in both cases. The flag decides whether it offers signing in or
                // only shows that today is done.
                showUserBookinDailog(isToDaySign);
            }

            @Override
            public void onFinished() {
                dismissDialog();
                bookinText.setClickable(true);
            }
        });
    }

    /**
     * Builds the sign-in dialog with one listener for three views: the close icon dismisses it,
     * the sign-in area posts the sign-in request, and the table link opens the full calendar.
     */
    private void showUserBookinDailog(final boolean isTodaySigned) {
        userBookInDialog = new UserBookInDialog(context,
                R.style.bookinDialogStyle,
                isTodaySigned,
                new UserBookInDialog.MyUserBookInListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.close_iv:
                                userBookInDialog.dismiss();
                                break;
                            case R.id.dialog_userbookin_text_rl:
                                showDialog("签到中...");
                                // The request goes out with the cached user's id, which
                                // bookinOrLogin refreshed before this dialog was built.
                                Api.userBookin("" + user.getUserId(), new Callback.CommonCallback<String>() {

                                    @Override
                                    public void onCancelled(CancelledException arg0) {
                                        dismissDialog();
                                        showToast("签到失败");
                                    }

                                    @Override
                                    public void onError(Throwable arg0, boolean arg1) {
                                        dismissDialog();
                                        showToast("签到失败");
                                    }

                                    @Override
                                    public void onFinished() {
                                        dismissDialog();
                                    }

                                    @Override
                                    public void onSuccess(String result) {
                                        dismissDialog();
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            // "suc" goes to the result dialog together with the
                                            // points from JsonParser. The sign-in dialog is then
                                            // dismissed whatever the value.
                                            int suc = jsonObject.getInt("suc");
                                            showUserBookinSuccessDailog(suc, JsonParser.getPoints(result));
                                            userBookInDialog.dismiss();
                                            // Only suc == 1 triggers getIntegralData, which
                                            // replaces the points label with the new balance.
                                            if (suc == 1) {//签到成功，重新获取积分
                                                getIntegralData();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                break;
                            case R.id.dialog_userbookin_looktable:
                                intent = new Intent(context, UserBookInActivity.class);
                                // Passes the same signed flag the dialog was built with, so the
                                // calendar opens in the same state.
                                intent.putExtra("isTodaySigned", isTodaySigned);
                                startActivity(intent);
                                userBookInDialog.dismiss();
                                break;
                        }
                    }
                });
        // Centres the dialog and stops outside taps from closing it. After show(), it clears the
        // decor padding and sizes the window to its content; showUserBookinSuccessDailog uses the
        // same order.
        Window window = userBookInDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        userBookInDialog.setCanceledOnTouchOutside(false);
        userBookInDialog.show();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Re-reads the shared user. Logged-in users go to profile editing and everyone else goes to
     * login, for the avatar, login text and phone icon alike.
     */
    private void modifyOrLogin() {
        user = User.getInstance();
        if (user.isLogined()) {
            intent = new Intent(context, UserInfoActivity.class);
            startActivity(intent);
        } else {
            intent = new Intent(context, UserLoginActivity2.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume means a login or profile edit made in a launched activity shows
        // up as soon as the user returns to this tab.
        initUserState();
    }

    /**
     * Applies the grey theme, re-reads the shared user and then configures one of two layouts.
     * Rows such as mylotteryrecord, mygroupbuy and myintegral are hidden in both branches.
     */
    private void initUserState() { //初始化用户状态信息
        setThemeGrey();
        user = User.getInstance();
        // A missing shared user leaves the views as they were, after the grey treatment has
        // already run.
        if (user == null) return;
        if (user.isLogined()) {
            myOrder.setVisibility(View.VISIBLE);
            mylotteryrecord.setVisibility(View.GONE);
            myinviteFriends.setVisibility(View.GONE);
            myintegral.setVisibility(View.GONE);
            mygroupbuy.setVisibility(View.GONE);
            tv_more.setVisibility(View.GONE);
            ll_login.setVisibility(View.VISIBLE);
            ll_nologin.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(user.getPhone().toString())) {
                myinviteFriends.setVisibility(View.GONE);
            }
            ll_my_integral.setVisibility(View.VISIBLE);

            // initUserInfo fills the header from local data first. getUserInfo then asks the
            // server for the score and today's sign-in state and updates those labels when it
            // replies.
            initUserInfo(); // 加载用户头像信息
            getUserInfo();

            // An anchor id of 0 or below hides the broadcast row, and any positive id shows it.
            boolean isRoleId = false;
            if (user != null && user.getAnchorId() > 0) {
                isRoleId = true;
            }
            rl_myanchor.setVisibility(isRoleId ? View.VISIBLE : View.GONE);
        } else {
            myOrder.setVisibility(View.GONE);
            myintegral.setVisibility(View.GONE);
            mylotteryrecord.setVisibility(View.GONE);
            mygroupbuy.setVisibility(View.GONE);
            myinviteFriends.setVisibility(View.GONE);

            ll_login.setVisibility(View.GONE);
            ll_nologin.setVisibility(View.VISIBLE);
            tv_more.setVisibility(View.GONE);
            rl_myanchor.setVisibility(View.GONE);

            // Logged-out reset of the avatar, gender, points row and dot, detailed in
            // clearUserInfo's own comment.
            clearUserInfo(); // 清除页面头像信息
        }
    }

    /**
     * Logged-out state: hides gender, the points row and the new-message dot, resets the avatar and
     * shows the login prompt.
     */
    private void clearUserInfo() { // 清除页面头像信息
        usersex_male.setVisibility(View.GONE);
        ll_my_integral.setVisibility(View.GONE);
        ic_new_message.setVisibility(View.GONE);
        GlideUtils.loaderCircleCropImagePhoto(context, "", useravatar);
        loginText.setText("立即登录");
    }


    private void initUserInfo() { // 加载用户头像信息
        // Loads the avatar with a circle crop into the avatar view.
        GlideUtils.loaderCircleCropImagePhoto(context, user.getPhotoUrl(), useravatar);
        String sex = user.getGender();
        usersex_male.setVisibility(View.VISIBLE);
        // Gender "1" shows the male badge and "2" the female badge. Any other value, null
        // included, hides the badge.
        if ("1".equals(sex)) {
            usersex_male.setBackgroundResource(R.mipmap.malesex);
        } else if ("2".equals(sex)) {
            usersex_male.setBackgroundResource(R.mipmap.femalesex);
        } else {
            usersex_male.setVisibility(View.GONE);
        }
        ll_my_integral.setVisibility(View.VISIBLE);
        // A blank username falls back to the phone number with the middle masked. It keeps the
        // first three digits and everything from index 7, so 12345678901 becomes 123****8901.
        String username = user.getUsername().trim();
        if (TextUtils.isEmpty(username) || username.length() == 0) {
            String phone = user.getPhone();
            username = phone.substring(0, 3) + "****" + phone.substring(7);
            loginText.setText(username);
        } else {
            loginText.setText(username);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends delivery to this fragment, matching the register call in
        // onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the handlers below can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CompositeEvent event) {
        if (event == null) {
            return;
        }
        // Type 300 carries the score and unread-message count. Type 200, posted after a
        // third-party login, triggers a full state refresh. Other types are ignored.
        if (event.getEventType() == 300) {
            // An event without a count bean or without its data returns before any view is
            // changed.
            UserMessageCountBean userMessageCountBean = event.getmUserMessageCountBean();
            if (userMessageCountBean == null) {
                return;
            }
            if (userMessageCountBean.getData() == null) {
                return;
            }
            //积分，消息 数量
            setIntegralMsgCount(userMessageCountBean.getData().getScore() + "", userMessageCountBean.getData().getCount() + "");
        } else if (event.getEventType() == 200) {
            initUserState();
        }
    }

    /**
     * Returns only when both strings are empty. Otherwise msgCount must parse as an integer: "3"
     * shows the dot and "0" hides it.
     */
    private void setIntegralMsgCount(String banlance, String msgCount) {
        if (TextUtils.isEmpty(banlance) && TextUtils.isEmpty(msgCount)) return;
        if (Integer.parseInt(msgCount) > 0) {
            ic_new_message.setVisibility(View.VISIBLE);
        } else {
            ic_new_message.setVisibility(View.GONE);
        }
        // The balance string is shown after the "积分：" prefix, as is.
        tv_integral_num.setText("积分：" + banlance);
    }

    /**
     * Passes the server's suc flag and the awarded points into the result dialog, which is laid
     * out the same way as the sign-in dialog.
     */
    private void showUserBookinSuccessDailog(int isSignedSuccess, final int point) {
        userBookInSucDialog = new UserBookInSucDialog(context, R.style.bookinDialogStyle, isSignedSuccess, point);
        Window window = userBookInSucDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        userBookInSucDialog.setCanceledOnTouchOutside(false);
        userBookInSucDialog.show();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


    //获取我的积分
    private void getUserInfo() {
        // Reads "suc", "message" and "data". The score and the sign-in label change only when suc
        // is 1. A missing key throws JSONException, which is caught, leaving the labels as they
        // were.
        try {
            Api.getUserInfo(user.getUserId(), new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(Callback.CancelledException arg0) {
                }

                @Override
                public void onError(Throwable ex, boolean arg1) {
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject object = new JSONObject(s);
                        int suc = object.getInt("suc");
                        String message = object.getString("message");
                        JSONObject data = object.getJSONObject("data");
                        if (suc == 1 && data != null) {
                            String score = data.getString("score");
                            tv_integral_num.setText("积分：" + score);
                            // In "signToday", signed "0" means today is not signed: the label
                            // reads "签到" and stays tappable. Any other value sets "已签到" and
                            // disables it.
                            JSONObject signToday = data.getJSONObject("signToday");
                            if (signToday != null) {
                                String signed = signToday.getString("signed");
                                bookinText.setText(signed.equals("0") ? "签到" : "已签到");
                                bookinText.setEnabled(signed.equals("0"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called only after a successful sign-in. It fetches the member's score and updates the points
     * label when suc is 1 and data is present.
     */
    private void getIntegralData() {
        Api.getMemberScoreBymemberId(user.getUserId(), new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                // Gson maps the reply onto GetIntegralBean. Errors and cancellation leave the old
                // points label in place.
                GetIntegralBean mGetIntegralBean = new Gson().fromJson(result, GetIntegralBean.class);
                if (mGetIntegralBean.getSuc() == 1 && mGetIntegralBean.getData() != null) {
                    tv_integral_num.setText("积分：" + mGetIntegralBean.getData().getScore());
                }
            }

        });
    }
}
