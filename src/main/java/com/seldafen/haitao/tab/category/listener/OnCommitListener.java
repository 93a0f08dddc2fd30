package com.seldafen.haitao.tab.category.listener;

import java.util.List;
import java.util.Map;

/**
 * Commit of a filter page: the chosen values under their filter keys; an empty map clears the
 * filter.
 */
public interface OnCommitListener {
    void onCommit(Map<String, List<String>> map);
}
