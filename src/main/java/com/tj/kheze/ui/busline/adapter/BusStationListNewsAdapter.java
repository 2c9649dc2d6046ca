/*
 * Lists station names; tapping a name opens BusStationNewsDetailActivity with that ListStationBean
 * under the extra "station". setStationList stores the caller's list, and the click handler uses
 * the Context taken from the parent in onCreateViewHolder. Row views are filled by xUtils field
 * injection.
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

public class BusStationListNewsAdapter extends RecyclerView.Adapter {
    private List<ListStationBean> stationList;
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Captured here for the click handler, which can only fire after a holder exists.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.bus_station_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final ListStationBean bean = stationList.get(i);
        if (bean != null) {
            holder.tv_station.setText(bean.getStationName());
            // The click handler reads the bean back from the view tag.
            holder.tv_station.setTag(bean);
            holder.tv_station.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ListStationBean bean = (ListStationBean) v.getTag();
                        if (bean != null) {
                            Intent intent = new Intent(context, BusStationNewsDetailActivity.class);
                            // The detail screen must read the bean under the same "station" key.
                            intent.putExtra("station", bean);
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
        // A null list shows zero rows, so onBindViewHolder is never reached before setStationList.
        return stationList != null ? stationList.size() : 0;
    }

    /**
     * Stores the reference only; the caller must notify the adapter.
     */
    public void setStationList(List<ListStationBean> stationList) {
        this.stationList = stationList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tv_station)
        private TextView tv_station;

        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
        }
    }

    /**
     * Clears the shared list in place without notifying the adapter.
     */
    public void clearList() {
        if (stationList != null && stationList.size() > 0) {
            stationList.clear();
        }
    }
}
