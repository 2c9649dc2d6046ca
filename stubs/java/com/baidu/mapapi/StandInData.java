// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's own: the local data (baidu_standin.json beside this class) that the searches answer from:
 * one city, its places, bus stations and bus lines.
 */
public final class StandInData {
    public static final String ASSET = "baidu_standin.json";

    /** A place as a search finds it: a point of interest, a bus station or a bus line. */
    public static final class Place {
        public final String uid;
        public final String name;
        public final String address;
        public final PoiInfo.POITYPE type;
        public final LatLng location;

        Place(String uid, String name, String address, PoiInfo.POITYPE type, LatLng location) {
            this.uid = uid;
            this.name = name;
            this.address = address;
            this.type = type;
            this.location = location;
        }
    }

    /** A bus line: its stations in running order (buses run both ways). */
    public static final class Line {
        public final String uid;
        public final String name;
        public final List<Place> stations;

        Line(String uid, String name, List<Place> stations) {
            this.uid = uid;
            this.name = name;
            this.stations = stations;
        }
    }

    private static Context context;
    private static String city;
    private static List<Place> places;
    private static List<Line> lines;

    private StandInData() {
    }

    static synchronized void setContext(Context c) {
        context = c;
    }

    /** The application context: the one given to SDKInitializer, else the running application. */
    public static synchronized Context context() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("SDKInitializer.initialize was not called", e);
            }
        }
        return context;
    }

    public static synchronized String city() {
        load();
        return city;
    }

    /** Places, then stations (address: the lines that stop there), then lines (at their first station). */
    public static synchronized List<Place> places() {
        load();
        return places;
    }

    public static synchronized List<Line> lines() {
        load();
        return lines;
    }

    /** True if the name is the data's city, with or without the trailing 市. */
    public static boolean isCity(String name) {
        return name != null && strip(name).equals(strip(city()));
    }

    private static String strip(String name) {
        String n = name.trim();
        return n.endsWith("市") ? n.substring(0, n.length() - 1) : n;
    }

    private static void load() {
        if (places != null) {
            return;
        }
        try {
            JSONObject root = new JSONObject(readAsset());
            city = root.getString("city");
            List<Place> all = new ArrayList<>();
            JSONArray pois = root.getJSONArray("pois");
            for (int i = 0; i < pois.length(); i++) {
                JSONObject p = pois.getJSONObject(i);
                all.add(new Place(p.getString("uid"), p.getString("name"), p.getString("address"),
                        PoiInfo.POITYPE.POINT, new LatLng(p.getDouble("lat"), p.getDouble("lng"))));
            }
            Map<String, JSONObject> stationData = new LinkedHashMap<>();
            JSONArray stations = root.getJSONArray("stations");
            for (int i = 0; i < stations.length(); i++) {
                stationData.put(stations.getJSONObject(i).getString("uid"), stations.getJSONObject(i));
            }
            Map<String, StringBuilder> linesAt = new LinkedHashMap<>();
            List<Line> lineList = new ArrayList<>();
            List<String[]> lineRows = new ArrayList<>();
            JSONArray busLines = root.getJSONArray("busLines");
            for (int i = 0; i < busLines.length(); i++) {
                JSONObject l = busLines.getJSONObject(i);
                JSONArray ids = l.getJSONArray("stations");
                List<Place> stops = new ArrayList<>();
                for (int j = 0; j < ids.length(); j++) {
                    JSONObject s = stationData.get(ids.getString(j));
                    if (s == null) {
                        throw new JSONException("line " + l.getString("uid") + ": no station " + ids.getString(j));
                    }
                    stops.add(new Place(s.getString("uid"), s.getString("name"), null, PoiInfo.POITYPE.BUS_STATION,
                            new LatLng(s.getDouble("lat"), s.getDouble("lng"))));
                    StringBuilder at = linesAt.get(s.getString("uid"));
                    if (at == null) {
                        linesAt.put(s.getString("uid"), at = new StringBuilder());
                    }
                    at.append(at.length() == 0 ? "" : ";").append(l.getString("name"));
                }
                lineList.add(new Line(l.getString("uid"), l.getString("name"), Collections.unmodifiableList(stops)));
                lineRows.add(new String[]{l.getString("uid"), l.getString("name"),
                        stops.get(0).name + "-" + stops.get(stops.size() - 1).name});
            }
            for (JSONObject s : stationData.values()) {
                StringBuilder at = linesAt.get(s.getString("uid"));
                all.add(new Place(s.getString("uid"), s.getString("name"), at == null ? "" : at.toString(),
                        PoiInfo.POITYPE.BUS_STATION, new LatLng(s.getDouble("lat"), s.getDouble("lng"))));
            }
            for (int i = 0; i < lineList.size(); i++) {
                String[] row = lineRows.get(i);
                all.add(new Place(row[0], row[1], row[2], PoiInfo.POITYPE.BUS_LINE, lineList.get(i).stations.get(0).location));
            }
            lines = Collections.unmodifiableList(lineList);
            places = Collections.unmodifiableList(all);
        } catch (JSONException | IOException e) {
            throw new IllegalStateException("cannot read " + ASSET + ": " + e.getMessage(), e);
        }
    }

    private static String readAsset() throws IOException {
        InputStream in = StandInData.class.getResourceAsStream(ASSET);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
