/*
 * Static request builders for the client's server endpoints. Each method gets a ReqParams for an
 * endpoint name from getReqParams and adds its own query or body values. It then calls whichever
 * of the shared BaseApi helpers it needs (setNodeCode, setMemberId, setPageParams, setDeviceId)
 * and hands the params to get or post with the caller's xUtils callback. The class holds no
 * mutable state, and every response reaches the callback as a raw string for the caller to parse.
 * getWeiBoUserInfo is the one method that builds its params from a fixed external URL instead of
 * getReqParams. uploadResourceVideoFile is the one method that returns the request's Cancelable.
 */
package com.tj.kheze.api;

import com.tj.kheze.bean.Page;
import com.tj.tjbase.TJBase;
import com.tj.tjbase.bean.ThirdPlatform;
import com.tj.tjbase.common.ConfigKeep;
import com.tj.tjbase.http.BaseApi;
import com.tj.tjbase.utils.DeviceUtils;

import org.xutils.common.Callback;

import java.io.File;

/**
 * <b> 客户端接口 </b> <br/>
 * 路径为 TJBase 的 host 加方法名；查询类用 GET，提交类用 POST，参数都在查询串中（上传除外）。
 * 公共参数：nodeCode（当前节点）、memberId（已登录时）、分页 pageNo/pageSize。
 * 回调为 xUtils 的 CommonCallback（CallBack、RefreshCallbackHellper、CacheCallback、ProgressCallback 均可）。
 */
public class Api extends BaseApi {

    /** 微博用户信息接口（第三方，不经过 TJBase 的 host） */
    public static final String WEIBO_USER_SHOW_URL = "http://api.wb.example:18081/2/users/show.json";

    // ------------------------------------------------------------------ 用户、积分

