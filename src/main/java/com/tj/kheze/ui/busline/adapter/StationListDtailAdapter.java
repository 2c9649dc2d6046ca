/*
 * Lists the stations of a route and opens BusStationNewsDetailActivity for a tapped station,
 * passing its ListStationBean as the "station" extra. The list is supplied with setStationList and
 * emptied with clearList. Neither of these calls notifyDataSetChanged, so the caller has to
 * refresh the adapter after either one. The context is captured in onCreateViewHolder and later
 * reused by the click handlers to start the activity.
 */
package com.tj.kheze.ui.busline.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.ui.busline.BusStationNewsDetailActivity;
import com.tj.kheze.ui.busline.bean.ListStationBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Description:站点 对应路线 站点展示
 */
public class StationListDtailAdapter extends RecyclerView.Adapter {
    private List<ListStationBean> stationList;
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is kept because the click handlers need one to start an activity,
        // and it is overwritten each time a view is created.
        context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.bus_station_item, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ListStationBean bean = stationList.get(position);
        // A null entry is skipped, so no text, tag or listener is set for that row.
        if (bean != null) {
            viewHolder.tv_station.setText(bean.getStationName());
            // The bean is stored as the view tag and read back on click, so the handler sends
            // whichever station the view shows at tap time.
            viewHolder.tv_station.setTag(bean);
            viewHolder.tv_station.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ListStationBean tag = (ListStationBean) v.getTag();
                        if (tag != null) {
                            Intent intent = new Intent(context, BusStationNewsDetailActivity.class);
                            // The detail activity must read this key, and putExtra accepts the
                            // bean here only because ListStationBean is Serializable or
                            // Parcelable.
                            intent.putExtra("station", tag);
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // This returns 0 until setStationList has been given a non-null list.
        if (stationList != null) {
            return stationList.size();
        } else {
            return 0;
        }
    }

    public void setStationList(List<ListStationBean> stationList) {
        // The list is kept by reference, so clearList also empties the caller's list.
        this.stationList = stationList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tv_station)
        private TextView tv_station;

        public ViewHolder(View itemView) {
            super(itemView);
            // The injection fills tv_station using the id in its @ViewInject annotation.
            x.view().inject(this, itemView);
        }
    }

    public void clearList() {
        // The list is cleared in place rather than replaced.
        if (stationList != null && stationList.size() > 0) {
            stationList.clear();
        }
    }
}
