package com.tj.kheze.ui.handler;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tj.kheze.bean.Column;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Shareable;
import com.tj.kheze.db.HistoryDao;
import com.tj.kheze.event.MainTabEvent;
import com.tj.kheze.modules.CompositeEvent;
import com.tj.kheze.ui.asking.AskPoliticsDetailActivity;
import com.tj.kheze.ui.avplayer.model.VideoModel;
import com.tj.kheze.ui.basic.MainActivity;
import com.tj.kheze.ui.busline.BusLineMainActivity;
import com.tj.kheze.ui.capture.activity.CaptureActivity;
import com.tj.kheze.ui.colorfulbar.videoplayer.ColorfulBarVideoPlayer;
import com.tj.kheze.ui.comment.CommentListActivity;
import com.tj.kheze.ui.comment.CommentPublishActivity;
import com.tj.kheze.ui.home.HomeColumnMoreActivity;
import com.tj.kheze.ui.hotActivity.HotEventsActivity;
import com.tj.kheze.ui.huodong.HuodongBlueModelDetailActivity;
import com.tj.kheze.ui.integral.activity.IntegralMainActivity;
import com.tj.kheze.ui.liveroom.LiveRoomTemplateActivity;
import com.tj.kheze.ui.media.MediaDetailActivity;
import com.tj.kheze.ui.news.ImagesActivity;
import com.tj.kheze.ui.news.NewsDetailActivity;
import com.tj.kheze.ui.parking.ParkingActivity;
import com.tj.kheze.ui.politics.CorrelationActivity;
import com.tj.kheze.ui.politicsservice.PoliticsServiceActivity;
import com.tj.kheze.ui.politicsservice.PoliticsServiceMoreActivity;
import com.tj.kheze.ui.politicsservice.vo.PoliticsServiceCommon;
import com.tj.kheze.ui.politicsservice.vo.ServiceBean;
import com.tj.kheze.ui.colorfulbar.StationListActivity;
import com.tj.kheze.ui.servicecenter.adapter.ServiceCenterBean;
import com.tj.kheze.ui.shake.ShakeActivity;
import com.tj.kheze.ui.share.ShareDialogFragment;
import com.tj.kheze.ui.user.UserLoginActivity2;
import com.tj.kheze.ui.video.activity.VideoDetailOneActivity;
import com.tj.kheze.ui.vote.VoteDetailActivity;
import com.tj.kheze.ui.weather.activity.WeatherActivity;
import com.tj.kheze.ui.web.VolServiceActivity;
import com.tj.kheze.ui.web.WebActivity;
import com.tj.kheze.ui.web.WebBoxActivity;
import com.tj.tjbase.bean.TypeFlag;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.function.comment.CommentBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 打开各个界面的统一入口：内容按类型打开对应详情，首页宫格栏目、服务按名称打开对应功能，
 * 以及评论、分享、图片、视频、网页、登录等公共界面。
 */
public class OpenHandler {

    // ------------------------------------------------------------------ 服务的本地功能标识
    private static final String NATIVE_BUS = "bus";
    private static final String NATIVE_PARKING = "parking";
    private static final String NATIVE_WEATHER = "weather";
    private static final String NATIVE_ASKING = "asking";
    private static final String NATIVE_VOLUNTEER = "volunteer";
    private static final String NATIVE_COLORFUL_BAR = "colorfulbar";
    private static final String NATIVE_POLITICS_SERVICE = "politicsservice";

    // ------------------------------------------------------------------ 首页宫格栏目 id(见 HomeChannelViewHolder)
    private static final int HOME_NEWS = 1;
    private static final int HOME_TV = 2;
    private static final int HOME_AUDIO = 3;
    private static final int HOME_LIVE = 4;
    private static final int HOME_BAOLIAO = 5;
    private static final int HOME_HUODONG = 6;
    private static final int HOME_WEATHER = 10;
    private static final int HOME_TRAFFIC = 11;
    private static final int HOME_BUS = 13;
    private static final int HOME_BIANMIN = 15;
    private static final int HOME_SHOP = 16;
    private static final int HOME_VOD = 19;
    private static final int HOME_SAO = 21;
    private static final int HOME_CONT_SERVICE = 24;
    private static final int HOME_VOLUNTEER = 25;
    private static final int HOME_TRANSPORT = 26;

