/*
 * Screen that sets its header title and hosts the media ranking fragment in fragment_container;
 * the back icon finishes it.
 */
package com.tj.kheze.ui.media;

import android.view.View;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.videorfb.MediaSZRankListFragment;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 订阅更多：全部自媒体号按订阅人数排列，可直接订阅
 */
public class MoreSubMediaActivity extends BaseActivityByDust {

    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;

    @Override
    protected int getLayout() {
        return R.layout.activity_more_sub_media;
    }

    @Override
    protected void initEventAndData() {
        userHeaderText.setText("订阅更多");
        // The fragment is added only when the container is empty, so when the activity is
        // recreated, the fragment the fragment manager restores is not joined by a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, MediaSZRankListFragment.newInstance()).commit();
        }
    }

    @Event(R.id.userHeaderBackIcon)
    private void onBackClicked(View view) {
        finish();
    }
}
