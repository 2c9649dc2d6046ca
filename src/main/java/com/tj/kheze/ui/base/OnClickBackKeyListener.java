package com.tj.kheze.ui.base;

/**
 * 点击手机后退键时需要执行的
 */

public interface OnClickBackKeyListener {
    /**
     * 点击手机后退键时需要执行的。
     *
     * @return true：已处理，不再执行默认的返回键操作
     */
    boolean onClickBackKey();
}