    // ------------------------------------------------------------------ 视听页的栏目 id(见 LiveRFBPublicshFragment)
    private static final int AV_TV = -3;
    private static final int AV_RADIO = -4;
    private static final int AV_LIVE = -2;
    private static final int AV_PAIKE = -12;

    /** 主界面 MainTabEvent：1 资讯，30 问政 */
    private static final int MAIN_TAB_NEWS = 1;
    private static final int MAIN_TAB_POLITICS = 30;
    /** CompositeEvent：400 打开视听页的某个栏目 */
    private static final int COMPOSITE_OPEN_AV = 400;

    // ================================================================== 内容

    /**
     * 按内容类型打开详情
     */
    public static void openContent(Context context, Content content) {
        if (context == null || content == null) {
            return;
        }
        if (content.getContentId() > 0) new HistoryDao().saveVedio(true, content);
        Content.Type type = content.getType();
        if (type == null) {
            type = Content.Type.NEWS;
        }
        switch (type) {
            case ACTIVITY:
                openHuodongDetail(context, content);
                break;
            case LOTTERY:
                openShakeActivity(context, content);
                break;
            case VOTE:
                openVoteDetail(context, realId(content), content.getRelatedVoteRaffleId());
                break;
            case LIVEROOM:
                openLiveRoom(context, content);
                break;
            case VIDEO:
            case AUDIO:
                // 音频稿件和视频一样在点播详情里播放(分段的播放地址)
                openVideoDetail(context, content);
                break;
            case GALLERY:
                openGallery(context, content);
                break;
            case EXPLICIKLINK:
            case AD:
            case SURVEY: {
                // 外链、广告、问卷打开其网页；没有地址时按文章打开
                String url = linkUrl(content);
                if (TextUtils.isEmpty(url)) {
                    openNewsDetail(context, content);
                } else {
                    openWeb(context, url);
                }
                break;
            }
            case Asking:
                openAskPoliticsDetail(context, String.valueOf(content.getId()));
                break;
            case SPECIAL:
                openSpecial(context, content);
                break;
            case NEWS:
            case BAOLIAO:
            default:
                openNewsDetail(context, content);
                break;
        }
    }

    /**
     * 活动、抽奖、投票、直播间用 realId(业务 id)，没有时用 id
     */
    private static int realId(Content content) {
        return content.getRealId() > 0 ? content.getRealId() : content.getId();
    }

