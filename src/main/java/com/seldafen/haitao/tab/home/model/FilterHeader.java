package com.seldafen.haitao.tab.home.model;

import com.seldafen.haitao.huodong.search.filter.HeaderBean;

/**
 * A sort/filter chip of a goods list: key, shown text (descr) and the value sent.
 */
public class FilterHeader extends HeaderBean {
}
