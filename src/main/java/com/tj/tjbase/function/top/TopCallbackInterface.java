package com.tj.tjbase.function.top;

/**
 * 点赞请求完成后的回调
 */
public interface TopCallbackInterface {
    /**
     * @param isTop 服务端是否点赞成功
     */
    void onComplete(boolean isTop);
}
