package com.seldafen.haitao.tab.category.listener;

/**
 * Click on an item of a discovery list, by its position.
 */
public interface IDiscoveryItemClickListener {
    void onItemClick(int position);
}
