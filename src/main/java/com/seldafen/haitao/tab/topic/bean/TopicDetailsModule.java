/*
 * A DataModuleList of PostModule items plus a separate list of TabBean contents, which stays null
 * until setContents is called.
 */
package com.seldafen.haitao.tab.topic.bean;

import com.seldafen.haitao.module.DataModuleList;

import java.util.List;

public class TopicDetailsModule extends DataModuleList<PostModule> {

    private static final long serialVersionUID = 7910639546777802165L;
    private List<TabBean> contents;

    public List<TabBean> getContents() {
        return contents;
    }

    public void setContents(List<TabBean> contents) {
        this.contents = contents;
    }
}
