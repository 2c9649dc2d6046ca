/*
 * Lists resolution presets in a RecyclerView, each row showing a formatted line of text and a
 * check box. Rows are bound from the supplied list, and a tap on a row is passed with its position
 * to the listener set through setmOnItemClickListener. The checked state comes from each
 * Resolution's own flag until setSelectPosition picks one row; after that, only that row is
 * checked.
 */
package com.tj.tjanchorshow.push.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.push.bean.Resolution;

import java.util.List;

public class ResolutionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Resolution> mList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * -1 means no row has been chosen yet, so binding falls back to each item's isCheck value.
     */
    private int selectPosition = -1;
    private final Context mContext;

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public ResolutionAdapter(Context context, List<Resolution> list) {
      mList = list;
      mContext = context;
    }

    @Override
    
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout
                .tjanchorshow_item_live_setting_resolution, parent, false);
        return new ViewHolder(view);
    }

    @Override
    
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The listener field is read when the click happens, not at bind time, so a listener set
        // after binding still receives taps. The position passed on is the one captured when the
        // row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(view, position);
                }
            }
        });
        Resolution resolution = mList.get(position);
        // Five values are handed to the vertical_popup format as strings, in this order: title,
        // screen height, screen width, density, fps.
        String name = String.format(mContext.getResources().getString(R.string.vertical_popup), resolution.getTitle(),
                "" + resolution.getScreenH(), "" + resolution.getScreenW(), "" + resolution.getDensity(), "" + resolution.getFps());
        ViewHolder h = ((ViewHolder) holder);
        h.tvName.setText(name);
        // Example: after setSelectPosition(2), row 2 is checked and every other row is unchecked
        // whatever its isCheck says. While selectPosition is still -1, each row shows its own
        // isCheck.
        h.checkBox.setChecked(selectPosition >= 0 ? position == selectPosition : resolution.isCheck());
    }

    public void setSelectPosition(int selectPosition) {
        // An out-of-range index is ignored and the current choice stays. A valid index redraws
        // every row through notifyDataSetChanged, and this method cannot move the choice back to
        // -1.
        if (selectPosition < 0 || selectPosition >= mList.size()) {
            return;
        }
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_live_setting_quality);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        }
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
