/*
 * Request paths, one constant per endpoint. Each one is also the key InterfaceResultParser
 * switches on to choose a reply type. A value must therefore stay a compile-time constant and stay
 * distinct from the other parsed paths, or the switch will not compile.
 */
package com.tj.kheze.tjwrap.interfaceurl;

/**
 * java接口请求地址定义类
 */
public interface InterfaceUrlDefine {
    /**
     * Only the ASK_POLITICS paths are absolute URLs built on this base. The COLORFUL_BAR paths
     * below start with the relative "/client/" and carry no host of their own.
     * PUBLISH_ASK_POLITICS, FEEDBACK and ADD_COMMENT have no case in the parser, so their replies
     * are read as a plain CommonResultBody.
     */
    String API_BASE_URL = "http://app.example:18081/amc/client/";

    //询政百科请求地址
    //发布问政
    String PUBLISH_ASK_POLITICS = API_BASE_URL + "addAskPolitics";
    //问政附件上传
    String PUBLISH_ASK_POLITICS_UPLOAD_FILE = API_BASE_URL + "privateCloudUpload";
    //最新问政列表
    String GET_NEW_ASK_POLITICS_LIST = API_BASE_URL + "listAskPoliticsByPublish";
    //问政专业分类列表
    String GET_ASK_POLITICS_TYPE_LIST = API_BASE_URL + "getPoliticsType";
    //我的问政列表
    String GET_MY_ASK_POLITICS_LIST = API_BASE_URL + "listAskPoliticsByMemberId";
    //问政详情
    String GET_ASK_POLITICS_DETAIL = API_BASE_URL + "getAskPoliticsJSONInfo";
    //热门推荐
    String GET_NEW_ASK_POLITICS_RECOMMEND_LIST = API_BASE_URL + "listTopAskPolitics";

    //缤纷底巴请求地址
    String COLORFUL_BAR_BASE_URL = "/client/";
    //标签列表
    String GET_COLORFUL_BAR_STATION_LABEL = COLORFUL_BAR_BASE_URL + "tagList";
    //组织列表
    String GET_COLORFUL_BAR_STATION_LIST = COLORFUL_BAR_BASE_URL + "findSiteListByLongitudeAndLatitude";
    //组织查询
    String GET_COLORFUL_BAR_STATION_SEARCH = COLORFUL_BAR_BASE_URL + "siteListName";
    //组织排行
    String GET_COLORFUL_BAR_STATION_RANK = COLORFUL_BAR_BASE_URL + "siteRankList";
    //组织详情
    String GET_COLORFUL_BAR_STATION_DETAIL = COLORFUL_BAR_BASE_URL + "findSiteById";
    //组织资讯列表
    String GET_COLORFUL_BAR_STATION_NEWS_LIST = COLORFUL_BAR_BASE_URL + "listContent";
    //组织活动列表
    String GET_COLORFUL_BAR_STATION_ACTIVITY_LIST = COLORFUL_BAR_BASE_URL + "listActivityBySiteId";
    //组织活动详情
    String GET_COLORFUL_BAR_STATION_ACTIVITY_DETAIL = COLORFUL_BAR_BASE_URL + "getActivityDetailed";
    //活动了解页-附近活动列表
    String GET_COLORFUL_BAR_NEAR_ACTIVITY_LIST = COLORFUL_BAR_BASE_URL + "listNearActivity";
    //评论列表
    String GET_COLORFUL_BAR_STATION_COMMENT_LIST = COLORFUL_BAR_BASE_URL + "listCommentByContentId";
    //活动点赞
    String GET_COLORFUL_BAR_STATION_ACTIVITY_ZAN = COLORFUL_BAR_BASE_URL + "activityTop";
    //收藏活动
    String GET_COLORFUL_BAR_STATION_ACTIVITY_COLLECT = COLORFUL_BAR_BASE_URL + "activityCollect";
    //　意见反馈
    String GET_COLORFUL_BAR_STATION_FEEDBACK = COLORFUL_BAR_BASE_URL + "addFeedback";
    //　评论添加
    String GET_COLORFUL_BAR_STATION_ADD_COMMENT = COLORFUL_BAR_BASE_URL + "addComment";

}
