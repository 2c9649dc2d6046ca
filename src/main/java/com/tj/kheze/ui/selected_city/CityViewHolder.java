/*
 * Holds one item_city row and fills its city-name text from a Column in setData.
 */
package com.tj.kheze.ui.selected_city;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Column;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CityViewHolder extends RecyclerView.ViewHolder {
    @ViewInject(R.id.city_name)
    TextView cityName;


    public CityViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public void setData(Column column, Context context) {
        // Appending "" makes a null name display as the text "null" rather than passing null.
        cityName.setText(column.getName() + "");
    }
}
