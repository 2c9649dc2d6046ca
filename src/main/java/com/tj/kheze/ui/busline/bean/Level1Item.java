/*
 * Child entry for ExpandableItemAdapter that reports TYPE_LEVEL_1 and carries one
 * POIDetailLevel1Bean step, and it is not expandable itself.
 */
package com.tj.kheze.ui.busline.bean;

import com.chad.library1.adapter.base.entity.MultiItemEntity;
import com.tj.kheze.ui.busline.adapter.ExpandableItemAdapter;

public class Level1Item implements MultiItemEntity {
    @Override
    public int getItemType() {
        return ExpandableItemAdapter.TYPE_LEVEL_1;
    }

    private POIDetailLevel1Bean mPOIDetailLevel1Bean;

    public POIDetailLevel1Bean getmPOIDetailLevel1Bean() {
        return mPOIDetailLevel1Bean;
    }

    public void setmPOIDetailLevel1Bean(POIDetailLevel1Bean mPOIDetailLevel1Bean) {
        this.mPOIDetailLevel1Bean = mPOIDetailLevel1Bean;
    }
}
