/*
 * Shows rental points in the order callers add them, numbering rows from 1 and formatting each
 * distance. Tapping a row opens PlannedRouteActivity with the point's latitude, longitude and
 * address as extras. Rows are only appended, and addData does not notify the RecyclerView, so
 * callers must refresh it themselves. Row views are bound through xUtils injection in ViewHolder.
 */
package com.tj.kheze.ui.rentbike.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.ui.rentbike.activity.PlannedRouteActivity;
import com.tj.kheze.ui.rentbike.bean.BikeDistance;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 最近的租车点：地址和距离；点一行打开到该点的步行路线
 */
public class NearDistanceListAdapter extends RecyclerView.Adapter<NearDistanceListAdapter.ViewHolder> {

    private final Context context;
    /**
     * Grows with every addData call and has no clear method, so a caller that reloads data keeps
     * the old rows too.
     */
    private final List<BikeDistance> list = new ArrayList<>();

    public NearDistanceListAdapter(Context context) {
        this.context = context;
    }

    public void addData(List<BikeDistance> data) {
        if (data != null) {
            list.addAll(data);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_near_distance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BikeDistance item = list.get(position);
        // Shows the position plus one, so the first row reads 1.
        holder.tvNum.setText(String.valueOf(position + 1));
        holder.tvAddress.setText(item.getAddress());
        holder.tvDistance.setText(formatDistance(item.getBikeDistance()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlannedRouteActivity.class);
                // These keys are the only data the route screen gets for its destination and
                // title.
                intent.putExtra("endLat", item.getRentLat());
                intent.putExtra("endLng", item.getRentLng());
                intent.putExtra("rentName", item.getAddress());
                context.startActivity(intent);
            }
        });
    }

    /**
     * 不到 1 公里显示米，否则显示一位小数的公里
     */
    public static String formatDistance(double meters) {
        // Examples: 850.7 gives "850米" because the cast truncates, 999.9 gives "999米", 1000 gives
        // "1.0公里", and 1234 gives "1.2公里". Any negative value also falls into the metre branch.
        if (meters < 1000) {
            return (int) meters + "米";
        }
        // Locale.CHINA fixes the decimal separator as '.' whatever the device locale is.
        return String.format(Locale.CHINA, "%.1f公里", meters / 1000);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tv_num)
        private TextView tvNum;
        @ViewInject(R.id.tv_address)
        private TextView tvAddress;
        @ViewInject(R.id.tv_distance)
        private TextView tvDistance;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields from itemView. Without it the three TextViews stay null
            // and onBindViewHolder throws.
            x.view().inject(this, itemView);
        }
    }
}
