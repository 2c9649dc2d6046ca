/*
 * Group entry for ExpandableItemAdapter. It reports TYPE_LEVEL_0 so that the group layout is used,
 * and level 0 for the expand support in the base class. It holds the POIDetailLevel0Bean that the
 * row displays, while its Level1Item children are kept by AbstractExpandableItem.
 */
package com.tj.kheze.ui.busline.bean;

import com.chad.library1.adapter.base.entity.AbstractExpandableItem;
import com.chad.library1.adapter.base.entity.MultiItemEntity;
import com.tj.kheze.ui.busline.adapter.ExpandableItemAdapter;

public class Level0Item extends AbstractExpandableItem<Level1Item> implements MultiItemEntity {

    private POIDetailLevel0Bean mPOIDetailLevel0Bean;

    @Override
    public int getItemType() {
        return ExpandableItemAdapter.TYPE_LEVEL_0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public POIDetailLevel0Bean getmPOIDetailLevel0Bean() {
        return mPOIDetailLevel0Bean;
    }

    public void setmPOIDetailLevel0Bean(POIDetailLevel0Bean mPOIDetailLevel0Bean) {
        this.mPOIDetailLevel0Bean = mPOIDetailLevel0Bean;
    }
}
