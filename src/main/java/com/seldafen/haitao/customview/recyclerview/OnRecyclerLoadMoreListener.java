/*
 * Called by CustomRecyclerAdapter's scroll listener when the list reaches its end.
 */
package com.seldafen.haitao.customview.recyclerview;

/**
 * @className：列表滑到底部的回调
 **/
public interface OnRecyclerLoadMoreListener {
    void onLoadMore();
}
