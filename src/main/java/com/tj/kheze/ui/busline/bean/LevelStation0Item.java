/*
 * Group entry for ExpandableStationItemAdapter that reports TYPE_LEVEL_0 and level 0. It holds the
 * departure direction and line count shown in the header, and AbstractExpandableItem keeps its
 * LevelStation1Item route children.
 */
package com.tj.kheze.ui.busline.bean;

import com.chad.library1.adapter.base.entity.AbstractExpandableItem;
import com.chad.library1.adapter.base.entity.MultiItemEntity;
import com.tj.kheze.ui.busline.adapter.ExpandableStationItemAdapter;

public class LevelStation0Item extends AbstractExpandableItem<LevelStation1Item> implements MultiItemEntity {
    private String leaveOrientation;//离开方向
    /**
     * This is set independently and is never derived from the number of children.
     */
    private int lineCount;//线路数量

    public String getLeaveOrientation() {
        return leaveOrientation;
    }

    public void setLeaveOrientation(String leaveOrientation) {
        this.leaveOrientation = leaveOrientation;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    @Override
    public int getItemType() {
        return ExpandableStationItemAdapter.TYPE_LEVEL_0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
