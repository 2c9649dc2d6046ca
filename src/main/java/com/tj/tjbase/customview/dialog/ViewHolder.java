/*
 * Wraps a dialog's root view and caches findViewById results by id, so repeated getView calls for
 * the same id skip the view tree search.
 */
package com.tj.tjbase.customview.dialog;

import android.util.SparseArray;
import android.view.View;

/**
 * 对话框布局的控件查找（查找过的控件会缓存）
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public static ViewHolder create(View convertView) {
        return new ViewHolder(convertView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A null lookup is stored too, but views.get returns null either way, so a missing id is
        // searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong widget type fails with ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }
}
