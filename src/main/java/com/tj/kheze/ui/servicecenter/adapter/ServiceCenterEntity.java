/*
 * Wraps one row of the service-center list. It holds the row's item type, the grid span it takes,
 * and whichever service or category bean the row shows. The constructor fixes the type and span,
 * and the beans are set afterwards through setters. The adapter reads only the nested
 * ServiceCenterBean variants; the vo ServiceBean and ServiceTypeBean are stored beside them in
 * their own fields.
 */
package com.tj.kheze.ui.servicecenter.adapter;

import com.chad.library1.adapter.base.entity.MultiItemEntity;
import com.tj.kheze.ui.politicsservice.vo.ServiceBean;
import com.tj.kheze.ui.politicsservice.vo.ServiceTypeBean;

/**
 *  
 * @ClassName: ServiceCenterEntity
 * @Description: 服务中心实体 包装了服务分类跟服务项
 */

public class ServiceCenterEntity implements MultiItemEntity {

    //置顶服务
    public final static int ITEM_TYPE_TOP_SERVICE = 3000;
    //政务服务频道内容
    public final static int ITEM_TYPE_POLITICE_SERVICE_CONTENT = 2000;
    //政务服务频道（分类标题）
    public final static int ITEM_TYPE_POLITICE_SERVICE_SECTION = 1000;



    /**
     * Span counts: a content row takes one cell, and a row given SPAN_SIZE_THREE takes three.
     */
    public final static int SPAN_SIZE_CONTENT = 1;
    public final static int SPAN_SIZE_THREE = 3;


    /**
     * Two fields carry the ServiceBean name from different types. This one is the vo class;
     * serviceBean below is the nested bean that the adapter displays.
     */
    private ServiceBean mServiceBean;
    private ServiceCenterBean.DataBean.ServiceTypeJsonBean.ServiceTypeBean.ServiceBean serviceBean;
    private ServiceTypeBean mServiceTypeBean;


    /**
     * Returns the capitalised ServiceTypeBean field, which is separate from mServiceTypeBean.
     */
    public ServiceCenterBean.DataBean.ServiceTypeJsonBean.ServiceTypeBean getServiceTypeBean() {
        return ServiceTypeBean;
    }

    public void setServiceTypeBean(ServiceCenterBean.DataBean.ServiceTypeJsonBean.ServiceTypeBean serviceTypeBean) {
        ServiceTypeBean = serviceTypeBean;
    }

    private ServiceCenterBean.DataBean.ServiceTypeJsonBean.ServiceTypeBean ServiceTypeBean;

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    private int itemType;
    private int spanSize;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public ServiceCenterEntity(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }
    public ServiceTypeBean getmServiceTypeBean() {
        return mServiceTypeBean;
    }

    public void setmServiceTypeBean(ServiceTypeBean mServiceTypeBean) {
        this.mServiceTypeBean = mServiceTypeBean;
    }

    public ServiceBean getmServiceBean() {
        return mServiceBean;
    }

    public void setmServiceBean(ServiceBean mServiceBean) {
        this.mServiceBean = mServiceBean;
    }


    /**
     * The multi-type adapter reads this to pick the row's layout, so it must match a type
     * registered there.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public ServiceCenterBean.DataBean.ServiceTypeJsonBean.ServiceTypeBean.ServiceBean getServiceBean() {
        return serviceBean;
    }

    public void setServiceBean(ServiceCenterBean.DataBean.ServiceTypeJsonBean.ServiceTypeBean.ServiceBean serviceBean) {
        this.serviceBean = serviceBean;
    }


}
