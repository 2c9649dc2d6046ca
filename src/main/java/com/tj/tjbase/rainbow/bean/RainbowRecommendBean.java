package com.tj.tjbase.rainbow.bean;

import java.util.List;

/**
 * The recommend block at the head of the feed: the recommended items, shown as a banner.
 */
public class RainbowRecommendBean extends RainbowBean {
    private List<RainbowBean> recommendList;

    public RainbowRecommendBean(int id, int contentId, int typeContent, int typeFlag) {
        super(id, contentId, typeContent, typeFlag);
    }

    public List<RainbowBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<RainbowBean> recommendList) {
        this.recommendList = recommendList;
    }
}
