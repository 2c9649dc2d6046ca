package com.tj.kheze.ui.politicsservice.vo;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * One city service. The server sends id, name, logo, type ("H5" or "Native") and url; the screens
 * add the category it came from. The user's own services are kept in the local database
 * (ServiceDao), keyed by the server's id. isAddOrDel (0 no icon, 1 may add, 2 may delete) and the
 * fixed flag with its local icon are screen state and have no column.
 */
@Table(name = "politics_service")
public class ServiceBean implements Serializable {
    @Column(name = "id", isId = true, autoGen = false)
    private int id;
    @Column(name = "name")
    private String name;
    @Column(name = "logo")
    private String logo;
    @Column(name = "type")
    private String type;
    @Column(name = "url")
    private String url;
    @Column(name = "serviceTypeId")
    private int serviceTypeId;
    @Column(name = "serviceTypeName")
    private String serviceTypeName;

    private int isAddOrDel;
    private boolean fixed;
    private int fixedLogo;

    public ServiceBean() {
    }

    /**
     * @param fixed true for the cells the app itself puts in the grid (its own entries and the
     *              add placeholders), which show fixedLogo when they have no logo URL.
     */
    public ServiceBean(boolean fixed) {
        this.fixed = fixed;
    }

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(int serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }

    public int getIsAddOrDel() {
        return isAddOrDel;
    }

    public void setIsAddOrDel(int isAddOrDel) {
        this.isAddOrDel = isAddOrDel;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public int getFixedLogo() {
        return fixedLogo;
    }

    public void setFixedLogo(int fixedLogo) {
        this.fixedLogo = fixedLogo;
    }
}