    /**
     * 外链地址：详情原始数据里的 linkUrl，其次是分享地址
     */
    private static String linkUrl(Content content) {
        if (!TextUtils.isEmpty(content.getRootJson())) {
            try {
                String link = new JSONObject(content.getRootJson()).optString("linkUrl");
                if (!TextUtils.isEmpty(link)) {
                    return link;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content.getShareUrl();
    }

    /**
     * 专题：专题里的内容列表
     */
    private static void openSpecial(Context context, Content content) {
        Intent intent = new Intent(context, CorrelationActivity.class);
        intent.putExtra("contentId", content.getContentId() > 0 ? content.getContentId() : content.getId());
        intent.putExtra("title", content.getTitle());
        start(context, intent);
    }

    private static void openNewsDetail(Context context, Content content) {
        NewsDetailActivity.start(context, content);
    }

    /**
     * 图集：看图界面加载这条内容的图片
     */
    private static void openGallery(Context context, Content content) {
        ImagesActivity.start(context, content);
    }

    private static void openVideoDetail(Context context, Content content) {
        Intent intent = new Intent(context, VideoDetailOneActivity.class);
        intent.putExtra("content", content);
        intent.putExtra(VideoDetailOneActivity.EXTRA_ID, content.getId());
        intent.putExtra(VideoDetailOneActivity.EXTRA_COUNTID, content.getCountID());
        intent.putExtra(VideoDetailOneActivity.EXTRA_IS_SPECIAL_CONTENT, content.isSpecialContent());
        start(context, intent);
    }

    private static void openLiveRoom(Context context, Content content) {
        Intent intent = new Intent(context, LiveRoomTemplateActivity.class);
        intent.putExtra("roomId", realId(content));
        intent.putExtra("countID", content.getCountID());
        intent.putExtra("title", content.getTitle());
        if (content.getStyleType() > 0) {
            intent.putExtra("theme_style", content.getStyleType());
        }
        start(context, intent);
    }

    private static void openHuodongDetail(Context context, Content content) {
        Intent intent = new Intent(context, HuodongBlueModelDetailActivity.class);
        intent.putExtra(HuodongBlueModelDetailActivity.EXTRA_ACTIVITY_ID, realId(content));
        intent.putExtra(HuodongBlueModelDetailActivity.EXTRA_COUNT_ID, content.getCountID());
        start(context, intent);
    }

    private static void openVoteDetail(Context context, int voteId, int raffleId) {
        Intent intent = new Intent(context, VoteDetailActivity.class);
        intent.putExtra(VoteDetailActivity.EXTRA_VOTE_ID, voteId);
        intent.putExtra(VoteDetailActivity.EXTRA_RAFFLE_ID, raffleId);
        start(context, intent);
    }

    /**
     * 直播间绑定的投票(及投票后的抽奖)
     */
    public static void openBindVoteDetailActivity(Context context, int voteId, int raffleId) {
        if (context == null || voteId <= 0) {
            return;
        }
        openVoteDetail(context, voteId, raffleId);
    }

    /**
     * 摇一摇抽奖，需登录
     */
    public static void openShakeActivity(Context context, Content content) {
        if (context == null || content == null) {
            return;
        }
        if (!openUserVoteZan(context)) {
            return;
        }
        Intent intent = new Intent(context, ShakeActivity.class);
        intent.putExtra(ShakeActivity.EXTRA_ID, realId(content));
        intent.putExtra(ShakeActivity.EXTRA_TITLE, content.getTitle());
        intent.putExtra(ShakeActivity.EXTRA_COUNTID, content.getCountID());
        intent.putExtra(ShakeActivity.EXTRA_DTEAIl, content.getDetails());
        intent.putExtra(ShakeActivity.EXTRA_LOTTERY_TYPE, content.getLottery_type() > 0 ? content.getLottery_type() : 1);
        start(context, intent);
    }

    /**
     * 问政详情
     */
    public static void openAskPoliticsDetail(Context context, String askId) {
        if (context == null || TextUtils.isEmpty(askId)) {
            return;
        }
        Intent intent = new Intent(context, AskPoliticsDetailActivity.class);
        intent.putExtra(AskPoliticsDetailActivity.ASK_ID_KEY, askId);
        start(context, intent);
    }

    /**
     * 自媒体详情
     */
    public static void openMediaDetail(Context context, int id) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MediaDetailActivity.class);
        intent.putExtra("id", id);
        start(context, intent);
    }

    /**
     * 直播间的商品
     */
    public static void openShopProductDtailActivity(Context context, int commodityId) {
        if (context == null || commodityId <= 0) {
            return;
        }
        Intent intent = new Intent(context, IntegralMainActivity.class);
        intent.putExtra("commodityId", commodityId);
        start(context, intent);
    }

    // ================================================================== 评论

    /**
     * 内容的评论对象：内容 id 缺省时用 id
     */
    private static CommentBean toCommentBean(Content content) {
        int contentId = content.getContentId() > 0 ? content.getContentId() : content.getId();
        int typeFlag = content.isSpecialContent() ? TypeFlag.SPECIAL.getmFromFlag() : content.getFromFlag();
        return new CommentBean(content.getId(), contentId, content.getContentType(), typeFlag, content.getTitle());
    }

    /**
     * 评论列表
     */
    public static void openCommentActivity(Context context, Content content) {
        if (context == null || content == null) {
            return;
        }
        CommentListActivity.start(context, toCommentBean(content));
    }

    /**
     * 发表评论
     *
     * @param isLiveRoom 直播间的评论，发表成功后直播间刷新评论
     */
    public static void openCommentPublish(Context context, Content content, boolean isLiveRoom) {
        if (context == null || content == null) {
            return;
        }
        Intent intent = new Intent(context, CommentPublishActivity.class);
        intent.putExtra(CommentPublishActivity.EXTRA_COMMENT_BEAN, toCommentBean(content));
        intent.putExtra("isLiveRoom", isLiveRoom);
        start(context, intent);
    }

    /**
     * 直播间里发表评论
     *
     * @param parentId    回复的评论 id，"0" 为直接评论
     * @param commentType 评论形式(2 为直播间评论)
     * @param type        直播间标签页给出的评论类别
     */
    public static void openCommentPublish(Context context, Content content, String parentId, int commentType, int type) {
        if (context == null || content == null) {
            return;
        }
        Intent intent = new Intent(context, CommentPublishActivity.class);
        intent.putExtra(CommentPublishActivity.EXTRA_COMMENT_BEAN, toCommentBean(content));
        intent.putExtra("isLiveRoom", true);
        intent.putExtra("parentId", parentId);
        intent.putExtra("commentType", commentType);
        intent.putExtra("type", type);
        start(context, intent);
    }

    // ================================================================== 分享、图片、视频、网页

    /**
     * 分享弹窗；mode 为 1 时多显示一行操作
     */
    public static void openShareDialog(Context context, Shareable shareable, int mode) {
        Activity activity = activityOf(context);
        if (activity == null || shareable == null || activity.isFinishing()) {
            return;
        }
        new ShareDialogFragment(activity, shareable, mode).show();
    }

    /**
     * 看大图，从第 index 张开始
     */
    public static void openImagesActivity(Context context, ArrayList<String> images, int index) {
        if (context == null || images == null || images.isEmpty()) {
            return;
        }
        if (index < 0 || index >= images.size()) {
            index = 0;
        }
        ImagesActivity.start(context, images, index);
    }

    /**
     * 全屏播放一个视频
     */
    public static void openVideoPlayer(Context context, String title, String videoUrl) {
        Activity activity = activityOf(context);
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(activity, "没有视频地址", Toast.LENGTH_SHORT).show();
            return;
        }
        ColorfulBarVideoPlayer.launchActivity(activity, new VideoModel(title == null ? "" : title, videoUrl));
    }

