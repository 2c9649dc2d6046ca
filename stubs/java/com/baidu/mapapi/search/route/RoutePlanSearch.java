// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandInData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Plans routes over the stand-in's local data, as straight segments with real distances.
 * Walking: one straight step. Transit (in the data's city): for each bus line the best stop to
 * board and to leave (walking weighs five times riding), kept when it at least halves the walk; up to three,
 * cheapest first; without a bus, a walk of up to 3 km. Answers come on the main thread; a search
 * already made is answered even if destroy() follows, later ones are refused.
 */
public class RoutePlanSearch {
    private static final double WALK_SPEED = 1.2;   // m/s
    private static final double BUS_SPEED = 6.0;    // m/s
    private static final double WALK_WEIGHT = 5;
    private static final double MAX_WALK_ONLY = 3000;
    private static final int MAX_ROUTES = 3;
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) {
            throw new IllegalArgumentException("route plan option, origin or destination can not be null");
        }
        if (destroyed) {
            return false;
        }
        LatLng a = option.from.location;
        LatLng b = option.to.location;
        double d = DistanceUtil.getDistance(a, b);
        WalkingRouteLine line = new WalkingRouteLine();
        RouteNode start = RouteNode.titleAndLocation("起点", a);
        RouteNode end = RouteNode.titleAndLocation("终点", b);
        line.setStarting(start);
        line.setTerminal(end);
        // The walk is a single straight step between the two points, timed at WALK_SPEED. The real
        // SDK asks its online service and returns steps along actual paths.
        line.setSteps(Collections.singletonList(new WalkingRouteLine.WalkingStep(
                "从起点向" + direction(a, b) + "步行" + Math.round(d) + "米,到达终点", start, end,
                Arrays.asList(a, b), (int) Math.round(d), (int) Math.round(d / WALK_SPEED))));
        final WalkingRouteResult result = new WalkingRouteResult(Collections.singletonList(line));
        final OnGetRoutePlanResultListener l = listener;
        if (l != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) l.onGetWalkingRouteResult(result);
                }
            });
        }
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null || option.city == null) {
            throw new IllegalArgumentException("route plan option, origin, destination or city can not be null");
        }
        if (destroyed) {
            return false;
        }
        // Routes come only from the local bus lines, with one bus ride per route, and only for the
        // data's city; any other city gives an empty result. The real SDK plans through its online
        // service, with subway lines and transfers.
        List<TransitRouteLine> routes = StandInData.isCity(option.city)
                ? planTransit(option.from.location, option.to.location) : new ArrayList<TransitRouteLine>();
        final TransitRouteResult result = new TransitRouteResult(routes);
        final OnGetRoutePlanResultListener l = listener;
        if (l != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) l.onGetTransitRouteResult(result);
                }
            });
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /** A way to ride one line: board at stop i, leave at stop j. */
    private static final class Ride {
        final StandInData.Line line;
        final int i;
        final int j;
        final double walkIn;
        final double ride;
        final double walkOut;
        final double cost;

        Ride(StandInData.Line line, int i, int j, double walkIn, double ride, double walkOut) {
            this.line = line;
            this.i = i;
            this.j = j;
            this.walkIn = walkIn;
            this.ride = ride;
            this.walkOut = walkOut;
            this.cost = (walkIn + walkOut) * WALK_WEIGHT + ride;
        }
    }

    private static List<TransitRouteLine> planTransit(LatLng a, LatLng b) {
        double direct = DistanceUtil.getDistance(a, b);
        List<Ride> rides = new ArrayList<>();
        for (StandInData.Line line : StandInData.lines()) {
            Ride best = null;
            List<StandInData.Place> stops = line.stations;
            for (int i = 0; i < stops.size(); i++) {
                for (int j = 0; j < stops.size(); j++) {
                    if (i == j) {
                        continue;
                    }
                    Ride r = new Ride(line, i, j, DistanceUtil.getDistance(a, stops.get(i).location),
                            rideLength(stops, i, j), DistanceUtil.getDistance(stops.get(j).location, b));
                    if (best == null || r.cost < best.cost) {
                        best = r;
                    }
                }
            }
            if (best != null && best.walkIn + best.walkOut < direct / 2) {
                rides.add(best);
            }
        }
        Collections.sort(rides, new Comparator<Ride>() {
            @Override
            public int compare(Ride x, Ride y) {
                return Double.compare(x.cost, y.cost);
            }
        });
        List<TransitRouteLine> routes = new ArrayList<>();
        RouteNode start = RouteNode.titleAndLocation("起点", a);
        RouteNode end = RouteNode.titleAndLocation("终点", b);
        for (Ride r : rides.subList(0, Math.min(MAX_ROUTES, rides.size()))) {
            StandInData.Place board = r.line.stations.get(r.i);
            StandInData.Place leave = r.line.stations.get(r.j);
            RouteNode boardNode = RouteNode.titleAndLocation(board.name, board.location);
            RouteNode leaveNode = RouteNode.titleAndLocation(leave.name, leave.location);
            List<LatLng> stopPoints = new ArrayList<>();
            for (int k = r.i; k != r.j; k += r.j > r.i ? 1 : -1) {
                stopPoints.add(r.line.stations.get(k).location);
            }
            stopPoints.add(leave.location);
            int passed = Math.abs(r.j - r.i);
            List<TransitRouteLine.TransitStep> steps = new ArrayList<>();
            steps.add(walk(start, boardNode, r.walkIn, "步行" + Math.round(r.walkIn) + "米,到达" + board.name));
            steps.add(new TransitRouteLine.TransitStep(TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE,
                    new VehicleInfo(r.line.name, r.line.uid, passed),
                    "乘坐" + r.line.name + ",经过" + passed + "站,到达" + leave.name, boardNode, leaveNode, stopPoints,
                    (int) Math.round(r.ride), (int) Math.round(r.ride / BUS_SPEED)));
            steps.add(walk(leaveNode, end, r.walkOut, "步行" + Math.round(r.walkOut) + "米,到达终点"));
            routes.add(route(start, end, steps));
        }
        if (routes.isEmpty() && direct <= MAX_WALK_ONLY) {
            routes.add(route(start, end, Collections.singletonList(
                    walk(start, end, direct, "步行" + Math.round(direct) + "米,到达终点"))));
        }
        return routes;
    }

    private static TransitRouteLine route(RouteNode start, RouteNode end, List<TransitRouteLine.TransitStep> steps) {
        TransitRouteLine line = new TransitRouteLine();
        line.setStarting(start);
        line.setTerminal(end);
        line.setSteps(steps);
        return line;
    }

    private static TransitRouteLine.TransitStep walk(RouteNode from, RouteNode to, double metres, String instructions) {
        return new TransitRouteLine.TransitStep(TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING, null,
                instructions, from, to, Arrays.asList(from.getLocation(), to.getLocation()),
                (int) Math.round(metres), (int) Math.round(metres / WALK_SPEED));
    }

    /** Length along the line between two stops, either way. */
    private static double rideLength(List<StandInData.Place> stops, int i, int j) {
        double sum = 0;
        for (int k = Math.min(i, j); k < Math.max(i, j); k++) {
            sum += DistanceUtil.getDistance(stops.get(k).location, stops.get(k + 1).location);
        }
        return sum;
    }

    /** Compass direction (8 points) of the initial bearing from a to b. */
    private static String direction(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        return DIRECTIONS[(int) Math.round(((bearing + 360) % 360) / 45) % 8];
    }
}
