// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

/** A transit route: walking and bus steps. */
public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    public static class TransitStep extends RouteStep {
        public enum TransitRouteStepType {
            BUSLINE, SUBWAY, WAKLING
        }

        private final TransitRouteStepType stepType;
        private final VehicleInfo vehicleInfo;
        private final String instructions;
        private final RouteNode entrance;
        private final RouteNode exit;

        TransitStep(TransitRouteStepType stepType, VehicleInfo vehicleInfo, String instructions, RouteNode entrance,
                    RouteNode exit, List<LatLng> wayPoints, int distance, int duration) {
            this.stepType = stepType;
            this.vehicleInfo = vehicleInfo;
            this.instructions = instructions;
            this.entrance = entrance;
            this.exit = exit;
            this.wayPoints = wayPoints;
            this.distance = distance;
            this.duration = duration;
        }

        /** The bus taken; null for a walking step. */
        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }

        public TransitRouteStepType getStepType() {
            return stepType;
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
