package com.tj.kheze.ui.politicsservice.vo;

import java.util.List;

/**
 * The city services answer (data of getCityServices): every category with its services.
 */
public class PoliticsServiceBean {
    private List<ServiceTypeBean> serviceType;

    public List<ServiceTypeBean> getServiceType() {
        return serviceType;
    }

    public void setServiceType(List<ServiceTypeBean> serviceType) {
        this.serviceType = serviceType;
    }
}
