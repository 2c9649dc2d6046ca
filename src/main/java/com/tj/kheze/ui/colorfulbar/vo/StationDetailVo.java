/*
 * Holds one station read from the siteJson key of a detail response.
 */
package com.tj.kheze.ui.colorfulbar.vo;

public class StationDetailVo {
    private StationVo siteJson;

    public StationVo getSiteJson() {
        return siteJson;
    }
}
