// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.search.core;

import java.util.List;

/** A route: its steps, total length (metres) and time (seconds), start and end. */
public class RouteLine<T extends RouteStep> {
    private List<T> steps;
    private int distance;
    private int duration;
    private RouteNode starting;
    private RouteNode terminal;

    public List<T> getAllStep() {
        return steps;
    }

    public void setSteps(List<T> steps) {
        this.steps = steps;
        int d = 0;
        int t = 0;
        for (T step : steps) {
            d += step.getDistance();
            t += step.getDuration();
        }
        distance = d;
        duration = t;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public void setStarting(RouteNode starting) {
        this.starting = starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public void setTerminal(RouteNode terminal) {
        this.terminal = terminal;
    }
}
