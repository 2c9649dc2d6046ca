/*
 * Renders a bus line's stations as numbered rows, placing red or blue bus icons on stations where
 * buses currently are. When a station index ZAN is set, stations from that index onward are greyed
 * and the index itself is highlighted. Without an index, the rows get the plain blue and pink
 * colouring. Station rows come from busDetilsList, bus positions come from busActionList, matched
 * on station ID. Each position has its own view type and holders are marked non-recyclable, so
 * every row keeps the views it was first bound with.
 */
package com.tj.kheze.ui.busline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.ui.busline.bean.BusActionBean;
import com.tj.kheze.ui.busline.bean.BusLineDetilsBean;

import java.util.List;

/**
 * desc  实时公交线路详情列表适配器
 */
public class BusDetailLineAdapter extends RecyclerView.Adapter<BusDetailLineAdapter.ViewHolder> {

    private Context context;
    /**
     * Stations in line order; the adapter position is the station index and this list must be
     * non-null since getItemCount reads its size.
     */
    private List<BusLineDetilsBean.BodyBean.ListStationBean> busDetilsList;
    /**
     * Buses matched to stations by current station ID; null or empty means no bus icons are shown.
     */
    private List<BusActionBean.BodyBean.BusListBean> busActionList;
    /**
     * Index of the station to highlight; -1 selects the plain colouring branch in
     * onBindViewHolder.
     */
    private int ZAN;

    public BusDetailLineAdapter(Context context, List<BusLineDetilsBean.BodyBean.ListStationBean> busDetilsList, List<BusActionBean.BodyBean.BusListBean> busActionList, int ZAN) {
        this.context = context;
        this.busDetilsList = busDetilsList;
        this.busActionList = busActionList;
        this.ZAN = ZAN;
    }

    /**
     * Only replaces the field; rows already bound keep their look until they are bound again.
     */
    public void setZhan(int mZan) {
        ZAN = mZan;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sz_bus_line_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Labels count from 1: position 0 with station name S shows "1 S".
        holder.tv_bus_name.setText((position + 1) + " " + busDetilsList.get(position).getStationName());
        if (busActionList != null && busActionList.size() > 0) {
            for (int i = 0; i < busActionList.size(); i++) {
                // Every bus is checked against this station, so when several buses share it the
                // last match decides the icon; state 0 shows red, 1 shows blue, and any other
                // state leaves the icons as they were.
                if (busActionList.get(i).getCurrentStationID().equals(busDetilsList.get(position).getStationID())) {
                    if (busActionList.get(i).getState() == 0) {
                        holder.iv_red_car.setVisibility(View.VISIBLE);
                        holder.iv_blue_car.setVisibility(View.INVISIBLE);
                    } else if (busActionList.get(i).getState() == 1) {
                        holder.iv_red_car.setVisibility(View.INVISIBLE);
                        holder.iv_blue_car.setVisibility(View.VISIBLE);
                    }
                    // A bus whose current station is the line's final station is shown red
                    // whatever its state.
                    if (busDetilsList.get(busDetilsList.size() - 1).getStationID().equals(busActionList.get(i).getCurrentStationID())) {
                        holder.iv_red_car.setVisibility(View.VISIBLE);
                        holder.iv_blue_car.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        if (holder != null) {
            // Together with one view type per position, this keeps each row's views tied to that
            // row, so the branches below need not reset every view they change.
            holder.setIsRecyclable(false); //此处防止适配器重用，布局错乱
        }
        if (ZAN != -1) {
            int actionPosition = ZAN;
            //从 ZAN 所在站点起（末站除外）变灰色
            if (position == 0) {
                holder.iv_line.setBackground(context.getResources().getDrawable(R.drawable.ic_bus_line_noleft));
                holder.iv_bus_action_noright.setVisibility(View.VISIBLE);
            } else {
                holder.iv_bus_action_noright.setVisibility(View.GONE);
            }
            // For stations before the last, those below ZAN keep the layout's look and the rest
            // turn grey: with ZAN 3 on an 8-station line, positions 3 to 6 go grey and position 7
            // gets the grey end drawable below.
            if (position < busDetilsList.size() - 1) {
                if (position < actionPosition) {

                } else {
                    holder.iv_line_nodot.setBackground(context.getResources().getDrawable(R.drawable.ic_line_nodot_grey));
                    holder.iv_line.setBackground(context.getResources().getDrawable(R.drawable.ic_line_dot_grey));
                    holder.tv_bus_name.setTextColor(context.getResources().getColor(R.color.base_subtitle_color));
                }
            }
            if (position == busDetilsList.size() - 1) {
                holder.iv_line.setBackground(context.getResources().getDrawable(R.drawable.ic_bus_line_noright_grey));
                holder.tv_bus_name.setTextColor(context.getResources().getColor(R.color.base_subtitle_color));
                holder.iv_line_nodot.setVisibility(View.GONE);
                holder.iv_bus_action_noleft.setVisibility(View.VISIBLE);
            } else {
                holder.iv_bus_action_noleft.setVisibility(View.GONE);
            }
            // Applied after the grey step so the ZAN station itself ends up pink.
            if (position == actionPosition) {
                holder.iv_line.setBackground(context.getResources().getDrawable(R.drawable.ic_line_dot_pink));
                holder.tv_bus_name.setTextColor(context.getResources().getColor(R.color.color_ff5ea3));
            }
        } else {
            // Without a ZAN index the first station gets the start drawable, the last gets the end
            // drawable and pink text, and all others get blue text.
            if (position == 0) {
                holder.iv_line.setBackground(context.getResources().getDrawable(R.drawable.ic_bus_line_noleft));
                holder.iv_bus_action_noright.setVisibility(View.VISIBLE);
            } else {
                holder.iv_bus_action_noright.setVisibility(View.GONE);
            }
            if ((busDetilsList.size() - 1) == position) {
                holder.iv_line.setBackground(context.getResources().getDrawable(R.drawable.ic_bus_line_noright));
                holder.iv_line_nodot.setVisibility(View.GONE);
                holder.tv_bus_name.setTextColor(context.getResources().getColor(R.color.color_ff5ea3));
                holder.iv_bus_action_noleft.setVisibility(View.VISIBLE);
            } else {
                holder.iv_line_nodot.setVisibility(View.VISIBLE);
                holder.tv_bus_name.setTextColor(context.getResources().getColor(R.color.color_2c93d5));
                holder.iv_bus_action_noleft.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never hands one row's holder to
        // another position.
        return position;
    }

    @Override
    public int getItemCount() {
        return busDetilsList.size();
    }

    /**
     * 内部类，用于缓存控件
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder in the constructor below.
         */
        private ImageView iv_red_car, iv_blue_car, iv_line, iv_line_nodot, iv_bus_action_noright, iv_bus_action_noleft;
        private TextView tv_bus_name;
        private View v_pull_stand;
        private RelativeLayout ll_bus_line;

        public ViewHolder(View view) {
            super(view);
            iv_red_car = (ImageView) view.findViewById(R.id.iv_red_car);
            iv_blue_car = (ImageView) view.findViewById(R.id.iv_blue_car);
            tv_bus_name = (TextView) view.findViewById(R.id.tv_bus_name);
            iv_line = (ImageView) view.findViewById(R.id.iv_line);
            iv_line_nodot = (ImageView) view.findViewById(R.id.iv_line_nodot);
            iv_bus_action_noright = (ImageView) view.findViewById(R.id.iv_bus_action_noright);
            iv_bus_action_noleft = (ImageView) view.findViewById(R.id.iv_bus_action_noleft);
        }
    }

}
