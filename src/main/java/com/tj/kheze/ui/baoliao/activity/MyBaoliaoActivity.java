/*
 * Reuses MineMyshowActivity unchanged except for the title text of the screen.
 */
package com.tj.kheze.ui.baoliao.activity;

import com.tj.kheze.ui.myshow.activity.MineMyshowActivity;

/**
 * 我的爆料：当前用户发布过的爆料（与"我的秀"同一份数据），最新的在前。
 * 从"我的"进入时需已绑定手机号（由入口检查）。
 */
public class MyBaoliaoActivity extends MineMyshowActivity {

    @Override
    protected String getTitleText() {
        return "我的爆料";
    }
}
