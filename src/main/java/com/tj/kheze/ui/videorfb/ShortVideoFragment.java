/*
 * Reuses the column video list and attaches a pager snap helper, so each scroll settles on exactly
 * one item.
 */
package com.tj.kheze.ui.videorfb;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;

import com.tj.kheze.ui.video.fragment.VideoListFragment;

/**
 * 短视频：栏目的视频一条一条地翻，停在哪条就播放哪条
 */
public class ShortVideoFragment extends VideoListFragment {

    public static ShortVideoFragment newInstance(int columnId) {
        return withColumn(new ShortVideoFragment(), columnId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
    }
}
