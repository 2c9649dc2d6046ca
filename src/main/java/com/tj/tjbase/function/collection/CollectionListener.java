package com.tj.tjbase.function.collection;

/**
 * 收藏状态变化监听
 */
public interface CollectionListener {
    /**
     * @param isCollection 当前是否已收藏
     */
    void collectionStatus(boolean isCollection);
}
