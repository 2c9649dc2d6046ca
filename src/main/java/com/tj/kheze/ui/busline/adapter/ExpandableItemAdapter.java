/*
 * Renders a two-level expandable list of route plans. Group rows carry a POIDetailLevel0Bean with
 * a line name and total distance, and child rows carry one POIDetailLevel1Bean step with a mode
 * icon and text. The constructor maps each item type to a layout, and convert picks its branch
 * from the holder's view type. Items must therefore be Level0Item for TYPE_LEVEL_0 and Level1Item
 * for TYPE_LEVEL_1, or the casts fail. Tapping a group asks the base adapter to expand it, which
 * inserts its children below it.
 */
package com.tj.kheze.ui.busline.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library1.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library1.adapter.base.BaseViewHolder;
import com.chad.library1.adapter.base.entity.MultiItemEntity;
import com.tj.kheze.R;
import com.tj.kheze.ui.busline.bean.Level0Item;
import com.tj.kheze.ui.busline.bean.Level1Item;
import com.tj.kheze.ui.busline.bean.POIDetailLevel0Bean;
import com.tj.kheze.ui.busline.bean.POIDetailLevel1Bean;

import java.util.List;

public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    private boolean hasOpen = false;
    private int poss=0;

    /**
     * The two addItemType calls bind each view type to a layout, and they must agree with the
     * values that the item classes return from getItemType.
     */
    public ExpandableItemAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.bus_state_top_change_item);
        addItemType(TYPE_LEVEL_1, R.layout.bus_state_rount_change_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                final POIDetailLevel0Bean lv0 = ((Level0Item) item).getmPOIDetailLevel0Bean();
                // Layout position is zero-based, so the first row shows 1. Values under 10 get a
                // leading zero: position 0 shows "01" and position 11 shows "12".
                int position = helper.getLayoutPosition()+1;
                String positionStr;
                if (position < 10) {
                    positionStr = "0" + position;
                } else {
                    positionStr = "" + position;
                }

                helper.setText(R.id.tv_num, positionStr);
                helper.setText(R.id.statename, lv0.getLineName());
                // The integer distance is printed as is, with a km suffix, and no unit conversion
                // happens here.
                helper.setText(R.id.tv_distance, "共 " + lv0.getDistance()+" km");

                // The position is read with getAdapterPosition at tap time, not captured at bind
                // time, so the right group expands even after rows above it have been inserted or
                // removed.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on a group shows its rows.
                        expand(helper.getAdapterPosition());
                    }
                });
                break;
            case TYPE_LEVEL_1:
                final POIDetailLevel1Bean lv1 = ((Level1Item) item).getmPOIDetailLevel1Bean();
                int type = lv1.getType();

                ImageView imageView = helper.getView(R.id.iv_ic_route);

                // Only BUSLINE and WAKLING set an icon, and for SUBWAY or any other code this
                // method leaves the image untouched.
                if (type == POIDetailLevel1Bean.BUSLINE) {
                    imageView.setImageResource(R.drawable.x_ic_trans_bus);
                } else if (type == POIDetailLevel1Bean.WAKLING) {
                    imageView.setImageResource(R.drawable.x_ic_trans_walk);
                }
                helper.setText(R.id.statename, lv1.getLineInfo());
                break;
        }
    }
}