    /**
     * 手机号是否可以注册：suc 为 1 表示未注册
     */
    public static void isMobilePhoneExist(String phone, Callback.CommonCallback<String> callback) {
        // The phone goes in as a query parameter and setNodeCode adds the node afterwards. get
        // sends whatever params holds at that moment, so every parameter must be added before the
        // get call. The same order holds in every method below.
        ReqParams params = getReqParams("isMobilePhoneExist");
        params.addQueryStringParameter("phone", phone);
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 发送短信验证码
     */
    public static void getAuthCode(String phone, String nodeCode, Callback.CommonCallback<String> callback) {
        // The node code comes from the argument rather than from setNodeCode, so the request uses
        // whatever node the caller passes, which may differ from the one setNodeCode would add.
        ReqParams params = getReqParams("getAuthCode");
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("nodeCode", nodeCode);
        post(params, callback);
    }

    /**
     * 手机号注册
     *
     * @param smsCode               短信验证码
     * @param inviterInvitationCode 邀请人的邀请码，可为空
     */
    public static void memberRegister(String phone, String password, String nodeCode, String smsCode,
                                      String inviterInvitationCode, Callback.CommonCallback<String> callback) {
        // All five values travel in the query string of a POST, so the password and SMS code are
        // part of the request URL rather than a form body. inviterInvitationCode is added whether
        // or not the caller has an inviter.
        ReqParams params = getReqParams("memberRegister");
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("password", password);
        params.addQueryStringParameter("nodeCode", nodeCode);
        params.addQueryStringParameter("smsCode", smsCode);
        params.addQueryStringParameter("inviterInvitationCode", inviterInvitationCode);
        post(params, callback);
    }

    /**
     * 手机号密码登录，data 为用户信息
     */
    public static void memberLogin(String phone, String password, Callback.CommonCallback<String> callback) {
        // Unlike memberRegister, the node is added by setNodeCode after the credentials, so the
        // caller has no say in which node the login carries.
        ReqParams params = getReqParams("memberLogin");
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("password", password);
        setNodeCode(params);
        post(params, callback);
    }

    /**
     * 第三方登录：已绑定手机号时 data.isExist 为 true 并带用户信息
     *
     * @param weixinUnionid 微信 unionid，其他平台为 ""
     */
    public static void thirdPlatformLoginNews(String openid, String weixinUnionid, String nodeCode,
                                              ThirdPlatform.PlatformType platformType,
                                              Callback.CommonCallback<String> callback) {
        // platformType.value() is called unconditionally, so a null platformType throws a
        // NullPointerException before any request is sent. weixinUnionid is always added, which is
        // why non-WeChat callers pass an empty string rather than null.
        ReqParams params = getReqParams("thirdPlatformLoginNews");
        params.addQueryStringParameter("openid", openid);
        params.addQueryStringParameter("weixinUnionid", weixinUnionid);
        params.addQueryStringParameter("nodeCode", nodeCode);
        params.addQueryStringParameter("platformType", platformType.value());
        post(params, callback);
    }

    /**
     * 微博用户信息（screen_name、avatar_large、gender），无信封
     */
    public static void getWeiBoUserInfo(String accessToken, String uid, Callback.CommonCallback<String> callback) {
        // Built from the full fixed URL instead of getReqParams, so no endpoint-name path is
        // appended. For that reason the retry count and connect timeout are set by hand. A max
        // retry count of 0 makes xUtils try exactly once and report a failure straight to the
        // callback's error path. TIMEOUT is inherited from BaseApi.
        ReqParams params = new ReqParams(WEIBO_USER_SHOW_URL);
        params.setMaxRetryCount(0);
        params.setConnectTimeout(TIMEOUT);
        // access_token and uid are the only query values; no node, member or paging parameters go
        // to the external service.
        params.addQueryStringParameter("access_token", accessToken);
        params.addQueryStringParameter("uid", uid);
        get(params, callback);
    }

    /**
     * 用户信息：data.score，data.signToday.signed（"0" 今天未签到）
     */
    public static void getUserInfo(int userId, Callback.CommonCallback<String> callback) {
        // The member id comes from the argument rather than setMemberId, so the caller chooses
        // whose info is fetched. The int is written into the query as decimal text, e.g. 42
        // becomes memberId=42.
        ReqParams params = getReqParams("getUserInfo");
        params.addQueryStringParameter("memberId", userId);
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 积分余额：data.score
     */
    public static void getMemberScoreBymemberId(int userId, Callback.CommonCallback<String> callback) {
        // Only memberId is sent; neither node nor paging parameters are added.
        ReqParams params = getReqParams("getMemberScoreBymemberId");
        params.addQueryStringParameter("memberId", userId);
        get(params, callback);
    }

    /**
     * 某月已签到的日期：data.list
     *
     * @param month "yyyy-MM"
     */
    public static void getUserBookinInfo(String userId, String month, Callback.CommonCallback<String> callback) {
        // userId is a String here while getUserInfo takes an int; either way the query value is
        // text. month is passed through unchecked, so a value not in "yyyy-MM" form reaches the
        // server unchanged.
        ReqParams params = getReqParams("getUserBookinInfo");
        params.addQueryStringParameter("memberId", userId);
        params.addQueryStringParameter("month", month);
        get(params, callback);
    }

    /**
     * 今日签到，data.points 为所得积分
     */
    public static void userBookin(String userId, Callback.CommonCallback<String> callback) {
        // A POST that combines the explicit member id with setNodeCode, so the sign-in carries
        // both the member and the current node.
        ReqParams params = getReqParams("userBookin");
        params.addQueryStringParameter("memberId", userId);
        setNodeCode(params);
        post(params, callback);
    }

    /**
     * 未读消息数和积分：data.count，data.score
     */
    public static void getCountUserMessageByAfter(int userId, Callback.CommonCallback<String> callback) {
        // A GET carrying only memberId; no node code is added, unlike getUserInfo.
        ReqParams params = getReqParams("getCountUserMessageByAfter");
        params.addQueryStringParameter("memberId", userId);
        get(params, callback);
    }

    /**
     * 打开客户端加积分，data.points
     */
    public static void addScoreByOpenClient(int userId, Callback.CommonCallback<String> callback) {
        // A POST carrying the explicit member id and the node code; nothing here guards against
        // calling it more than once per launch.
        ReqParams params = getReqParams("addScoreByOpenClient");
        params.addQueryStringParameter("memberId", userId);
        setNodeCode(params);
        post(params, callback);
    }

    /**
     * 分享内容加积分，data.points
     */
    public static void addScoreByshareContent(int userId, int contentId, String title, int contentType,
                                              Callback.CommonCallback<String> callback) {
        // contentId and contentType are ints written as decimal text, while title is sent as the
        // caller's string. setNodeCode runs last, after all content fields.
        ReqParams params = getReqParams("addScoreByshareContent");
        params.addQueryStringParameter("memberId", userId);
        params.addQueryStringParameter("contentId", contentId);
        params.addQueryStringParameter("title", title);
        params.addQueryStringParameter("contentType", contentType);
        setNodeCode(params);
        post(params, callback);
    }

    /**
     * 统计下载量
     *
     * @param type 1 首次安装，2 覆盖安装
     */
    public static void statisticAppDownloads(Callback.CommonCallback<String> callback, int type) {
        // type is sent exactly as given; nothing here restricts it to the documented 1 or 2.
        ReqParams params = getReqParams("statisticAppDownloads");
        params.addQueryStringParameter("type", type);
        // The device id is the Android ID read through TJBase's context. TJBase.getInstance() must
        // therefore already hold a context when this runs, or the lookup fails before the request
        // is built.
        params.addQueryStringParameter("deviceId", DeviceUtils.getAndroidID(TJBase.getInstance().getContext()));
        setNodeCode(params);
        post(params, callback);
    }

    // ------------------------------------------------------------------ 启动、配置、节点

    /**
     * 系统配置（上传地址和方式、主题），见 JsonParser.parseSystemConfig
     */
    public static void getSystemConfig(Callback.CommonCallback<String> callback) {
        // Only the node code is added. Parsing the returned configuration is left to the caller's
        // callback.
        ReqParams params = getReqParams("getSystemConfig");
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 节点的启动广告：data.list
     */
    public static void getStartAdForNode(String nodeUuid, Callback.CommonCallback<String> callback) {
        // nodeUuid comes from the caller instead of setNodeCode, so this can fetch the start ad of
        // any node, not only the current one.
        ReqParams params = getReqParams("getStartAdForNode");
        params.addQueryStringParameter("nodeUuid", nodeUuid);
        get(params, callback);
    }

    /**
     * 子节点列表：data.list
     *
     * @param parentId 0 为全部
     */
    public static void listNode(int parentId, Callback.CommonCallback<String> callback) {
        // parentId is sent as given: 0 asks for every node, and any other value narrows the list
        // to that parent's children.
        ReqParams params = getReqParams("listNode");
        params.addQueryStringParameter("parentId", parentId);
        get(params, callback);
    }

    // ------------------------------------------------------------------ 栏目、内容列表

    /**
     * 首页栏目及其内容：data.list
     */
    public static void getHomePageData(String nodeCode, Callback.CommonCallback<String> callback) {
        // nodeCode is explicit and setMemberId follows, so the request carries both the caller's
        // node and the member parameter but no setNodeCode value.
        ReqParams params = getReqParams("getHomePageData");
        params.addQueryStringParameter("nodeCode", nodeCode);
        setMemberId(params);
        get(params, callback);
    }

    /**
     * 综合页的频道：data.list
     *
     * @param types    栏目类型，逗号分隔，如 "0,6,11"
     * @param parentId 上级栏目，"" 为顶级
     */
    public static void listSubscribeColumn(String nodeCode, String types, String parentId,
                                           Callback.CommonCallback<String> callback) {
        // types and parentId pass through as plain strings, e.g. types "0,6,11" with parentId ""
        // for top-level channels. Nothing here splits or checks them.
        ReqParams params = getReqParams("listSubscribeColumn");
        params.addQueryStringParameter("nodeCode", nodeCode);
        params.addQueryStringParameter("types", types);
        params.addQueryStringParameter("parentId", parentId);
        setMemberId(params);
        get(params, callback);
    }

    /**
     * 生活页的频道：data.list
     */
    public static void getASH(Callback.CommonCallback<String> callback) {
        // No argument besides the callback: the request is just the endpoint name plus the node
        // code.
        ReqParams params = getReqParams("getASH");
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 某类型的频道：data.list
     */
    public static void listChannelByType(int type, Callback.CommonCallback<String> callback) {
        // type is an int written as text next to the node code.
        ReqParams params = getReqParams("listChannelByType");
        params.addQueryStringParameter("type", type);
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 区县栏目：data.list
     */
    public static void getLocalColumnList(String nodeCode, int parentId, Callback.CommonCallback<String> callback) {
        // Uses the caller's nodeCode rather than setNodeCode, so county columns can be fetched for
        // a node other than the current one. No member id is added.
        ReqParams params = getReqParams("getLocalColumnList");
        params.addQueryStringParameter("nodeCode", nodeCode);
        params.addQueryStringParameter("parentId", parentId);
        get(params, callback);
    }

    /**
     * 栏目内容的一页：data.list、data.topList（幻灯片）、data.templateStyle；栏目不存在时 message 为“该栏目不存在”
     */
    public static void getColumnHomePageData(int columnId, Page page, Callback.CommonCallback<String> callback) {
        // Parameters are added in the order columnId, paging, node, member. The paging values come
        // from the Page argument through setPageParams, so the caller moves to the next page by
        // passing an advanced Page on the next call.
        ReqParams params = getReqParams("getColumnHomePageData");
        params.addQueryStringParameter("columnId", columnId);
        setPageParams(params, page);
        setNodeCode(params);
        setMemberId(params);
        get(params, callback);
    }

    /**
     * 首页频道内容的一页：同 getColumnHomePageData，另有 data.mselfMediaList
     */
    public static void getHomePage(int columnId, Page page, Callback.CommonCallback<String> callback) {
        // Builds exactly the same parameter set as getColumnHomePageData; only the endpoint name
        // differs.
        ReqParams params = getReqParams("getHomePage");
        params.addQueryStringParameter("columnId", columnId);
        setPageParams(params, page);
        setNodeCode(params);
        setMemberId(params);
        get(params, callback);
    }

    /**
     * 专题里的内容：data.contents
     *
     * @param columnId 专题下的栏目，0 为全部
     */
    public static void getSpecialContentsForColumn(int contentId, int columnId, Page page,
                                                   Callback.CommonCallback<String> callback) {
        // contentId picks the special topic and columnId narrows it, with 0 meaning all of its
        // columns. No member id is sent.
        ReqParams params = getReqParams("getSpecialContentsForColumn");
        params.addQueryStringParameter("contentId", contentId);
        params.addQueryStringParameter("columnId", columnId);
        setPageParams(params, page);
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 我订阅的自媒体的内容：data.list
     *
     * @param categoryId 栏目，0 为全部
     */
    public static void listMySubscribeContent(int categoryId, Page page, Callback.CommonCallback<String> callback) {
        // setDeviceId is called with the TJBase context in addition to setMemberId, so the request
        // identifies the device as well as the member. TJBase must already hold a context.
        ReqParams params = getReqParams("listMySubscribeContent");
        params.addQueryStringParameter("categoryId", categoryId);
        setPageParams(params, page);
        setMemberId(params);
        setDeviceId(params, TJBase.getInstance().getContext());
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 我订阅的自媒体号：data.list
     */
    public static void getMySubscribeSelfMedia(Callback.CommonCallback<String> callback) {
        // Uses the same member, device and node parameters as listMySubscribeContent, but no page
        // parameters are sent.
        ReqParams params = getReqParams("getMySubscribeSelfMedia");
        setMemberId(params);
        setDeviceId(params, TJBase.getInstance().getContext());
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 自媒体号详情：data 为自媒体号（id、title、imgUrl、description、isSubscribe），data.contents 为它的内容
     */
    public static void getSelfMediaDetail(int mediaId, Callback.CommonCallback<String> callback) {
        // The Java argument mediaId is sent under the query key id, not mediaId.
        ReqParams params = getReqParams("getSelfMediaDetail");
        params.addQueryStringParameter("id", mediaId);
        setMemberId(params);
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 自媒体号榜单（按订阅人数）：data.list（id、name、imgUrl、description、subscribeCount、isSubscribe）
     */
    public static void listSelfMediaRank(Page page, Callback.CommonCallback<String> callback) {
        // Paged, and tagged with the member and node parameters.
        ReqParams params = getReqParams("listSelfMediaRank");
        setPageParams(params, page);
        setMemberId(params);
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 各自媒体号的最新内容：data.list，每条的 selfMediaList[0] 为发布它的自媒体号
     */
    public static void listSelfMediaContent(Page page, Callback.CommonCallback<String> callback) {
        // Paged by node only; unlike listSelfMediaRank, no member parameter is added.
        ReqParams params = getReqParams("listSelfMediaContent");
        setPageParams(params, page);
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 活动列表的一页：data.activityList、data.templateStyle.style
     */
    public static void getHuodongData(String nodeCode, Page page, Callback.CommonCallback<String> callback) {
        // nodeCode is explicit and setNodeCode is never called, so the activity page uses only the
        // caller's node, plus paging and member.
        ReqParams params = getReqParams("getHuodongData");
        params.addQueryStringParameter("nodeCode", nodeCode);
        setPageParams(params, page);
        setMemberId(params);
        get(params, callback);
    }

    // ------------------------------------------------------------------ 视频、电视

    /**
     * 内容详情，data 为内容
     *
     * @param colorful  是否缤纷底巴的内容
     * @param countId   栏目 id
     * @param isSpecial 是否专题内的内容
     * @param fromFlag  来源标记（TypeFlag）
     */
    public static void getVideoContentById(boolean colorful, int contentId, int countId, boolean isSpecial,
                                           int fromFlag, Callback.CommonCallback<String> callback) {
        // The two booleans become 1 or 0 before sending, e.g. isSpecial true with colorful false
        // gives isSpecial=1 and colorful=0. countId and fromFlag pass through unchanged.
        ReqParams params = getReqParams("getVideoContentById");
        params.addQueryStringParameter("contentId", contentId);
        params.addQueryStringParameter("countId", countId);
        params.addQueryStringParameter("isSpecial", isSpecial ? 1 : 0);
        params.addQueryStringParameter("fromFlag", fromFlag);
        params.addQueryStringParameter("colorful", colorful ? 1 : 0);
        setMemberId(params);
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 同栏目的相关视频：data.list
     */
    public static void listContentByEssenceChannel(int contentId, int countId, boolean isSpecial,
                                                   Callback.CommonCallback<String> callback) {
        // Encodes contentId, countId and isSpecial the same way as getVideoContentById, but sends
        // no colorful, fromFlag or member id.
        ReqParams params = getReqParams("listContentByEssenceChannel");
        params.addQueryStringParameter("contentId", contentId);
        params.addQueryStringParameter("countId", countId);
        params.addQueryStringParameter("isSpecial", isSpecial ? 1 : 0);
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 内容详情（新闻、图集等），data 为内容（另有 isCollect、points）
     */
    public static void getContentById(int contentId, int countId, Callback.CommonCallback<String> callback) {
        // Sends the two ids, then the member id and node code.
        ReqParams params = getReqParams("getContentById");
        params.addQueryStringParameter("contentId", contentId);
        params.addQueryStringParameter("countId", countId);
        setMemberId(params);
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 按关键词搜索内容（标题、简介）：data.list、data.total
     */
    public static void searchContent(String keyword, Page page, Callback.CommonCallback<String> callback) {
        // keyword is sent as given; an empty or blank keyword is not filtered out here.
        ReqParams params = getReqParams("searchContent");
        params.addQueryStringParameter("keyword", keyword);
        setPageParams(params, page);
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 同类型的相关内容（缤纷底巴）：data.list
     */
    public static void relatedContent(int contentId, int contentType, Callback.CommonCallback<String> callback) {
        // contentType is the caller's int, sent unchanged with the content id and node.
        ReqParams params = getReqParams("relatedContent");
        params.addQueryStringParameter("contentId", contentId);
        params.addQueryStringParameter("contentType", contentType);
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 精品栏目：data.name（区块标题）、data.list
     *
     * @param type 1 电视，2 广播
     */
    public static void getEssenceChannel(int type, Callback.CommonCallback<String> callback) {
        // type is sent as given and not checked against the documented 1 or 2.
        ReqParams params = getReqParams("getEssenceChannel");
        params.addQueryStringParameter("type", type);
        setNodeCode(params);
        get(params, callback);
    }

    // ------------------------------------------------------------------ 直播间

    /**
     * 直播间详情，data 为直播间
     */
    public static void getLiveroomInfo(int liveroomId, int countId, Callback.CommonCallback<String> callback) {
        // Member and node parameters are added after the two ids.
        ReqParams params = getReqParams("getLiveroomInfo");
        params.addQueryStringParameter("liveroomId", liveroomId);
        params.addQueryStringParameter("countId", countId);
        setMemberId(params);
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 直播间商品：data.commodityId、data.list
     */
    public static void listLiveRoomCommodities(int liveroomId, Callback.CommonCallback<String> callback) {
        // Only liveroomId is sent, with no node or member parameter.
        ReqParams params = getReqParams("listLiveRoomCommodities");
        params.addQueryStringParameter("liveroomId", liveroomId);
        get(params, callback);
    }

    /**
     * 直播间计数和播放状态：data.flowerTimes、donationTimes、topTimes、viewTimes、liveState、playUrl
     */
    public static void getRewardLogByliveroomId(int liveroomId, Callback.CommonCallback<String> callback) {
        // Only liveroomId is sent, so this request needs neither a logged-in member nor a node.
        ReqParams params = getReqParams("getRewardLogByliveroomId");
        params.addQueryStringParameter("liveroomId", liveroomId);
        get(params, callback);
    }

    /**
     * 直播间列表的一页：data.list（直播间稿件）
     */
    public static void listLiveRoom(Page page, Callback.CommonCallback<String> callback) {
        // Paged by node, with no member parameter.
        ReqParams params = getReqParams("listLiveRoom");
        setPageParams(params, page);
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 直播间主持人图文的一页（新的在前）：data.list、data.total
     */
    public static void listLiveRoomPresenter(int liveroomId, Page page, Callback.CommonCallback<String> callback) {
        // Only liveroomId and paging are sent; no node or member parameters are added.
        ReqParams params = getReqParams("listLiveRoomPresenter");
        params.addQueryStringParameter("liveroomId", liveroomId);
        setPageParams(params, page);
        get(params, callback);
    }

    /**
     * 送花；收费时 data 为支付订单
     *
     * @param flowerJson 送花的弹幕内容
     * @param chargeType 单价
     * @param number     数量
     * @param payType    "WeChat"、"Alipay"，免费为 ""
     */
    public static void addFlowersLog(int liveroomId, String flowerJson, Object chargeType, Object number,
                                     String payType, Callback.CommonCallback<String> callback) {
        // chargeType and number are typed Object and added unchanged, so whatever the caller
        // passes, Integer or String, ends up in the query as its text form. payType is also sent
        // as given, including the empty string used for free flowers.
        ReqParams params = getReqParams("addFlowersLog");
        params.addQueryStringParameter("liveroomId", liveroomId);
        params.addQueryStringParameter("flowerJson", flowerJson);
        params.addQueryStringParameter("chargeType", chargeType);
        params.addQueryStringParameter("number", number);
        params.addQueryStringParameter("payType", payType);
        setMemberId(params);
        setNodeCode(params);
        post(params, callback);
    }

    /**
     * 打赏；收费时 data 为支付订单
     */
    public static void addDonationLog(int liveroomId, String rewardName, String amount, String payType,
                                      Callback.CommonCallback<String> callback) {
        // amount is a String that is neither parsed nor checked here; it reaches the server
        // exactly as given, next to payType.
        ReqParams params = getReqParams("addDonationLog");
        params.addQueryStringParameter("liveroomId", liveroomId);
        params.addQueryStringParameter("rewardName", rewardName);
        params.addQueryStringParameter("amount", amount);
        params.addQueryStringParameter("payType", payType);
        setMemberId(params);
        setNodeCode(params);
        post(params, callback);
    }

    /**
     * 上传音视频文件（multipart），data.streamId
     *
     * @param type 2 语音
     */
    public static Callback.Cancelable uploadResourceVideoFile(File file, int type, String nodeCode,
                                                              Callback.CommonCallback<String> callback) {
        // Multipart is switched on before any body parameter is added. The file therefore goes as
        // a form part together with type and enterpriseCode, not in the query string.
        ReqParams params = getReqParams("uploadResourceVideoFile");
        params.setMultipart(true);
        params.addBodyParameter("file", file);
        // The body parameters here are strings, so type is converted with String.valueOf, e.g. 2
        // becomes "2".
        params.addBodyParameter("type", String.valueOf(type));
        // The node code travels under the key enterpriseCode, the same key the upload-token
        // requests below use.
        params.addBodyParameter("enterpriseCode", nodeCode);
        setMemberId(params);
        // Unlike every other method here, this returns the Cancelable from post, so the caller can
        // abort an upload still in progress.
        return post(params, callback);
    }

    /**
     * 发表评论，data.commentId
     *
     * @param content     文字，语音评论为 " "
     * @param title       内容标题
     * @param imgUrl      图片地址
     * @param code        内容编码
     * @param pictureIds  图片 id，逗号分隔
     * @param parentId    回复的评论 id，"0" 为直接评论
     * @param commentType 1 普通评论
     * @param isSpecial   1 专题内的内容
     * @param streamId    语音/视频的 streamId，0 为没有
     * @param address     发表位置
     * @param location    "经度,纬度"
     */
    public static void addCommentData(int contentType, int realId, int contentId, String content, String title,
                                      String imgUrl, String code, String pictureIds, String parentId,
                                      int commentType, int isSpecial, int streamId, String address, String location,
                                      Callback.CommonCallback<String> callback) {
        // All fourteen values go into the query string of a POST in the order listed. The
        // documented markers, parentId "0" for a direct comment and streamId 0 for no stream, are
        // sent like any other value.
        ReqParams params = getReqParams("addCommentData");
        params.addQueryStringParameter("contentType", contentType);
        params.addQueryStringParameter("realId", realId);
        params.addQueryStringParameter("contentId", contentId);
        params.addQueryStringParameter("content", content);
        params.addQueryStringParameter("title", title);
        params.addQueryStringParameter("imgUrl", imgUrl);
        params.addQueryStringParameter("code", code);
        params.addQueryStringParameter("pictureIds", pictureIds);
        params.addQueryStringParameter("parentId", parentId);
        params.addQueryStringParameter("commentType", commentType);
        params.addQueryStringParameter("isSpecial", isSpecial);
        params.addQueryStringParameter("streamId", streamId);
        params.addQueryStringParameter("address", address);
        // location is one "longitude,latitude" string, neither split nor validated here.
        params.addQueryStringParameter("location", location);
        setMemberId(params);
        setNodeCode(params);
        post(params, callback);
    }

    // ------------------------------------------------------------------ 摇一摇

    /**
     * 摇一摇活动：data.title、data.details
     */
    public static void findOneDrawRaffleById(int drawRaffleId, int countId, Callback.CommonCallback<String> callback) {
        // The member id is added but no node code.
        ReqParams params = getReqParams("findOneDrawRaffleById");
        params.addQueryStringParameter("drawRaffleId", drawRaffleId);
        params.addQueryStringParameter("countId", countId);
        setMemberId(params);
        get(params, callback);
    }

    /**
     * 剩余摇奖次数：data.surplusTimes、data.message
     */
    public static void getDrawRaffleTimes(int drawRaffleId, int userId, int count,
                                          Callback.CommonCallback<String> callback) {
        // memberId and count come only from the arguments; no shared helper is called.
        ReqParams params = getReqParams("getDrawRaffleTimes");
        params.addQueryStringParameter("drawRaffleId", drawRaffleId);
        params.addQueryStringParameter("memberId", userId);
        params.addQueryStringParameter("count", count);
        get(params, callback);
    }

    /**
     * 摇奖：data.surplusTimes、result、awardType、raffleType、awardNum、awardName
     *
     * @param freeFlag 1 免费摇奖
     */
    public static void doDrawRaffle(int surplusTimes, int drawRaffleId, int userId, int freeFlag,
                                    Callback.CommonCallback<String> callback) {
        // The client sends back surplusTimes along with the ids. No helper is called, so the
        // member is identified only by the userId argument and no node code is sent.
        ReqParams params = getReqParams("doDrawRaffle");
        params.addQueryStringParameter("surplusTimes", surplusTimes);
        params.addQueryStringParameter("drawRaffleId", drawRaffleId);
        params.addQueryStringParameter("memberId", userId);
        params.addQueryStringParameter("freeFlag", freeFlag);
        post(params, callback);
    }

    /**
     * 完成任务（评论、投票等）获得一次抽奖机会：data.surplusTimes、data.chance（1 获得，0 已获得过）
     *
     * @param realId 任务所属内容的 id
     * @param type   任务类型
     */
    public static void getDrawRaffleChance(int drawRaffleId, int realId, int type,
                                           Callback.CommonCallback<String> callback) {
        // A POST whose member id comes from setMemberId rather than an argument. realId and type
        // identify the task that earned the chance.
        ReqParams params = getReqParams("getDrawRaffleChance");
        params.addQueryStringParameter("drawRaffleId", drawRaffleId);
        params.addQueryStringParameter("realId", realId);
        params.addQueryStringParameter("type", type);
        setMemberId(params);
        post(params, callback);
    }

    // ------------------------------------------------------------------ 投票

    /**
     * 投票列表的一页：data.list
     */
    public static void listVote(Page page, Callback.CommonCallback<String> callback) {
        // Paged by node.
        ReqParams params = getReqParams("listVote");
        setPageParams(params, page);
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 投票详情，data 为投票：title、description、imgUrl、maxChoice、partCount、startTime、endTime、status、
     * hasVoted、options[id、title、imgUrl、voteCount]
     */
    public static void getVoteDetail(int voteId, Callback.CommonCallback<String> callback) {
        // Sends voteId and the member parameter, with no node code.
        ReqParams params = getReqParams("getVoteDetail");
        params.addQueryStringParameter("voteId", voteId);
        setMemberId(params);
        get(params, callback);
    }

    /**
     * 投票
     *
     * @param optionIds 选中的选项 id，逗号分隔
     */
    public static void addVoteLog(int voteId, String optionIds, Callback.CommonCallback<String> callback) {
        // optionIds is one comma-separated string, e.g. "3,7" for two options. Nothing here counts
        // the options against the vote's maxChoice.
        ReqParams params = getReqParams("addVoteLog");
        params.addQueryStringParameter("voteId", voteId);
        params.addQueryStringParameter("optionIds", optionIds);
        setMemberId(params);
        setNodeCode(params);
        post(params, callback);
    }

    // ------------------------------------------------------------------ 活动

    /**
     * 活动详情，data 为活动（含报名表单 applyMemberExtList、是否已报名 isApply）
     */
    public static void getHuodongDetail(int activityId, int countId, Callback.CommonCallback<String> callback) {
        // The same shape as getLiveroomInfo without the node code.
        ReqParams params = getReqParams("getHuodongDetail");
        params.addQueryStringParameter("activityId", activityId);
        params.addQueryStringParameter("countId", countId);
        setMemberId(params);
        get(params, callback);
    }

    /**
     * 活动报名
     *
     * @param applyMemberExtList 表单各项的填写，JSON 数组 [{customId, customUUID, displayName, value}]
     */
    public static void addHuodongApply(int activityId, String name, String phone, String applyMemberExtList,
                                       Callback.CommonCallback<String> callback) {
        // applyMemberExtList is an already-serialized JSON array sent as one query value; it is
        // neither built nor checked here.
        ReqParams params = getReqParams("addHuodongApply");
        params.addQueryStringParameter("activityId", activityId);
        params.addQueryStringParameter("name", name);
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("applyMemberExtList", applyMemberExtList);
        setMemberId(params);
        setNodeCode(params);
        post(params, callback);
    }

    // ------------------------------------------------------------------ 爆料

    /**
     * 爆料频道：data.list
     */
    public static void listDiscloseChannel(Callback.CommonCallback<String> callback) {
        // Only the node code is added.
        ReqParams params = getReqParams("listDiscloseChannel");
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 某频道的爆料（按距离）：data.list、data.total
     */
    public static void listDiscloseMaterialByPublishAndmemberId(int channelId, double longitude, double latitude,
                                                                Page page, Callback.CommonCallback<String> callback) {
        // longitude and latitude are doubles written into the query as decimal text, followed by
        // paging, member and node.
        ReqParams params = getReqParams("listDiscloseMaterialByPublishAndmemberId");
        params.addQueryStringParameter("channelId", channelId);
        params.addQueryStringParameter("longitude", longitude);
        params.addQueryStringParameter("latitude", latitude);
        setPageParams(params, page);
        setMemberId(params);
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 某频道最新的爆料：data.list、data.total
     */
    public static void listDiscloseMaterialByPublish(int channelId, Page page, Callback.CommonCallback<String> callback) {
        // Like listDiscloseMaterialByPublishAndmemberId but without coordinates or member id.
        ReqParams params = getReqParams("listDiscloseMaterialByPublish");
        params.addQueryStringParameter("channelId", channelId);
        setPageParams(params, page);
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 当前用户发布的爆料（我的秀、我的爆料）：data.list、data.total
     */
    public static void listDiscloseMaterialByMemberId(Page page, Callback.CommonCallback<String> callback) {
        // No channel is sent; the member parameter alone selects whose posts come back, paged and
        // tagged with the node.
        ReqParams params = getReqParams("listDiscloseMaterialByMemberId");
        setPageParams(params, page);
        setMemberId(params);
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 七牛图片上传凭证：data.token
     */
    public static void getResourceUploadToken(Callback.CommonCallback<String> callback) {
        // source 2 and picType 0 are fixed values sent on every call. enterpriseCode is read from
        // ConfigKeep.getNodeCode() at call time instead of through setNodeCode.
        ReqParams params = getReqParams("getResourceUploadToken");
        params.addQueryStringParameter("source", 2);
        params.addQueryStringParameter("enterpriseCode", ConfigKeep.getNodeCode());
        params.addQueryStringParameter("picType", 0);
        get(params, callback);
    }

    /**
     * 七牛音视频上传凭证：data.token
     *
     * @param type 1 视频
     */
    public static void getStreamUploadToken(int type, Callback.CommonCallback<String> callback) {
        // Sends the same fixed source and ConfigKeep node code as getResourceUploadToken, plus the
        // caller's type.
        ReqParams params = getReqParams("getStreamUploadToken");
        params.addQueryStringParameter("source", 2);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("enterpriseCode", ConfigKeep.getNodeCode());
        get(params, callback);
    }

    /**
     * 发布爆料；json 为 {channelId, title, description, address, longitude, latitude, source, streamId,
     * pictureList:[{picId, picSort}]}，作为 JSON 请求体发送
     */
    public static void addDiscloseMaterial(String json, Callback.CommonCallback<String> callback) {
        // The member and node parameters are added before the body is switched to JSON content.
        ReqParams params = getReqParams("addDiscloseMaterial");
        setMemberId(params);
        setNodeCode(params);
        // setAsJsonContent together with setBodyContent makes the given string the request body,
        // sent as JSON. The string is used verbatim, so it must already be well-formed JSON.
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        post(params, callback);
    }

    // ------------------------------------------------------------------ 城市服务

    /**
     * 城市服务分类及服务：data.serviceType
     */
    public static void getCityServices(Callback.CommonCallback<String> callback) {
        // Only the node code is added.
        ReqParams params = getReqParams("getCityServices");
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 用户自选服务（无信封）：name、logo、id、type、url、is_hidden
     */
    public static void getOptionalServices(Callback.CommonCallback<String> callback) {
        // Adds the node code, then the member parameter.
        ReqParams params = getReqParams("getOptionalServices");
        setNodeCode(params);
        setMemberId(params);
        get(params, callback);
    }

    /**
     * 服务中心：data.serverObj、data.serviceTypeJson.serviceType
     */
    public static void serverCenterList(Page page, Callback.CommonCallback<String> callback) {
        // Paged by node.
        ReqParams params = getReqParams("serverCenterList");
        setPageParams(params, page);
        setNodeCode(params);
        get(params, callback);
    }

    // ------------------------------------------------------------------ 天气

    /**
     * 按城市编号取当前天气（与 WeatherApi.getCurrentWeatherByCityName 同样返回，用 WeatherPaser 解析）
     */
    public static void getWeatherByCityCode(String cityCode, Callback.CommonCallback<String> callback) {
        // The endpoint name is getCurrentWeatherByCityCode, not the Java method name, so renaming
        // this method does not change the server path.
        ReqParams params = getReqParams("getCurrentWeatherByCityCode");
        params.addQueryStringParameter("cityCode", cityCode);
        get(params, callback);
    }

    // ------------------------------------------------------------------ 我的：资料、绑定、反馈和各类记录

    /**
     * 修改资料（昵称、性别 "1"/"2"、头像地址），data 为用户信息；空值不修改
     */
    public static void updateMemberInfo(String username, String gender, String photoUrl,
                                        Callback.CommonCallback<String> callback) {
        // Each field is added only when non-null, so a null leaves that field out of the request.
        // For example, updateMemberInfo("Ann", null, null) sends only username plus the member
        // parameter.
        ReqParams params = getReqParams("updateMemberInfo");
        if (username != null) params.addQueryStringParameter("username", username);
        if (gender != null) params.addQueryStringParameter("gender", gender);
        if (photoUrl != null) params.addQueryStringParameter("photoUrl", photoUrl);
        setMemberId(params);
        post(params, callback);
    }

    /**
     * 已登录用户绑定手机号（短信验证码），data 为用户信息
     */
    public static void bindPhone(String phone, String smsCode, Callback.CommonCallback<String> callback) {
        // The member comes from setMemberId; no node code is added.
        ReqParams params = getReqParams("bindPhone");
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("smsCode", smsCode);
        setMemberId(params);
        post(params, callback);
    }

    /**
     * 绑定第三方账号：已登录时绑到当前用户；未登录时用手机号和验证码绑定（手机号未注册则注册），data 为用户信息
     *
     * @param platformFlag ThirdPlatform.PlatformType 的值
     */
    public static void bindThirdPlatform(String openid, String weixinUnionid, String nickname, String headimgurl,
                                         int gender, int platformFlag, String phone, String smsCode,
                                         Callback.CommonCallback<String> callback) {
        // openid through platformFlag are always sent; gender and platformFlag are ints written as
        // text.
        ReqParams params = getReqParams("bindThirdPlatform");
        params.addQueryStringParameter("openid", openid);
        params.addQueryStringParameter("weixinUnionid", weixinUnionid);
        params.addQueryStringParameter("nickname", nickname);
        params.addQueryStringParameter("headimgurl", headimgurl);
        params.addQueryStringParameter("gender", gender);
        params.addQueryStringParameter("platformFlag", platformFlag);
        // phone and smsCode are skipped when null, which is how a bind by a logged-in member
        // leaves them out. When the caller passes them, both are sent.
        if (phone != null) params.addQueryStringParameter("phone", phone);
        if (smsCode != null) params.addQueryStringParameter("smsCode", smsCode);
        setMemberId(params);
        setNodeCode(params);
        post(params, callback);
    }

    /**
     * 用短信验证码重设密码
     */
    public static void resetPassword(String phone, String smsCode, String password,
                                     Callback.CommonCallback<String> callback) {
        // Only the phone, SMS code and new password are sent, with no member or node parameter.
        ReqParams params = getReqParams("resetPassword");
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("smsCode", smsCode);
        params.addQueryStringParameter("password", password);
        post(params, callback);
    }

    /**
     * 意见反馈
     */
    public static void addFeedback(String content, String contact, Callback.CommonCallback<String> callback) {
        // content and contact are sent as given, followed by the member and node parameters.
        ReqParams params = getReqParams("addFeedback");
        params.addQueryStringParameter("content", content);
        params.addQueryStringParameter("contact", contact);
        setMemberId(params);
        setNodeCode(params);
        post(params, callback);
    }

    /**
     * 我的评论：data.list（contentId、content、createTime）
     */
    public static void listMyComment(Page page, Callback.CommonCallback<String> callback) {
        // Paged by member, with no node code.
        ReqParams params = getReqParams("listMyComment");
        setPageParams(params, page);
        setMemberId(params);
        get(params, callback);
    }

    /**
     * 我报名的活动：data.list
     */
    public static void listMyHuodong(Page page, Callback.CommonCallback<String> callback) {
        // Paged by member, with no node code.
        ReqParams params = getReqParams("listMyHuodong");
        setPageParams(params, page);
        setMemberId(params);
        get(params, callback);
    }

    /**
     * 我的通知：data.list（title、content、createTime）；取到的一页记为已读
     */
    public static void listUserMessage(Page page, Callback.CommonCallback<String> callback) {
        // Paged by member, with no node code.
        ReqParams params = getReqParams("listUserMessage");
        setPageParams(params, page);
        setMemberId(params);
        get(params, callback);
    }

    /**
     * 24 小时热点：data.list 为内容
     */
    public static void listHotContent(Page page, Callback.CommonCallback<String> callback) {
        // Paged by node, with no member parameter.
        ReqParams params = getReqParams("listHotContent");
        setPageParams(params, page);
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 我的抽奖记录：data.list（awardName、awardType、createTime）
     */
    public static void listRaffleLog(Page page, Callback.CommonCallback<String> callback) {
        // Paged by member.
        ReqParams params = getReqParams("listRaffleLog");
        setPageParams(params, page);
        setMemberId(params);
        get(params, callback);
    }

    /**
     * 客户端最新版本：data.versionName、url、description
     */
    public static void getAppVersion(Callback.CommonCallback<String> callback) {
        // Only the node code is added.
        ReqParams params = getReqParams("getAppVersion");
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 积分记录：data.list（points、reason、createTime）、data.score
     */
    public static void listScoreLog(Page page, Callback.CommonCallback<String> callback) {
        // Paged by member.
        ReqParams params = getReqParams("listScoreLog");
        setPageParams(params, page);
        setMemberId(params);
        get(params, callback);
    }

    /**
     * 积分商城的商品：data.list（name、imgUrl、score、stock）
     */
    public static void listProduct(Page page, Callback.CommonCallback<String> callback) {
        // Paged by node.
        ReqParams params = getReqParams("listProduct");
        setPageParams(params, page);
        setNodeCode(params);
        get(params, callback);
    }

    /**
     * 积分兑换商品，data 为生成的订单（orderNo）；积分不足时不成功
     */
    public static void exchangeProduct(int productId, int number, String address,
                                       Callback.CommonCallback<String> callback) {
        // number and address are sent as given; nothing here checks them against stock or the
        // member's score.
        ReqParams params = getReqParams("exchangeProduct");
        params.addQueryStringParameter("productId", productId);
        params.addQueryStringParameter("number", number);
        params.addQueryStringParameter("address", address);
        setMemberId(params);
        setNodeCode(params);
        post(params, callback);
    }

    /**
     * 我的订单：data.list
     *
     * @param kind exchange 积分兑换、tuan 团购、flash 抢购
     */
    public static void listMyOrder(String kind, Page page, Callback.CommonCallback<String> callback) {
        // kind is sent as text, e.g. "exchange", ahead of paging and member.
        ReqParams params = getReqParams("listMyOrder");
        params.addQueryStringParameter("kind", kind);
        setPageParams(params, page);
        setMemberId(params);
        get(params, callback);
    }

    /**
     * 订单详情和状态（status：unpaid / paid），data 为订单
     */
    public static void getOrderStatus(String orderNo, Callback.CommonCallback<String> callback) {
        // Sends orderNo together with the member parameter.
        ReqParams params = getReqParams("getOrderStatus");
        params.addQueryStringParameter("orderNo", orderNo);
        setMemberId(params);
        get(params, callback);
    }

    /**
     * 支付未付款的订单，data 为微信支付所需字段（appid、partnerid、prepayid、noncestr、timestamp、package、sign）
     *
     * @param payType "WeChat"
     */
    public static void payOrder(String orderNo, String payType, Callback.CommonCallback<String> callback) {
        // payType is sent exactly as the caller passes it, together with orderNo and the member
        // parameter.
        ReqParams params = getReqParams("payOrder");
        params.addQueryStringParameter("orderNo", orderNo);
        params.addQueryStringParameter("payType", payType);
        setMemberId(params);
        post(params, callback);
    }

    /**
     * 我的预约：data.list（title、place、appointTime、status）
     */
    public static void listMyAppoint(Page page, Callback.CommonCallback<String> callback) {
        // Paged by member.
        ReqParams params = getReqParams("listMyAppoint");
        setPageParams(params, page);
        setMemberId(params);
        get(params, callback);
    }

    /**
     * 我收藏的内容：data.list 为内容（另有 collectTime）
     */
    public static void listMemberCollect(Page page, Callback.CommonCallback<String> callback) {
        // Adds both the member and the device id, like the subscription lists, so TJBase must
        // already hold a context.
        ReqParams params = getReqParams("listMemberCollect");
        setPageParams(params, page);
        setMemberId(params);
        setDeviceId(params, TJBase.getInstance().getContext());
        get(params, callback);
    }
}
