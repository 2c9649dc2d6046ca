package com.tj.tjbase.rainbow.bean;

import java.util.List;

/**
 * An ad slot in the feed; with adList it shows those ads as a banner, otherwise its own pictures.
 */
public class RainbowAdBean extends RainbowBean {
    private List<RainbowBean> adList;

    public RainbowAdBean(int id, int contentId, int typeContent, int typeFlag) {
        super(id, contentId, typeContent, typeFlag);
    }

    public List<RainbowBean> getAdList() {
        return adList;
    }

    public void setAdList(List<RainbowBean> adList) {
        this.adList = adList;
    }
}
