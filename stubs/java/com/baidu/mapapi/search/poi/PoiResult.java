// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** One page of places found. */
public class PoiResult extends SearchResult {
    private List<PoiInfo> allPoi;
    private int totalPoiNum;
    private int currentPageNum;
    private int totalPageNum;

    PoiResult(List<PoiInfo> page, int totalPoiNum, int currentPageNum, int pageCapacity) {
        this.allPoi = page;
        this.totalPoiNum = totalPoiNum;
        this.currentPageNum = currentPageNum;
        this.totalPageNum = (totalPoiNum + pageCapacity - 1) / pageCapacity;
        this.error = page.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    public int getTotalPoiNum() {
        return totalPoiNum;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }
}
