/*
 * Shows a list of station names from ListStationBean items given through setStationList, with each
 * row's TextView filled by xUtils injection. Each name's bean is stored on its view tag, and the
 * click handler reads it back.
 */
package com.tj.kheze.ui.busline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.ui.busline.bean.ListStationBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DetionationListAdapter extends RecyclerView.Adapter {
    private List<ListStationBean> stationList;
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Parent's context, used only to inflate the row layout.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.bus_detionation_line_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Rows are bound only while the list is non-null, because getItemCount returns zero
        // otherwise.
        final ListStationBean bean = stationList.get(i);
        if (bean != null) {
            holder.tv_station.setText(bean.getStationName());
            holder.tv_station.setTag(bean);
            holder.tv_station.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ListStationBean bean = (ListStationBean) v.getTag();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view.
        return stationList != null ? stationList.size() : 0;
    }

    /**
     * Keeps the caller's list reference; the caller must refresh the adapter.
     */
    public void setStationList(List<ListStationBean> stationList) {
        this.stationList = stationList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tv_station)
        private TextView tv_station;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills tv_station from itemView by its resource id.
            x.view().inject(this, itemView);
        }
    }

    /**
     * Empties the caller's list in place and does not notify the adapter.
     */
    public void clearList() {
        if (stationList != null && stationList.size() > 0) {
            stationList.clear();
        }
    }
}
