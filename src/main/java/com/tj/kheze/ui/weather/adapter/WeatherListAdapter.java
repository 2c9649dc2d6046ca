/*
 * Binds one row per Weather entry: city name, temperature with a degree sign, and a weather icon
 * looked up by resource name. The adapter owns neither its data nor its behaviour.
 * WeatherListActivity supplies the list, the delete and item listeners and the edit flag, and it
 * calls notifyDataSetChanged after changing any of them. Each row stores its position as a view
 * tag, and the shared listeners read that tag to find which entry was tapped.
 */
package com.tj.kheze.ui.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Weather;
import com.tj.kheze.ui.weather.activity.WeatherListActivity;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WeatherListAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Stays null until setCityList is called; getItemCount returns 0 until then.
     */
    private List<Weather> weatherList;
    private boolean isEditable;
    private WeatherListActivity.DeleteClickListener deleteListener;
    private WeatherListActivity.ItemOnClickListener itemListener;

    public void setCityList(List<Weather> weatherList) {
        this.weatherList = weatherList;
    }

    public WeatherListAdapter(Context ctx) {
        this.context = ctx;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the item layout's root layout attributes are not resolved against
        // the RecyclerView.
        View itemView = inflater.inflate(R.layout.weather_more_list_item, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Weather weatherItem = weatherList.get(position);
        viewHolder.city_name.setText(weatherItem.getCity());
        // The temperature is shown as given with "°" appended, so "25" becomes "25°".
        viewHolder.temperature.setText(weatherItem.getTemp1() + "°");

        // The icon is looked up by name, "shinyv" plus code1, among this app's mipmaps.
        // getIdentifier returns 0 when none exists, and a 0 resource clears the
        // background.
        int id = context.getResources().getIdentifier("shinyv" + weatherList.get(position).getCode1(), "mipmap", context.getPackageName());
        viewHolder.city_icon.setBackgroundResource(id);

        // The tag is the position at bind time, so rows must be rebound after the list changes for
        // their tags to stay correct.
        viewHolder.item.setTag(position);
        viewHolder.item.setOnClickListener(itemListener);
        // The delete button's tag and listener are set only in edit mode. Outside it the button is
        // hidden and cannot be tapped.
        if (isEditable) {
            viewHolder.delete.setVisibility(View.VISIBLE);
            viewHolder.delete.setTag(position);
            if (weatherItem != null) {
                viewHolder.delete.setOnClickListener(deleteListener);
            }
        } else {
            viewHolder.delete.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        if (weatherList != null) {
            return weatherList.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.weather_icon_name)
        private ImageView city_icon;
        @ViewInject(R.id.weather_city_name)
        private TextView city_name;
        @ViewInject(R.id.weather_more_list_item_temperature)
        private TextView temperature;
        @ViewInject(R.id.weather_more_list_item_delete)
        private TextView delete;
        @ViewInject(R.id.item)
        private RelativeLayout item;

        public ViewHolder(View itemView) {
            super(itemView);
            // xUtils fills the @ViewInject fields by finding each id inside itemView.
            x.view().inject(this,itemView);
        }
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setIsEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    public void setDeleteListener(WeatherListActivity.DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setItemListener(WeatherListActivity.ItemOnClickListener itemListener) {
        this.itemListener = itemListener;
    }

}
