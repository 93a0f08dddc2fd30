/*
 * Abstract serializable container that pairs a typed list of data items with a list of TabBean
 * contents. Subclasses fix T; for example, CommunityTopicModule uses TopicModule. Both lists are
 * null until set, and the getters return the stored references.
 */
package com.seldafen.haitao.tab.topic.bean;

import java.io.Serializable;
import java.util.List;

public abstract class CommunityModule<T> implements Serializable {

    private static final long serialVersionUID = 3242385968064056897L;
    private List<T> data;
    private List<TabBean> contents;

    public List<TabBean> getContents() {
        return contents;
    }

    public List<T> getData() {
        return data;
    }

    public void setContents(List<TabBean> contents) {
        this.contents = contents;
    }

    public void setData(List<T> data) {
        this.data = data;
    }


}
