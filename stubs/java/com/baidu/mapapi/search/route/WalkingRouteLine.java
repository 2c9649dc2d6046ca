// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

/** A walking route. */
public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    public static class WalkingStep extends RouteStep {
        private final String instructions;
        private final RouteNode entrance;
        private final RouteNode exit;

        WalkingStep(String instructions, RouteNode entrance, RouteNode exit, List<LatLng> wayPoints, int distance,
                    int duration) {
            this.instructions = instructions;
            this.entrance = entrance;
            this.exit = exit;
            this.wayPoints = wayPoints;
            this.distance = distance;
            this.duration = duration;
        }

        public String getInstructions() {
            return instructions;
        }

        public RouteNode getEntrance() {
            return entrance;
        }

        public RouteNode getExit() {
            return exit;
        }
    }
}
