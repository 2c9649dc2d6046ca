/*
 * Sets the header to the launching intent's "title" extra and hosts one CorrelationFragment in the
 * fragment container. The fragment gets all of the intent's extras as its arguments, so it reads
 * the same keys the caller put in. The back icon only finishes the activity.
 */
package com.tj.kheze.ui.politics;

import android.view.View;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.politics.fragment.CorrelationFragment;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 专题：标题加专题里的内容列表(CorrelationFragment，参数 contentId)
 */
public class CorrelationActivity extends BaseActivityByDust {

    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;

    @Override
    protected int getLayout() {
        return R.layout.activity_more_sub_media;
    }

    @Override
    protected void initEventAndData() {
        userHeaderText.setText(getIntent().getStringExtra("title"));
        // The fragment is added only while the container is empty, so after the activity is
        // recreated the fragment restored by the fragment manager is reused and no second copy is
        // stacked on it.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            CorrelationFragment fragment = new CorrelationFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Event(R.id.userHeaderBackIcon)
    private void onBackClicked(View view) {
        finish();
    }
}
