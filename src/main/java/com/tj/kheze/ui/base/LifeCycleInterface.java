package com.tj.kheze.ui.base;

/**
 * 给生命周期回调对象赋值的接口
 */

public interface LifeCycleInterface {
    /**
     * 给监听器赋值
     *
     * @param onLifeCycleChangeListener 监听器
     */
    void setOnLifeCycleChangeListener(OnLifeCycleChangeListener onLifeCycleChangeListener);
}
