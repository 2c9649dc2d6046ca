/*
 * Six callbacks matching Activity lifecycle stages; both base activities forward each one.
 */
package com.tj.kheze.ui.base;

/**
 * 生命周期的观听者
 */

public interface OnLifeCycleChangeListener {
    void onLifeCycleCreate();

    void onLifeCycleStart();

    void onLifeCycleResume();

    void onLifeCyclePause();

    void onLifeCycleStop();

    void onLifeCycleDestroy();
}
