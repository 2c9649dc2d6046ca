/*
 * Defines the layout styles of the combined-column feed as constants, each pairing a type code
 * string with a descriptive label. Callers turn a code string into a constant with typeValueOf,
 * which falls back to the plain news style for any code it does not list. They can also test a raw
 * code against one content category with the isContains predicates, which read the string directly
 * and do not go through typeValueOf. Each switch here dispatches on a String, so a null code
 * throws a NullPointerException rather than reaching a default or returning false.
 */
package com.tj.tjbase.rainbow.bean;

/**
 * <p>
 * 综合栏目系统布局类型
 * </p>
 */
public enum RainbowItemType {
    /**
     * Codes follow the pattern "1_<category>_<variant>", and constant names join those digits, so
     * "1_10_2" is QUESTIONNAIRE_1102 and "1_1_1" is ACTIVITY_111.
     */
    RECOMMEND_101("1_0_1", "推荐样式1"),
    RECOMMEND_102("1_0_2", "推荐样式2"),

    ACTIVITY_110("1_1_0", "活动信息流单图样式"),
    ACTIVITY_111("1_1_1", "活动信息流大图样式"),

    VOTE_130("1_3_0", "投票信息流单图样式"),
    VOTE_131("1_3_1", "投票信息流大图样式：图片在上标题在下"),
    VOTE_132("1_3_2", "投票信息流大图样式：标题在上图片在下"),

    LIVE_140("1_4_0", "直播信息流单图样式"),
    LIVE_141("1_4_1", "直播信息流大图样式：标题悬浮在图片上"),
    LIVE_142("1_4_2", "直播信息流大图样式：标题图片上下排列"),

    NEWS_150("1_5_0", "图文信息流无图样式"),
    NEWS_151("1_5_1", "图文信息流单图样式"),
    NEWS_152("1_5_2", "图文信息流三图样式"),
    NEWS_153("1_5_3", "图文信息流大图样式"),

    PHOTOLIST_160("1_6_0", "图集信息流三图样式"),
    PHOTOLIST_161("1_6_1", "图集信息流大图样式"),

    SPECIAL_170("1_7_0", "专题信息流单图样式"),
    SPECIAL_171("1_7_1", "专题信息流大图样式"),

    AD_180("1_8_0", "广告信息流大图无标题样式"),
    AD_181("1_8_1", "广告信息流单图样式"),
    AD_182("1_8_2", "广告信息流三图样式"),
    AD_183("1_8_3", "广告信息流大图样式"),
    AD_184("1_8_4", "广告信息流窄图样式"),

    VIDEO_190("1_9_0", "视频信息流单图样式"),
    VIDEO_191("1_9_1", "视频信息流大图样式"),

    QUESTIONNAIRE_1100("1_10_0", "问卷信息流单图样式"),
    QUESTIONNAIRE_1101("1_10_1", "问卷信息流大图样式：图片在上标题在下"),
    QUESTIONNAIRE_1102("1_10_2", "问卷信息流大图样式：标题在上图片在下"),

    AUDIO_1110("1_11_0", "音频信息流单图样式"),
    AUDIO_1111("1_11_1", "音频信息流大图样式"),

    H5_1120("1_12_0", "H5信息流窄图样式"),
    H5_1121("1_12_1", "H5信息流单图样式"),

    /**
     * This code does not follow the numeric pattern and has no case in typeValueOf or in any
     * predicate, so typeValueOf("media_recommend") returns NEWS_150 rather than this constant.
     */
    MEDIA_RECOMMEND("media_recommend", "综合栏目推荐媒体号");

    /**
     * Human-readable style description, assigned once by the constructor.
     */
    private String label;
    /**
     * The code string that typeValueOf matches; for every constant except MEDIA_RECOMMEND,
     * typeValueOf(getType()) returns that same constant.
     */
    private String type;


    public String getType() {
        return this.type;
    }

    /**
     * Arguments come in code-then-label order, the reverse of the field declarations, so new
     * constants must list the code first.
     */
    private RainbowItemType(String type, String label) {
        this.label = label;
        this.type = type;
    }

