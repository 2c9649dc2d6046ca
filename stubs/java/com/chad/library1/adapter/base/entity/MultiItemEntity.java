// Stand-in for the renamed BaseRecyclerViewAdapterHelper 2.x adapter library (not served by the registry):
// an item that tells a multi-type adapter which layout it uses.
package com.chad.library1.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
