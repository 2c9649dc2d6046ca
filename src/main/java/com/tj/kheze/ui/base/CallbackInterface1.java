package com.tj.kheze.ui.base;

/**
 * 操作完成之后的回调
 */

public interface CallbackInterface1 {
    /**
     * @param isSuccess 是否成功
     */
    void onComplete(boolean isSuccess, int id);
}
