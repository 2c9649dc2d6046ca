/*
 * Wraps the list of stations read from the siteJson key of a response.
 */
package com.tj.kheze.ui.colorfulbar.vo;

import java.util.List;

public class LocationStationListVo {
    private List<StationVo> siteJson;

    public List<StationVo> getSiteJson() {
        return siteJson;
    }
}
