/*
 * Runs the live-show home screen as its own page: the left toolbar image closes it, and one
 * LiveShowHomeFragment is put under the toolbar.
 */
package com.tj.tjanchorshow.pull;

import com.tj.tjanchorshow.R;
import com.tj.tjbase.base.JBaseActivity;
import com.tj.tjbase.customview.WrapToolbar;

/**
 * 主播秀首页（单独打开时）：标题栏下放 LiveShowHomeFragment
 */
public class LiveShowHomeActivity extends JBaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.tjanchorshow_activity_home;
    }

    @Override
    protected void initEventAndData() {
        WrapToolbar wrapToolbar = findViewById(R.id.wrapToolbar);
        wrapToolbar.setLeftImgClickListenter(new WrapToolbar.leftImgClickListenter() {
            @Override
            public void LeftImageclick() {
                finish();
            }
        });
        // After a restore, the fragment manager brings back the earlier fragment itself, so one is
        // added only when the container is empty; otherwise two would stack.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, new LiveShowHomeFragment())
                    .commit();
        }
    }
}
