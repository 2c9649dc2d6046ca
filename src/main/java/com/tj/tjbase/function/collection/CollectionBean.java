/*
 * Content identity inherited from BaseContent plus a collected flag, set at construction and
 * changeable afterwards through setCollection.
 */
package com.tj.tjbase.function.collection;

import com.tj.tjbase.bean.BaseContent;

/**
 * 收藏组件使用的内容信息：内容标识(id、contentId、类型、来源标识)加当前收藏状态
 */
public class CollectionBean extends BaseContent {

    private boolean isCollection;

    public CollectionBean(int id, int contentId, int typeContent, int typeFlag, boolean isCollection) {
        super(id, contentId, typeContent, typeFlag);
        this.isCollection = isCollection;
    }

    public boolean getIsCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }
}
