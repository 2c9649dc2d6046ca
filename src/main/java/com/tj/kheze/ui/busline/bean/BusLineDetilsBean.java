/*
 * Holds the route detail reply as plain getters and setters, nested the way the reply is: head for
 * the result code and message, body for the route and its station list.
 */
package com.tj.kheze.ui.busline.bean;

import java.util.List;

/**
 * Answer of the route detail call (CW0104) in the bus service's own envelope: head carries
 * rtnCode ("000000" ok, "999999" failed, rtnMsg then says why), body the route and its stations
 * in riding order.
 */
public class BusLineDetilsBean {
    private HeadBean head;
    private BodyBean body;

    public HeadBean getHead() {
        return head;
    }

    public void setHead(HeadBean head) {
        this.head = head;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class HeadBean {
        /**
         * Kept as a string, so the result is compared as text and its leading zeros count.
         */
        private String rtnCode;
        private String rtnMsg;

        public String getRtnCode() {
            return rtnCode;
        }

        public void setRtnCode(String rtnCode) {
            this.rtnCode = rtnCode;
        }

        public String getRtnMsg() {
            return rtnMsg;
        }

        public void setRtnMsg(String rtnMsg) {
            this.rtnMsg = rtnMsg;
        }
    }

    public static class BodyBean {
        private RouteBean route;
        /**
         * The list's order is the station order along the route; the field is null until set, for
         * example when a reply has no station list.
         */
        private List<ListStationBean> listStation;

        public RouteBean getRoute() {
            return route;
        }

        public void setRoute(RouteBean route) {
            this.route = route;
        }

        public List<ListStationBean> getListStation() {
            return listStation;
        }

        public void setListStation(List<ListStationBean> listStation) {
            this.listStation = listStation;
        }

        /**
         * One stop on the route: its id and the name shown for it, both strings.
         */
        public static class ListStationBean {
            private String stationID;
            private String stationName;

            public String getStationID() {
                return stationID;
            }

            public void setStationID(String stationID) {
                this.stationID = stationID;
            }

            public String getStationName() {
                return stationName;
            }

            public void setStationName(String stationName) {
                this.stationName = stationName;
            }
        }
    }
}
