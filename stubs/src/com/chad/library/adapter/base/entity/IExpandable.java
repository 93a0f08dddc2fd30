// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this app:
// an item whose sub-items the adapter can insert after it (BaseQuickAdapter.expandAll).
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /**
     * Depth of the item; a parent has a lower level than its sub-items.
     */
    int getLevel();
}
