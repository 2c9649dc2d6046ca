package com.tj.kheze.ui.busline.bean;

import java.util.List;

/**
 * Answer of the real-time vehicles call (CW0125) in the bus service's own envelope: head carries
 * rtnCode ("000000" ok, "999999" failed with rtnMsg), body the vehicles running on the route.
 */
public class BusActionBean {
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
        private List<BusListBean> busList;

        public List<BusListBean> getBusList() {
            return busList;
        }

        public void setBusList(List<BusListBean> busList) {
            this.busList = busList;
        }

        /**
         * One vehicle: the station it is at or heading for, and state 0 (arrived at that station)
         * or 1 (on the way to it).
         */
        public static class BusListBean {
            private String currentStationID;
            private int state;

            public String getCurrentStationID() {
                return currentStationID;
            }

            public void setCurrentStationID(String currentStationID) {
                this.currentStationID = currentStationID;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }
        }
    }
}
