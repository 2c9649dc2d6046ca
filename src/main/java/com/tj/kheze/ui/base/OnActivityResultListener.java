package com.tj.kheze.ui.base;

import android.content.Intent;

/**
 * 从另一个Activity回调回来的接口
 */

public interface OnActivityResultListener {
    /**
     * 从另一个Activity返回结果时回调
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
