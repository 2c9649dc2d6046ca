/*
 * Shared constants for the services screens: response type labels, a cache version, section names,
 * web page URL templates, and the size of the commonly used grid. getSpace derives how many slots
 * of that grid are still free.
 */
package com.tj.kheze.ui.politicsservice.vo;

import com.tj.kheze.ui.politicsservice.PoliticsServiceMyCommon;
import com.tj.kheze.ui.politicsservice.adapter.PoliticsServiceEntity;

import java.util.List;

public class PoliticsServiceCommon {
    //网络返回的Type类型 String  可以扩展
    public static final String H5_TYPE = "H5";
    public static final String NATIVE_TYPE = "Native";

    //之前缓存的版本号
    public static final int SP_VERSION = 1006;

    public static final int MY_COMMONLY_USED_SPACE = 4;
    /**
     * MY_COMMONLY_USED_TOTAL caps the nested grid built by PoliticsServiceAdapter at 9 tiles.
     */
    public static final int MY_COMMONLY_USED_TOTAL = 9;

    /**
     * Returns 9 minus the size of PoliticsServiceMyCommon's list, a null list counting as empty; 7
     * entries give 2, and more than 9 entries give a negative number, for which the adapter's
     * placeholder loop adds nothing.
     */
    public static int getSpace(){
        List<PoliticsServiceEntity> myListData = PoliticsServiceMyCommon.getInstance().MyPoliticsData();
        int myListSize = 0;
        if(myListData!=null){
            myListSize = myListData.size();
        }
        return MY_COMMONLY_USED_TOTAL - myListSize;
    }
    public static final String SECTION_ADD_MORE = "添加";
    public static final String SECTIONS_MY_USE="自选服务";
    public static final String SECTION_ZHI_YUAN_FU_WU = "志愿服务";
    public static final String SECTION_GONG_GONG_WEN_HUA = "文旅云平台";
    public static final String SECTION_CHE_MAI_TONG = "车脉通";
    public static final String SECTION_WU_CAI_SHA_ZHOU = "五彩沙洲";
    public static final String WEb_URL_CultureHeritage = "http://culture.heritage.example/app.html#/";//文化遗产
    /**
     * The %1$s and %2$s markers are positional arguments for String.format-style filling, taken in
     * order.
     */
    public static final String WEB_URL_XIAO_FEI_QUAN = "http://vouchers.portal.example?mobile=%1$s";//消费券
    public static final String WEb_URL_CMT = "https://cars.portal.example/h5/#/?name=%1$s&phone=%2$s";//车脉通栏目
    public static final String WEB_URL_AI_XIN = "https://shop.portal.example/goods?mobile=%1$s&nickname=%2$s";//全民带货
    public static final String SECTION_BUS = "公交查询";
    public static final String SECTION_WEATHER = "天气查询";
    public static final String SECTION_NEWS_HOT = "市民热线";
    public static final String SECTION_AI_XIN = "全民带货";
    public static final String SECTION_XIAO_FEI_QUAN = "消费券";
    public static final String SECTION_ZHAN_YI_FU_WU = "战疫服务指南";
    public static final String SECTION_SHUI_WU_YUN = "税务云台";
    public static final String WEB_URL_SHUI_WU_YUN = " http://tax.portal.example/h5";//税务云台
    public static final String WEB_URL_ZYFW = "http://volunteer.portal.example/h5";//志愿服务


}
