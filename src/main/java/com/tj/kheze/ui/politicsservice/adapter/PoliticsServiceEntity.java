/*
 * Holds one row of the services grid: an item type, a column span, and a section bean or a service
 * bean according to the type. PoliticsServiceAdapter reads the type to choose a layout and the
 * span through its span lookup.
 */
package com.tj.kheze.ui.politicsservice.adapter;

import com.chad.library1.adapter.base.entity.MultiItemEntity;
import com.tj.kheze.ui.politicsservice.vo.ServiceBean;
import com.tj.kheze.ui.politicsservice.vo.ServiceTypeBean;

public class PoliticsServiceEntity implements MultiItemEntity {
    /**
     * Each value maps to one layout registered in PoliticsServiceAdapter's constructor; any other
     * value has none there.
     */
    public static final int ITEM_TYPE_POLITICE_SERVICE_SECTION = 1000;
    public static final int ITEM_TYPE_POLITICE_SERVICE_CONTENT = 2000;
    public static final int ITEM_TYPE_POLITICE_SERVICE_CARDVIEW_RECYCLERVIEW = 3000;

    /**
     * SPAN_SIZE_THREE is the nested grid's column count; content tiles take SPAN_SIZE_CONTENT, one
     * column, so three fit in a row.
     */
    public static final int SPAN_SIZE_THREE = 3;
    public static final int SPAN_SIZE_CONTENT = 1;

    private int itemType;
    private int spanSize;

    private ServiceTypeBean mServiceTypeBean;

    private ServiceBean mServiceBean;

    /**
     * Both beans start null; section entities need a type bean and content entities a service bean
     * before binding, because the adapter uses them unchecked.
     */
    public PoliticsServiceEntity(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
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
}