    /**
     * 根据类型字符串获取对应的样式，未知类型返回 NEWS_150
     */
    public static RainbowItemType typeValueOf(String type) {
        // Matching is exact and case-sensitive with no trimming, so " 1_5_1" or "1-5-1" miss every
        // case and fall to the default.
        switch (type) {
            case "1_0_1":
                return RECOMMEND_101;
            case "1_0_2":
                return RECOMMEND_102;
            case "1_5_0":
                return NEWS_150;
            case "1_5_1":
                return NEWS_151;
            case "1_5_2":
                return NEWS_152;
            case "1_5_3":
                return NEWS_153;
            case "1_6_0":
                return PHOTOLIST_160;
            case "1_6_1":
                return PHOTOLIST_161;
            case "1_9_0":
                return VIDEO_190;
            case "1_9_1":
                return VIDEO_191;
            case "1_11_0":
                return AUDIO_1110;
            case "1_11_1":
                return AUDIO_1111;
            case "1_7_0":
                return SPECIAL_170;
            case "1_7_1":
                return SPECIAL_171;
            case "1_8_0":
                return AD_180;
            case "1_8_1":
                return AD_181;
            case "1_8_2":
                return AD_182;
            case "1_8_3":
                return AD_183;
            case "1_8_4":
                return AD_184;
            case "1_12_0":
                return H5_1120;
            case "1_12_1":
                return H5_1121;
            case "1_4_0":
                return LIVE_140;
            case "1_4_1":
                return LIVE_141;
            case "1_4_2":
                return LIVE_142;
            case "1_1_0":
                return ACTIVITY_110;
            case "1_1_1":
                return ACTIVITY_111;
            case "1_3_0":
                return VOTE_130;
            case "1_3_1":
                return VOTE_131;
            case "1_3_2":
                return VOTE_132;
            case "1_10_0":
                return QUESTIONNAIRE_1100;
            case "1_10_1":
                return QUESTIONNAIRE_1101;
            case "1_10_2":
                return QUESTIONNAIRE_1102;
            // Any unlisted code, including an empty string, lands here, so a NEWS_150 result
            // cannot tell an unknown code apart from a genuine "1_5_0".
            default:
                return NEWS_150;
        }
    }

    /***
     * 判断是否包含推荐类型的样式
     */
    public static boolean isContainsRecommendItemType(String type) {
        // Like the other predicates, this switch has no default, so unmatched codes leave it and
        // reach the trailing return false. Membership is fixed by the literal cases, not by the
        // enum, so adding a constant to a category also needs a case in the matching predicate.
        switch (type) {
            case "1_0_1":
                return true;
            case "1_0_2":
                return true;
        }
        return false;
    }

    /***
     * 判断是否包含活动类型的样式
     */
    public static boolean isContainsActivityItemType(String type) {
        switch (type) {
            case "1_1_0":
                return true;
            case "1_1_1":
                return true;
        }
        return false;
    }

    /***
     * 判断是否包含投票类型的样式
     */
    public static boolean isContainsVoteItemType(String type) {
        switch (type) {
            case "1_3_0":
                return true;
            case "1_3_1":
                return true;
            case "1_3_2":
                return true;
        }
        return false;
    }

    /***
     * 判断是否包含直播类型的样式
     */
    public static boolean isContainsLiveItemType(String type) {
        switch (type) {
            case "1_4_0":
                return true;
            case "1_4_1":
                return true;
            case "1_4_2":
                return true;
        }
        return false;
    }

    /***
     * 判断是否包含图文类型的样式
     */
    public static boolean isContainsNewsItemType(String type) {
        switch (type) {
            case "1_5_0":
                return true;
            case "1_5_1":
                return true;
            case "1_5_2":
                return true;
            case "1_5_3":
                return true;
        }
        return false;
    }

    /***
     * 判断是否包含图集类型的样式
     */
    public static boolean isContainsPhotoListItemType(String type) {
        switch (type) {
            case "1_6_0":
                return true;
            case "1_6_1":
                return true;
        }
        return false;
    }

    /***
     * 判断是否包含专题类型的样式
     */
    public static boolean isContainsSpecialItemType(String type) {
        switch (type) {
            case "1_7_0":
                return true;
            case "1_7_1":
                return true;
        }
        return false;
    }

    /***
     * 判断是否包含广告的样式
     */
    public static boolean isContainsAdItemType(String type) {
        // Only the five advertising codes "1_8_0" through "1_8_4" return true; a code such as
        // "1_8_5" is false here and maps to NEWS_150 in typeValueOf.
        switch (type) {
            case "1_8_0":
                return true;
            case "1_8_1":
                return true;
            case "1_8_2":
                return true;
            case "1_8_3":
                return true;
            case "1_8_4":
                return true;
        }
        return false;
    }

    /***
     * 判断是否包含视频布局样式
     */
    public static boolean isContainsVideoItemType(String type) {
        switch (type) {
            case "1_9_0":
                return true;
            case "1_9_1":
                return true;
        }
        return false;
    }

    /***
     * 判断是否包含问卷布局样式
     */
    public static boolean isContainsQuestionnaireItemType(String type) {
        switch (type) {
            case "1_10_0":
                return true;
            case "1_10_1":
                return true;
            case "1_10_2":
                return true;
        }
        return false;
    }

    /***
     * 判断是否音频布局样式
     */
    public static boolean isContainsAudioItemType(String type) {
        switch (type) {
            case "1_11_0":
                return true;
            case "1_11_1":
                return true;
        }
        return false;
    }

    /***
     * 判断是否H5布局样式
     */
    public static boolean isContainsH5ItemType(String type) {
        // Covers the two H5 codes; no predicate lists "media_recommend", so that code is false for
        // every category check.
        switch (type) {
            case "1_12_0":
                return true;
            case "1_12_1":
                return true;
        }
        return false;
    }
}
