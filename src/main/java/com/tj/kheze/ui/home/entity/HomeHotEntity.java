/*
 * Holds one row of the home feed list: an item type code taken from the constants below, a span
 * size, and whichever payload that row carries (one Content, a pair of Contents with or without a
 * main Content, a Column with a show-more flag, or a list of Contents). Each constructor fills
 * only its own payload fields and leaves the rest null or false, so code reading a row must use
 * the getter that matches how the row was built. getItemType fulfils MultiItemEntity, and no
 * method changes itemType after construction.
 */
package com.tj.kheze.ui.home.entity;

import com.chad.library1.adapter.base.entity.MultiItemEntity;
import com.tj.kheze.bean.Column;
import com.tj.kheze.bean.Content;

import java.util.List;

/**
 * The constants share the single int space returned by getItemType: negative ones include the
 * category markers noted as such (-160 gallery, -161 news, -170 live or vote), positive ones are
 * per-style codes. Every value is currently distinct, and a new constant has to keep it that way
 * or two layouts would collide.
 */
public class HomeHotEntity implements MultiItemEntity {
    //第一次itemType可能值
    public static final int ITEM_TYPE_BannerLoopViewPager = -1;//banner
    public static final int ITEM_TYPE_FromMedia = -2;
    public static final int ITEM_TYPE_SecondaryTitle = -3;

    /**
     * Values for the spanSize constructor argument: 1 for an ordinary content row, 3 for the
     * three-wide variant.
     */
    public static final int SPAN_SIZE_CONTENT = 1;
    public static final int SPAN_SIZE_THREE = 3;
    //-160 --------------- 第二次图库风格列表itemType
    public static final int HOME_GALLERY_STYLE = -160; //大类标识
    public static final int HOME_GALLER_WIDESCREEN = 24;//宽屏
    public static final int HOME_GALLER_TILE = 8;//平铺
    public static final int HOME_GALLER_SIMPLE = 26;//简约

    //第二次视频风格列表itemType
    public static final int HOME_VIDEO_NORMAL = -279;//简单风格
    //-161 --------------- 第二次普通新闻风格列表itemType
    public static final int HOME_NEWSINFO_STYLE = -161;//普通新闻列表风格标识
    public static final int ITEM_TYPE_NewsNormal = 1;//普通简单列表风格
    public static final int HOME_VIDEO_TILE = 4;//视频风格平铺
    public static final int HOME_VIDEO_WIDESCREEN = 5;//视频风格宽屏

    public static final int HOME_NEWS_RelImageLeft = 3;//新闻左（三图）
    public static final int HOME_NEWS_RelImageRight = 2;//新闻右（三图）

    //第二次视频风格列表itemType
    public static final int HOME_VIDEO_MOVICE_THREE = 21;//视频风格3图
    public static final int HOME_VIDEO_LOOK_INFO = 22;//视频法事看情况
    public static final int HOME_VIDEO_WideScreen_SUSPEND = 23;//视频风格宽屏

    //第二次投票风格列表itemType
    public static final int HOME_VOTE_WIDESCREEN_NORM = 12;//投票宽屏普通
    public static final int HOME_VOTE_WIDESCREEN_SIMPLE = 30;//投票宽屏简约


    public static final int HOME_LINE_STYLE = -170; //大类标识 直播或者投票

    // 投票
    public static final int HOME_VOTE = 273;

    //第二次直播风格列表itemType
    public static final int HOME_LIVE_WIDESCREEN_NORM = 9;//直播宽屏普通
    public static final int HOME_LIVE_WIDESCREEN_SIMPLE = 29;//直播宽屏简约


    // 直播
    public static final int HOME_LIVE = 274;


    // 专题风格
    public static final int HOME_TOPIC_NOEM = -277;//专题简约
    public static final int HOME_TOPIC_WIDESCREEN_NORM = 10;//专题宽屏普通
    public static final int HOME_TOPIC_WIDESCREEN_MINIMAL = 11;//专题宽屏简约
    //  专题
    public static final int HOME_TOPIC = 277;

