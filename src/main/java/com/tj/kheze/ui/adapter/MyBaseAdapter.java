package com.tj.kheze.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * BaseAdapter that hands its subclasses an inflater for the given context.
 */
public abstract class MyBaseAdapter extends BaseAdapter {
    protected LayoutInflater inflater;

    public MyBaseAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }
}
