// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandInData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Place search over the stand-in's local data: every place, station and line whose name or
 * address holds all words of the keyword; in a city (the data's), or within a radius of a point
 * (nearest first). Answers come on the main thread; destroy() stops new searches.
 */
public class PoiSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.city == null || option.keyword == null) {
            throw new IllegalArgumentException("option or city or keyword can not be null");
        }
        if (destroyed) {
            return false;
        }
        List<StandInData.Place> found = new ArrayList<>();
        // The city only gates the search here: the local data's city searches every stored place,
        // and any other city answers RESULT_NOT_FOUND, whereas the Baidu service searches the
        // named city online.
        if (StandInData.isCity(option.city)) {
            for (StandInData.Place p : StandInData.places()) {
                if (matches(p, option.keyword)) {
                    found.add(p);
                }
            }
        }
        deliver(found, option.pageNum, option.pageCapacity);
        return true;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (option == null || option.location == null || option.keyword == null) {
            throw new IllegalArgumentException("option or location or keyword can not be null");
        }
        if (destroyed) {
            return false;
        }
        List<StandInData.Place> found = new ArrayList<>();
        for (StandInData.Place p : StandInData.places()) {
            if (matches(p, option.keyword) && DistanceUtil.getDistance(option.location, p.location) <= option.radius) {
                found.add(p);
            }
        }
        Collections.sort(found, new Comparator<StandInData.Place>() {
            @Override
            public int compare(StandInData.Place a, StandInData.Place b) {
                return Double.compare(DistanceUtil.getDistance(option.location, a.location),
                        DistanceUtil.getDistance(option.location, b.location));
            }
        });
        deliver(found, option.pageNum, option.pageCapacity);
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /**
     * Each whitespace-separated word of the keyword must occur as a plain substring of the name or
     * address; the Baidu service matches keywords on its servers, so its hits and their order can
     * differ.
     */
    private static boolean matches(StandInData.Place p, String keyword) {
        for (String word : keyword.trim().split("\\s+")) {
            if (!p.name.contains(word) && (p.address == null || !p.address.contains(word))) {
                return false;
            }
        }
        return true;
    }

    private void deliver(List<StandInData.Place> found, int pageNum, int pageCapacity) {
        List<PoiInfo> page = new ArrayList<>();
        for (int i = pageNum * pageCapacity; i >= 0 && i < found.size() && i < (pageNum + 1) * pageCapacity; i++) {
            StandInData.Place p = found.get(i);
            PoiInfo info = new PoiInfo();
            info.uid = p.uid;
            info.name = p.name;
            info.address = p.address;
            info.city = StandInData.city();
            info.location = p.location;
            info.type = p.type;
            page.add(info);
        }
        final PoiResult result = new PoiResult(page, found.size(), pageNum, pageCapacity);
        final OnGetPoiSearchResultListener l = listener;
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onGetPoiResult(result);
            }
        });
    }
}
