/*
 * Hosts the city-services fragment in the fragment container. The fragment is added only when the
 * container is empty, so one restored after the activity is recreated is not duplicated.
 */
package com.tj.kheze.ui.politicsservice;

import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseActivityByDust;

/**
 * 城市服务(政服务)页：承载 PoliticsServiceFragment(自选服务和各类服务的宫格)
 */
public class PoliticsServiceActivity extends BaseActivityByDust {

    @Override
    protected int getLayout() {
        return R.layout.activity_politics_service;
    }

    @Override
    protected void initEventAndData() {
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, PoliticsServiceFragment.newInstance())
                    .commit();
        }
    }
}
