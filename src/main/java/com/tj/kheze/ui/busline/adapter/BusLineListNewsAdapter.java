/*
 * Lists bus routes by name; tapping a row opens BusLineNewsDetailActivity with the row's RouteBean
 * under the extra "bus". setBusLinelist stores the caller's list, and the Context used by the
 * click handler is taken from the parent view in onCreateViewHolder. Row views are filled by
 * xUtils field injection in the ViewHolder.
 */
package com.tj.kheze.ui.busline.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.ui.busline.BusLineNewsDetailActivity;
import com.tj.kheze.ui.busline.bean.RouteBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BusLineListNewsAdapter extends RecyclerView.Adapter {
    private List<RouteBean> busLinelist;
    private Context context;


    /**
     * Keeps the caller's list reference without notifying, so the caller must refresh the adapter
     * afterwards.
     */
    public void setBusLinelist(List<RouteBean> busLinelist) {
        this.busLinelist = busLinelist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Captured here and used by the click handler, which can only run once a holder has been
        // created.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.bus_line_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final RouteBean bean = busLinelist.get(i);
        if (bean != null) {
            holder.line_code.setText(bean.getRouteName());
            // The bean rides on the view tag, and the click handler reads it back from the tag.
            holder.content_lin.setTag(bean);
            holder.content_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        RouteBean bean = (RouteBean) v.getTag();
                        if (bean != null) {
                            Intent intent = new Intent(context, BusLineNewsDetailActivity.class);
                            // The destination reads the route under the key "bus", so both sides
                            // must use the same key.
                            intent.putExtra("bus", bean);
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
        // A null list shows zero rows.
        return busLinelist != null ? busLinelist.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        @ViewInject(R.id.tv_lineCode)
        private TextView line_code;
        @ViewInject(R.id.tv_start)
        private TextView start;
        @ViewInject(R.id.tv_end)
        private TextView end;
        @ViewInject(R.id.content_lin)
        private LinearLayout content_lin;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields from itemView by their resource ids.
            x.view().inject(this, itemView);
        }
    }

    /**
     * Clears the list in place, which also empties the caller's list, and does not notify the
     * adapter.
     */
    public void clearList() {
        if (busLinelist != null && busLinelist.size() > 0) {
            busLinelist.clear();
        }
    }
}
