/*
 * Shows home-page columns in a RecyclerView, one row per column, and picks each row's holder from
 * a number worked out per column. getItemViewType computes that number. onCreateViewHolder builds
 * the matching holder and layout. onBindViewHolder casts the holder back using the same number and
 * passes it the column or its contents.
 */
package com.tj.kheze.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Column;
import com.tj.kheze.bean.Content;
import com.tj.kheze.styletype.StyleType;
import com.tj.kheze.ui.viewholder.HomeChannelViewHolder;
import com.tj.kheze.ui.viewholder.HomeSectionViewHolder;
import com.tj.kheze.ui.viewholder.TopMultipleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Column> columns;
    private LayoutInflater inflater;

    /**
     * Null becomes an empty list, so later columns.get and size calls never meet null. The adapter
     * is not notified here, so callers must refresh it themselves.
     */
    public void setColumns(List<Column> columns) {
        this.columns = columns;
        if (columns == null) {
            this.columns = new ArrayList<>();
        }
    }

    public HomeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // These cases must match those in onBindViewHolder, whose casts depend on them. Type 8
        // from getItemViewType, and any style not listed here, falls to the section holder.
        switch (viewType) {
            case 1:
                return new TopMultipleViewHolder(context, inflater.inflate(R.layout.base_top_multiple_recommend_layout, null));
            case 9:
                return new HomeChannelViewHolder(inflater.inflate(R.layout.home_column_viewpager, null));
            default:
                return new HomeSectionViewHolder(inflater.inflate(R.layout.home_section_simple_title_red, null));

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            // RecyclerView will not return this holder to its pool for reuse.
            holder.setIsRecyclable(false);
        }

        int type = getItemViewType(position);
        Column column = columns.get(position);
        List<Content> contents = column.getContents();
        switch (type) {
            case 1:
                ((TopMultipleViewHolder) holder).setup(contents);
                break;
            case 9:
                ((HomeChannelViewHolder) holder).setContext(context);
                break;
            default:
                ((HomeSectionViewHolder) holder).setColumn(context, column);
                break;

        }
    }


    @Override
    public int getItemCount() {
        if (columns != null) {
            return columns.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a column with a template style whose typeTheme is 1 gives 1, and any other
        // template style gives 8. A column with no template style and style 9 gives 9, which is
        // the channel holder.
        Column column = columns.get(position);
        //头部推荐
        if (column.getTemplateStyle() != null) {
            if (StyleType.typeTheme(column.getTemplateStyle().getStyle()) == 1) {
                return 1;
            } else {
                return 8;
            }
        }

        return column.getStyle();
    }

}
