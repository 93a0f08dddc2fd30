package com.seldafen.haitao.customview.indexbar;

/**
 * An item of an indexed list: getTag is the index key (e.g. the initial letter) it is grouped
 * under, read by IndexBar and SuspensionDecoration.
 */
public interface SuspensionHelper {
    String getTag();
}
