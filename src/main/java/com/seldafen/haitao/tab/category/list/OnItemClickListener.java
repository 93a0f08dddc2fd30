/*
 * Callback for a click that reports one string value.
 */
package com.seldafen.haitao.tab.category.list;

public interface OnItemClickListener {

  /**
   * 点击回调
   */
  void onData(String str);
}
