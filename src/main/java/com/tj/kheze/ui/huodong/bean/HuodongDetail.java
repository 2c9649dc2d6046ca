/*
 * Holds one activity's detail together with its sign-up form, because it inherits
 * applyMemberExtList from GetBaomingFormData. Only isApply has a setter; every other field can be
 * filled only by deserialization. getFormFields returns the inherited list and never returns null.
 */
package com.tj.kheze.ui.huodong.bean;

import com.tj.kheze.ui.colorfulbar.vo.ApplyMemberExtListVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情（Gson，接口 getHuodongDetail 的 data）：活动信息、剩余名额、当前用户是否已报名，
 * 以及报名表单的各项（applyMemberExtList，见 GetBaomingFormData）。
 */
public class HuodongDetail extends GetBaomingFormData implements Serializable {

    private int id;
    private String title;
    private String imgUrl;
    private String description;
    private String address;
    private String startTime;
    private String endTime;
    private int applyRemainNumber;
    private int partCount;
    private int status;
    /**
     * With default Gson settings the JSON key is the field name itself, isApply.
     */
    private boolean isApply;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getApplyRemainNumber() {
        return applyRemainNumber;
    }

    public int getPartCount() {
        return partCount;
    }

    public int getStatus() {
        return status;
    }

    public boolean isApply() {
        return isApply;
    }

    public void setApply(boolean apply) {
        isApply = apply;
    }

    /**
     * 表单的各项（没有时为空表）
     */
    public List<ApplyMemberExtListVo> getFormFields() {
        // A null list becomes a new empty ArrayList on each call, so items added to it are not
        // stored. A non-null list is returned as is, so changes made to it stay in this object.
        List<ApplyMemberExtListVo> fields = getApplyMemberExtList();
        return fields == null ? new ArrayList<ApplyMemberExtListVo>() : fields;
    }
}
