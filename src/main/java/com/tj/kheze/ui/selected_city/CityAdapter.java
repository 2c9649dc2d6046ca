/*
 * Shows a list of Column entries as city-name rows in a RecyclerView, each row built from
 * item_city through the adapter's own nested CityViewHolder, which shadows the package-level class
 * of the same name. Binding writes the column's name into the row and sends a tap on the name to
 * the registered onItemClickListener with the bound position, which the caller can map back to a
 * Column through getItem.
 */
package com.tj.kheze.ui.selected_city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Column;
import com.tj.kheze.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImageLoaderInterface {

    private List<Column> mList = new ArrayList<>();

    private LayoutInflater layoutInflater;
    private String style = "";//类型

    public void setStyle(String style) {
        this.style = style;
    }

    private Context context;

    public CityAdapter(Context context, List<Column> list) {
        this.context = context;
        // The caller's list is kept as given rather than copied, so the caller's later changes
        // show up after a notify call.
        this.mList = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_city, parent, false);
        return new CityViewHolder(view);
    }

    public Column getItem(int position) {
        return mList.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Column column = getItem(position);
        if (holder instanceof CityViewHolder) {
            CityViewHolder cityViewHolder = (CityViewHolder) holder;
            // Appending "" makes a null name display as the text "null" instead of passing null to
            // setText.
            cityViewHolder.cityName.setText(column.getName() + "");
            cityViewHolder.cityName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still receives
                    // taps; with none set, taps do nothing.
                    if (mItemClickListener != null)
                        mItemClickListener.onclick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list from the constructor counts as empty, so no row is bound and getItem is
        // never reached.
        return mList != null ? mList.size() : 0;
    }

    public interface onItemClickListener {
        void onclick(int i);
    }

    private onItemClickListener mItemClickListener;

    public onItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setmItemClickListener(onItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.city_name)
        TextView cityName;

        public CityViewHolder(View view) {
            super(view);
            x.view().inject(this, view);
        }
    }
}
