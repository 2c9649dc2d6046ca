// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandInData;

/** Finds a bus line of the stand-in's data by uid (in the data's city); answers on the main thread; destroy() stops new searches. */
public class BusLineSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetBusLineSearchResultListener listener;
    private boolean destroyed;

    private BusLineSearch() {
    }

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchBusLine(BusLineSearchOption option) {
        if (option == null || option.city == null || option.uid == null) {
            throw new IllegalArgumentException("option or city or uid can not be null");
        }
        if (destroyed) {
            return false;
        }
        BusLineResult found = new BusLineResult();
        // Only the local data's own city can find a line, and any other city gives
        // RESULT_NOT_FOUND; the Baidu service looks the uid up online in whichever city is named.
        if (StandInData.isCity(option.city)) {
            for (StandInData.Line line : StandInData.lines()) {
                if (line.uid.equals(option.uid)) {
                    found = new BusLineResult(line.uid, line.name);
                    for (StandInData.Place s : line.stations) {
                        BusLineResult.BusStation station = new BusLineResult.BusStation();
                        station.setTitle(s.name);
                        station.setLocation(s.location);
                        found.addStation(station);
                    }
                }
            }
        }
        final BusLineResult result = found;
        final OnGetBusLineSearchResultListener l = listener;
        if (l != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    l.onGetBusLineResult(result);
                }
            });
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
