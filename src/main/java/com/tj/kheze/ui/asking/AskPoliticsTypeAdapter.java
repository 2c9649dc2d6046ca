/*
 * Adapter for a grid of question types that shows each type's remark and highlights at most one
 * cell through the selected state of its text view. Callers set the chosen index with
 * setSelectPosition and read it back with getSelectPosition. Replacing the list clears the index
 * when it would fall past the new end.
 */
package com.tj.kheze.ui.asking;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.ui.asking.vo.AskPoliticsTypeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题类型（getPoliticsType 的 remark）网格，单选；未选时 getSelectPosition() 为 -1。
 */
public class AskPoliticsTypeAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<AskPoliticsTypeVo> typeVoList = new ArrayList<>();
    private int selectPosition = -1;

    public AskPoliticsTypeAdapter(Activity context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setTypeVoList(List<AskPoliticsTypeVo> typeVoList) {
        // A null list is turned into an empty one, so getCount and getItem never see null.
        this.typeVoList = typeVoList == null ? new ArrayList<AskPoliticsTypeVo>() : typeVoList;
        // For example, with position 5 selected and a new list of 3 types, the selection drops to
        // -1. An index that is still in range is kept, even if it now names a different type.
        if (selectPosition >= this.typeVoList.size()) {
            selectPosition = -1;
        }
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        return typeVoList.size();
    }

    @Override
    public AskPoliticsTypeVo getItem(int position) {
        return typeVoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ask_politics_type, parent, false);
        }
        TextView tvType = convertView.findViewById(R.id.tv_type);
        tvType.setText(getItem(position).getRemark());
        // Setting the state on every bind clears any highlight a recycled view carried over from
        // another position.
        tvType.setSelected(position == selectPosition);
        return convertView;
    }
}
