/*
 * Renders a two-level expandable list of stops. Group rows (LevelStation0Item) show a departure
 * direction and how many lines pass, and child rows (LevelStation1Item) show one RouteBean's name,
 * end stations and distance label. A tap on a group expands it through the base adapter. A tap on
 * a child hands its RouteBean to the BusStationListener given at construction, and that callback
 * is the only way a chosen route leaves this adapter.
 */
package com.tj.kheze.ui.busline.adapter;

import android.view.View;

import com.chad.library1.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library1.adapter.base.BaseViewHolder;
import com.chad.library1.adapter.base.entity.MultiItemEntity;
import com.tj.kheze.R;
import com.tj.kheze.ui.busline.bean.LevelStation0Item;
import com.tj.kheze.ui.busline.bean.LevelStation1Item;
import com.tj.kheze.ui.busline.bean.RouteBean;

import java.util.List;

public class ExpandableStationItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    private boolean hasOpen = false;
    private int poss=0;
    private BusStationListener mBusStationListener;

    /**
     * The listener may be null, and taps on route rows then do nothing.
     */
    public ExpandableStationItemAdapter(List<MultiItemEntity> data, BusStationListener busStationListener) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.bus_state_top_item);
        addItemType(TYPE_LEVEL_1, R.layout.bus_state_line_route_item);
        mBusStationListener = busStationListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                LevelStation0Item lv0 = (LevelStation0Item) item;
                String leaveStation = lv0.getLeaveOrientation();
                // The line count is taken from the group item and shown inside a sentence, and it
                // is not counted from the children attached to the group.
                int lineCount = lv0.getLineCount();
                helper.setText(R.id.statename,leaveStation);
                helper.setText(R.id.tv_line_count, "共有" + lineCount + "条线路经过");
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on a group shows its rows.
                        expand(helper.getAdapterPosition());
                    }
                });
                break;
            case TYPE_LEVEL_1:
                // The bean is final so that the anonymous listener can capture it, and each bind
                // replaces the listener so that a recycled row reports the route it currently
                // shows.
                final RouteBean routeBean = ((LevelStation1Item) item).getmRouteBean();
                helper.setText(R.id.tv_line_code,routeBean.getRouteName());
                helper.setText(R.id.tv_start,routeBean.getStartStation());
                helper.setText(R.id.tv_end,routeBean.getEndStation());
                helper.setText(R.id.tv_show_line,routeBean.getDistanceLabel());

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mBusStationListener != null) {
                            mBusStationListener.onClickBusStationListener(routeBean);
                        }
                    }
                });
                break;
        }
    }
}
