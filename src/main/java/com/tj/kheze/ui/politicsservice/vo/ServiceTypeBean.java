package com.tj.kheze.ui.politicsservice.vo;

import java.util.List;

/**
 * One category of city services with its services. isEditOrComplete (1 editing off, 2 editing on)
 * and more (show the "more" link) are screen state, not sent by the server.
 */
public class ServiceTypeBean {
    private int id;
    private String name;
    private List<ServiceBean> service;
    private int isEditOrComplete;
    private boolean more;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ServiceBean> getService() {
        return service;
    }

    public void setService(List<ServiceBean> service) {
        this.service = service;
    }

    public int getIsEditOrComplete() {
        return isEditOrComplete;
    }

    public void setIsEditOrComplete(int isEditOrComplete) {
        this.isEditOrComplete = isEditOrComplete;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