    // 活动
    public static final int HOME_HUODONG_Normal = -14;//简单风格
    public static final int HOME_HUODONG_WIDESCREEN_NORM = 14;//活动宽屏普通
    public static final int HOME_HUODONG_WIDESCREEN_REFRESHING = 15;//活动宽屏简约

    // 广告
    public static final int HOME_AD = 278;
    public static final int HOME_AD_NORM = 13; //信息流广告
    // 优质广告
    public static final int HOME_AD_LUXURY = 132;//优质广告宽屏普通

    //图集列表类型
    public static final int HOME_GALLERY_THREE_TILE_Left = 6;//图集样式
    /**
     * 620 sits apart from its siblings 6 and 7 so that it cannot clash with the small style codes
     * used elsewhere in this class.
     */
    public static final int HOME_GALLERY_THREE_TILE_LeftHasTitle = 620;//图集样式
    public static final int HOME_GALLERY_THREE_TILE_Right = 7;//图集样式


    // 热点列表 : 例如 我是YUN挖
    public static final int HOME_COMPISITE_MIXTURE_GALLER_NEWS = 16;// 我是YUN挖
    public static final int HOME_COMPISITE_MIXTURE_FIRST_LINE = 17; //排行榜
    public static final int HOME_COMPISITE_MIXTURE_REFRSHING = 18; //热点简约
    public static final int HOME_COMPISITE_MIXTURE_PinCYCLE = 19;//拼频道
    public static final int HOME_COMPISITE_MIXTURE_MI_MOUSE = 20;//直播风格当轮播用

    public static final int HOMESimpleVideoAudio = 601;//简单 视频 / 音频

    public static final int HOMEBigTopSimpleNEW = 600;//顶部 大图简单新闻

    // 音频风格
    public static final int HOME_AUDIO_Simple = 32;//音频简单风格
    public static final int HOME_AUDIO_Normal = 33;//音频普通风格


    //乡情组件
    public static final int HOME_ASK = 300;



    //列表统一模板
    private int itemType;


    /**
     * The 0 default never survives, because every constructor assigns spanSize.
     */
    private int spanSize = 0;
    private Content mContent;
    private Column column;
    /**
     * Only the four-argument Column constructor sets this, so every other row reports false.
     */
    private boolean isDisplayMore = false;
    /**
     * Set only by the List constructor and never replaced, since there is no setter.
     */
    private List<Content> contentsList;

    //合并在一起的两个组件
    private Content content1;
    private Content content2;



    public HomeHotEntity(int itemType, int spanSize, Column column, boolean isDisplayMore) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.column = column;
        this.isDisplayMore = isDisplayMore;
    }

    /**
     * Same as the previous constructor with isDisplayMore left false.
     */
    public HomeHotEntity(int itemType, int spanSize, Column column) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.column = column;
    }

    public HomeHotEntity(int itemType, int spanSize, Content mContent, Content content1, Content content2) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.mContent = mContent;
        this.content1 = content1;
        this.content2 = content2;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are seen through
     * getContentsList.
     */
    public HomeHotEntity(int itemType, int spanSize, List<Content> contentsList) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.contentsList = contentsList;
    }


    /**
     * A row with no payload: every content, column and list getter returns null for it.
     */
    public HomeHotEntity(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    /**
     * A literal null as the third argument would not compile without a cast, because the Column,
     * Content and List constructors all take one reference there.
     */
    public HomeHotEntity(int itemType, int spanSize, Content mContent) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.mContent = mContent;
    }

    public HomeHotEntity(int itemType, int spanSize, Content content1, Content content2) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.content1 = content1;
        this.content2 = content2;
    }


    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Returns null for rows built with a Column, a list, a bare pair or no payload.
     */
    public Content getmContent() {
        return mContent;
    }

    public void setmContent(Content mContent) {
        this.mContent = mContent;
    }

    public Column getColumn() {
        return column;
    }

    public void setColumn(Column column) {
        this.column = column;
    }

    public List<Content> getContentsList() {
        return contentsList;
    }

    public boolean isDisplayMore() {
        return isDisplayMore;
    }

    public Content getContent1() {
        return content1;
    }

    public Content getContent2() {
        return content2;
    }
}
