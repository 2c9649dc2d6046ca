/*
 * Holds only the swipe-back interface; the private constructor keeps the class from being
 * instantiated.
 */
package com.tj.kheze.ui.basic;

/**
 * 界面的侧滑返回设置
 */
public final class AisenActivityHelper {

    private AisenActivityHelper() {
    }

    /**
     * 实现它的界面声明自己是否允许侧滑返回
     */
    public interface EnableSwipeback {

        boolean canSwipe();
    }
}
