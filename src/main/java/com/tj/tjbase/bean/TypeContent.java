/*
 * Lists the content template types. Each one carries a numeric code, a display label, an
 * isUseRealId flag, and icon drawable and color resource ids. valueOf(int) turns a code read from
 * data back into a constant, and toString prints only the code and the label.
 */
package com.tj.tjbase.bean;

import androidx.annotation.NonNull;

import com.tj.tjbase.R;

import java.io.Serializable;

/**
 * 内容模板/稿件类型:
 * 1: 活动,2: 抽奖,3: 投票,4: 直播,5: 新闻,6: 图集,7: 专题,8: 广告,9: 视频,10: 问卷,11: 音频,12: 外链,16: 爆料
 */
public enum TypeContent implements Serializable {

    /**
     * All constants share the same icon drawable and color, so only the code, label and
     * isUseRealId differ. isUseRealId is true for activity, lottery, vote, live room, ad, survey
     * and external link, and false for the rest.
     */
    ACTIVITY(1, "活动", true, R.drawable.tjbase_shape_icon_type, R.color.tjbase_icon_type),
    LOTTERY(2, "抽奖", true, R.drawable.tjbase_shape_icon_type, R.color.tjbase_icon_type),
    VOTE(3, "投票", true, R.drawable.tjbase_shape_icon_type, R.color.tjbase_icon_type),
    LIVEROOM(4, "直播", true, R.drawable.tjbase_shape_icon_type, R.color.tjbase_icon_type),
    NEWS(5, "新闻", false, R.drawable.tjbase_shape_icon_type, R.color.tjbase_icon_type),
    GALLERY(6, "图集", false, R.drawable.tjbase_shape_icon_type, R.color.tjbase_icon_type),
    SPECIAL(7, "专题", false, R.drawable.tjbase_shape_icon_type, R.color.tjbase_icon_type),
    AD(8, "广告", true, R.drawable.tjbase_shape_icon_type, R.color.tjbase_icon_type),
    VIDEO(9, "视频", false, R.drawable.tjbase_shape_icon_type, R.color.tjbase_icon_type),
    SURVEY(10, "问卷", true, R.drawable.tjbase_shape_icon_type, R.color.tjbase_icon_type),
    AUDIO(11,"音频",false,R.drawable.tjbase_shape_icon_type, R.color.tjbase_icon_type),
    EXPLICIKLINK(12, "外链", true, R.drawable.tjbase_shape_icon_type, R.color.tjbase_icon_type),
    /**
     * Codes 13 to 15 have no constant, so valueOf maps them to NEWS.
     */
    BAOLIAO(16, "爆料", false, R.drawable.tjbase_shape_icon_type, R.color.tjbase_icon_type);

    /*
     *值
     */
    private int value;

    private String label;

    /**
     * The false initialiser is always replaced by the constructor argument.
     */
    private boolean isUseRealId = false;

    private int iconResId;

    private int colorResId;

    TypeContent(int value, String label, boolean isUseRealId, int iconResId, int colorResId) {
        this.value = value;
        this.label = label;
        this.isUseRealId = isUseRealId;
        this.iconResId = iconResId;
        this.colorResId = colorResId;
    }

    public int value() {
        return value;
    }

    public String label() {
        return label;
    }

    public boolean isUseRealId() {
        return isUseRealId;
    }

    public int getIconResId() {

        return iconResId;
    }

    public int getColorResId() {
        return colorResId;
    }

    @NonNull
    @Override
    public String toString() {
        // Example: NEWS prints as Type{value=5, label=...}, with its label inside the quotes; the
        // icon, color and flag are left out.
        return "Type{" +
                "value=" + value +
                ", label='" + label + '\'' +
                '}';
    }

    /**
     * This overloads the compiler-generated valueOf(String), which looks constants up by name
     * rather than by code. Any code without a case, such as 0 or 13, returns NEWS instead of null,
     * so callers cannot tell an unknown code from a real news item.
     */
    public static TypeContent valueOf(int value) {

        switch (value) {
            case 1:
                return ACTIVITY;
            case 2:
                return LOTTERY;
            case 3:
                return VOTE;
            case 4:
                return LIVEROOM;
            case 5:
                return NEWS;
            case 6:
                return GALLERY;
            case 7:
                return SPECIAL;
            case 8:
                return AD;
            case 9:
                return VIDEO;
            case 10:
                return SURVEY;
            case 11:
                return AUDIO;
            case 12:
                return EXPLICIKLINK;
            case 16:
                return BAOLIAO;

            default:
                return NEWS;
        }
    }
}
