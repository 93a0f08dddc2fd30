package com.seldafen.haitao.huodong.search.filter;

import java.util.List;

/**
 * Commit of a filter view: the filter's key and the chosen values.
 */
public interface CommitListener {
    void onCommit(String selectKey, List<String> selectValue);
}
