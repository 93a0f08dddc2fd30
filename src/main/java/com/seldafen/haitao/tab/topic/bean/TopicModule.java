/*
 * A serializable topic record that adds hot, browse and post counts and a list of image strings to
 * DataModule.
 */
package com.seldafen.haitao.tab.topic.bean;

import com.seldafen.haitao.module.DataModule;

import java.util.List;

public class TopicModule extends DataModule {

    private static final long serialVersionUID = 5156057918333581926L;
    /**
     * These counts are Integer objects, so each is null when unset. Unboxing a null count to int,
     * for example in arithmetic or a comparison, throws NullPointerException.
     */
    private Integer hotCount;
    private Integer browseCount;
    private Integer postCount;
    private List<String> imageList;

    public Integer getBrowseCount() {
        return browseCount;
    }

    public Integer getHotCount() {
        return hotCount;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public Integer getPostCount() {
        return postCount;
    }

    public void setBrowseCount(Integer browseCount) {
        this.browseCount = browseCount;
    }

    public void setHotCount(Integer hotCount) {
        this.hotCount = hotCount;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setPostCount(Integer postCount) {
        this.postCount = postCount;
    }
}
