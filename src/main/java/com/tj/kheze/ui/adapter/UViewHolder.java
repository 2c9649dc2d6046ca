/*
 * Plain holder that passes the item view to UltimateRecyclerviewViewHolder and adds no state.
 */
package com.tj.kheze.ui.adapter;

import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class UViewHolder extends UltimateRecyclerviewViewHolder {
    public UViewHolder(View itemView) {
        super(itemView);
    }
}
