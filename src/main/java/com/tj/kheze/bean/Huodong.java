/*
 * Wrapper for one page of the activity list. activityList is null until it is set or filled, so
 * check it before iterating.
 */
package com.tj.kheze.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动列表的一页（接口 data.activityList）
 */
public class Huodong implements Serializable {

    private List<HuodongListItem> activityList;

    public List<HuodongListItem> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<HuodongListItem> activityList) {
        this.activityList = activityList;
    }
}
