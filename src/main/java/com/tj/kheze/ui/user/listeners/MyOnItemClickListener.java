/*
 * Single-method callback for a tapped list row, given the row's view and position.
 */
package com.tj.kheze.ui.user.listeners;

import android.view.View;

/**
 * 列表项点击：被点的项的视图和位置
 */
public interface MyOnItemClickListener {
    void onItemClick(View view, int position);
}
