package com.tj.tjbase.function.collection;

/**
 * 收藏/取消收藏完成后的回调
 */
public interface CallbackInterfaceCollection {
    /**
     * @param state CollectionHandler.IsCollectionAdd (1) 已收藏，CollectionHandler.IsCollectionCancel (0) 未收藏
     */
    void onComplete(int state);
}