    /**
     * 网页
     */
    public static void openWeb(Context context, String url) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            Toast.makeText(context, "没有可供打开的链接", Toast.LENGTH_SHORT).show();
            return;
        }
        start(context, webIntent(context, url.trim(), null));
    }

    /**
     * 网页，关闭时回到 activity 的 onActivityResult(requestCode)
     *
     * @return 是否打开了网页(地址为空时不打开)
     */
    public static boolean openWeb(Activity activity, String url, int requestCode) {
        if (activity == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            return false;
        }
        activity.startActivityForResult(webIntent(activity, url.trim(), null), requestCode);
        return true;
    }

    private static Intent webIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.setData(Uri.parse(url));
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("POLITICS_NAME", title);
        }
        return intent;
    }

    /**
     * 带标题显示一段 HTML 文本(如活动规则)
     */
    public static void openWebBox(Context context, String title, String html) {
        WebBoxActivity.start(context, title, html);
    }

    // ================================================================== 登录、天气

    public static void openUserLoginActivity(Context context) {
        if (context == null) {
            return;
        }
        start(context, new Intent(context, UserLoginActivity2.class));
    }

    /**
     * 需要登录的操作(签到、点赞投票、抽奖)前调用：已登录返回 true；未登录时提示并打开登录，返回 false
     */
    public static boolean openUserVoteZan(Context context) {
        if (User.isAlreadyLogined()) {
            return true;
        }
        if (context != null) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            openUserLoginActivity(context);
        }
        return false;
    }

    public static void openWeatherActivity(Context context) {
        if (context == null) {
            return;
        }
        start(context, new Intent(context, WeatherActivity.class));
    }

    // ================================================================== 首页宫格栏目

    /**
     * 首页宫格：资讯、视听各栏目切到主界面对应标签，其它打开各自功能；没有专门界面的栏目打开栏目内容列表
     */
    public static void openHomeColumn(Context context, Column column) {
        if (context == null || column == null) {
            return;
        }
        switch (column.getId()) {
            case HOME_NEWS:
                EventBus.getDefault().post(new MainTabEvent(MAIN_TAB_NEWS));
                break;
            case HOME_TV:
            case HOME_VOD:
                EventBus.getDefault().post(new CompositeEvent(COMPOSITE_OPEN_AV, AV_TV));
                break;
            case HOME_AUDIO:
                EventBus.getDefault().post(new CompositeEvent(COMPOSITE_OPEN_AV, AV_RADIO));
                break;
            case HOME_LIVE:
                EventBus.getDefault().post(new CompositeEvent(COMPOSITE_OPEN_AV, AV_LIVE));
                break;
            case HOME_BAOLIAO:
                EventBus.getDefault().post(new CompositeEvent(COMPOSITE_OPEN_AV, AV_PAIKE));
                break;
            case HOME_HUODONG:
                start(context, new Intent(context, HotEventsActivity.class));
                break;
            case HOME_WEATHER:
                openWeatherActivity(context);
                break;
            case HOME_TRAFFIC:
                start(context, new Intent(context, ParkingActivity.class));
                break;
            case HOME_BUS:
            case HOME_TRANSPORT:
                start(context, new Intent(context, BusLineMainActivity.class));
                break;
            case HOME_SHOP:
                start(context, new Intent(context, IntegralMainActivity.class));
                break;
            case HOME_SAO:
                start(context, new Intent(context, CaptureActivity.class));
                break;
            case HOME_VOLUNTEER:
                start(context, new Intent(context, VolServiceActivity.class));
                break;
            case HOME_BIANMIN:
            case HOME_CONT_SERVICE: {
                Activity activity = activityOf(context);
                if (activity != null) {
                    PoliticsServiceMoreActivity.newInstance(activity, 0);
                }
                break;
            }
            default: {
                Intent intent = new Intent(context, HomeColumnMoreActivity.class);
                intent.putExtra(HomeColumnMoreActivity.EXTRA_COTLUMN, column);
                start(context, intent);
                break;
            }
        }
    }

    // ================================================================== 服务

    /**
     * 政务服务宫格里的一项：网页服务打开网页(地址里的手机号、昵称按格式填入)，本地服务打开对应界面
     */
    public static void openPoliticsService(Context context, ServiceBean serviceBean) {
        if (context == null || serviceBean == null) {
            return;
        }
        String name = serviceBean.getName() == null ? "" : serviceBean.getName().trim();
        String url = serviceBean.getUrl() == null ? "" : serviceBean.getUrl().trim();
        if (PoliticsServiceCommon.SECTION_ADD_MORE.equals(name)) {
            Activity activity = activityOf(context);
            if (activity != null) {
                PoliticsServiceMoreActivity.newInstance(activity, serviceBean.getServiceTypeId());
            }
            return;
        }
        if (PoliticsServiceCommon.H5_TYPE.equals(serviceBean.getType()) || isHttp(url)) {
            openServiceWeb(context, name, webUrlOf(name, url));
            return;
        }
        openNativeService(context, name, url);
    }

    /**
     * 服务中心的一项：地址是网页的打开网页，否则按本地功能打开
     */
    public static void openServiceCenter(Context context,
                                         ServiceCenterBean.DataBean.ServiceTypeJsonBean.ServiceTypeBean.ServiceBean serviceBean) {
        if (context == null || serviceBean == null) {
            return;
        }
        String name = serviceBean.getName() == null ? "" : serviceBean.getName().trim();
        String url = serviceBean.getUrl() == null ? "" : serviceBean.getUrl().trim();
        if (isHttp(url)) {
            openServiceWeb(context, name, webUrlOf(name, url));
        } else {
            openNativeService(context, name, url);
        }
    }

    private static boolean isHttp(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * 服务的网页地址：几个固定服务用各自的地址格式；地址为空时用该服务固定的地址
     */
    private static String webUrlOf(String name, String url) {
        if (TextUtils.isEmpty(url)) {
            if (PoliticsServiceCommon.SECTION_CHE_MAI_TONG.equals(name)) {
                return PoliticsServiceCommon.WEb_URL_CMT;
            } else if (PoliticsServiceCommon.SECTION_AI_XIN.equals(name)) {
                return PoliticsServiceCommon.WEB_URL_AI_XIN;
            } else if (PoliticsServiceCommon.SECTION_XIAO_FEI_QUAN.equals(name)) {
                return PoliticsServiceCommon.WEB_URL_XIAO_FEI_QUAN;
            } else if (PoliticsServiceCommon.SECTION_SHUI_WU_YUN.equals(name)) {
                return PoliticsServiceCommon.WEB_URL_SHUI_WU_YUN.trim();
            } else if (PoliticsServiceCommon.SECTION_ZHI_YUAN_FU_WU.equals(name)) {
                return PoliticsServiceCommon.WEB_URL_ZYFW;
            } else if (PoliticsServiceCommon.SECTION_GONG_GONG_WEN_HUA.equals(name)) {
                return PoliticsServiceCommon.WEb_URL_CultureHeritage;
            } else if (PoliticsServiceCommon.SECTION_ZHAN_YI_FU_WU.equals(name)) {
                return "http://guide.example/h5";// 自选服务里战疫服务指南的地址
            }
        }
        return url;
    }

    /**
     * 打开服务网页；地址里有 %1$s、%2$s 的要登录后填入用户信息：
     * 车脉通为(昵称, 手机号)，其它为(手机号, 昵称)
     */
    private static void openServiceWeb(Context context, String name, String url) {
        if (url.contains("%1$s")) {
            if (!openUserVoteZan(context)) {
                return;
            }
            User user = User.getInstance();
            String phone = user.getPhone() == null ? "" : user.getPhone();
            String nickname = user.getUsername() == null ? "" : user.getUsername();
            if (PoliticsServiceCommon.SECTION_CHE_MAI_TONG.equals(name)) {
                url = url.replace("%1$s", Uri.encode(nickname)).replace("%2$s", Uri.encode(phone));
            } else {
                url = url.replace("%1$s", Uri.encode(phone)).replace("%2$s", Uri.encode(nickname));
            }
        }
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "没有可供打开的链接", Toast.LENGTH_SHORT).show();
            return;
        }
        start(context, webIntent(context, url, name));
    }

    /**
     * 本地服务：按功能标识(服务的 url)或名称打开
     */
    private static void openNativeService(Context context, String name, String key) {
        if (NATIVE_BUS.equals(key) || PoliticsServiceCommon.SECTION_BUS.equals(name) || "公交".equals(name)) {
            start(context, new Intent(context, BusLineMainActivity.class));
        } else if (NATIVE_PARKING.equals(key) || "停车场".equals(name)) {
            start(context, new Intent(context, ParkingActivity.class));
        } else if (NATIVE_WEATHER.equals(key) || PoliticsServiceCommon.SECTION_WEATHER.equals(name) || "天气".equals(name)) {
            openWeatherActivity(context);
        } else if (NATIVE_ASKING.equals(key) || PoliticsServiceCommon.SECTION_NEWS_HOT.equals(name) || "有问必答".equals(name)) {
            // 市民热线、有问必答：回到主界面，切到问政标签
            EventBus.getDefault().post(new MainTabEvent(MAIN_TAB_POLITICS));
            if (!(activityOf(context) instanceof MainActivity)) {
                start(context, new Intent(context, MainActivity.class));
            }
        } else if (NATIVE_POLITICS_SERVICE.equals(key) || "政服务".equals(name)) {
            start(context, new Intent(context, PoliticsServiceActivity.class));
        } else if (NATIVE_VOLUNTEER.equals(key) || PoliticsServiceCommon.SECTION_ZHI_YUAN_FU_WU.equals(name)) {
            start(context, new Intent(context, VolServiceActivity.class));
        } else if (NATIVE_COLORFUL_BAR.equals(key) || PoliticsServiceCommon.SECTION_WU_CAI_SHA_ZHOU.equals(name)) {
            start(context, new Intent(context, StationListActivity.class));
        } else if (PoliticsServiceCommon.SECTION_CHE_MAI_TONG.equals(name)
                || PoliticsServiceCommon.SECTION_AI_XIN.equals(name)
                || PoliticsServiceCommon.SECTION_XIAO_FEI_QUAN.equals(name)
                || PoliticsServiceCommon.SECTION_SHUI_WU_YUN.equals(name)
                || PoliticsServiceCommon.SECTION_ZHAN_YI_FU_WU.equals(name)
                || PoliticsServiceCommon.SECTION_GONG_GONG_WEN_HUA.equals(name)) {
            // 这几项虽标为本地服务，实际是网页
            openServiceWeb(context, name, webUrlOf(name, key));
        } else {
            Toast.makeText(context, "该服务暂未开放", Toast.LENGTH_SHORT).show();
        }
    }

    // ================================================================== 工具

    /**
     * 从 context 找到所在的 Activity
     */
    private static Activity activityOf(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 不是从 Activity 打开时加 NEW_TASK
     */
    private static void start(Context context, Intent intent) {
        if (activityOf(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            activityOf(context).startActivity(intent);
        }
    }
}
