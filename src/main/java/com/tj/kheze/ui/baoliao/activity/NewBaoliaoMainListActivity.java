/*
 * Hosts a single MyshowNewListFragment for category 0 below a title bar with a back button.
 */
package com.tj.kheze.ui.baoliao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.myshow.fragment.MyshowNewListFragment;

import org.xutils.view.annotation.ViewInject;

/**
 * 爆料列表：所有频道最新发布的爆料（MyshowNewListFragment，频道 0）。
 */
public class NewBaoliaoMainListActivity extends BaseActivityByDust {

    @ViewInject(R.id.iv_back)
    private ImageView ivBack;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;

    @Override
    protected int getLayout() {
        return R.layout.activity_new_baoliao_main_list;
    }

    @Override
    protected void initEventAndData() {
        tvTitle.setText("最新爆料");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After recreation the fragment manager puts the earlier fragment back in the container,
        // so a new one is added only when the container is empty; otherwise a second list would be
        // stacked on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            MyshowNewListFragment fragment = new MyshowNewListFragment();
            Bundle args = new Bundle();
            args.putInt("categoryId", 0);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
