/*
 * Message sent on the event bus when a service tile changes, carrying an int type and an optional
 * ServiceBean. PoliticsServiceAdapter sends TYPE_DEL_ADD or TYPE_ALL_MORE with the tapped bean.
 */
package com.tj.kheze.ui.politicsservice.vo;

public class ServiceEvent {
    public static final int EVENT_TYPE_UPDATE_STATUS = 500;
    public static final int EVENT_TYPE_UPDATE_SERVER = 400;
    public static final int TYPE_DEL_ADD = 100;
    public static final int TYPE_MORE = 200;
    public static final int TYPE_ALL_MORE = 300;

    public ServiceBean getmServiceBean() {
        return mServiceBean;
    }

    public void setmServiceBean(ServiceBean mServiceBean) {
        this.mServiceBean = mServiceBean;
    }

    private ServiceBean mServiceBean;

    /**
     * The bean stays null until setmServiceBean is called.
     */
    public ServiceEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;
}
