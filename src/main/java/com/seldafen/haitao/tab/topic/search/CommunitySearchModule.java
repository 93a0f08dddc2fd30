/*
 * Holds one search result row parsed from the search response. PostSearchPresenter also receives
 * it through EventBus to update like state from its behaviors. getForward overrides DataModule
 * with the narrower UserForwardModule type, and PostSearchPresenter reads that value as a
 * ForwardModule when a row is tapped.
 */
package com.seldafen.haitao.tab.topic.search;

import com.seldafen.haitao.module.DataModule;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.module.NewBehaviorModule;
import com.seldafen.haitao.tab.topic.bean.UserForwardModule;

import java.util.List;

public class CommunitySearchModule extends DataModule {
    /**
     * Fixed so that serialized instances stay compatible when the class changes.
     */
    private static final long serialVersionUID = 4924265994965131561L;

    private Integer type;
    private ForwardModule topicForward;
    private UserForwardModule userForward;

    private List<String> images;
    /**
     * Set through setForward and read only through the overriding getForward.
     */
    private UserForwardModule forward;
    private List<NewBehaviorModule> behaviors;

    public List<NewBehaviorModule> getBehaviors() {
        return behaviors;
    }

    public List<String> getImages() {
        return images;
    }

    public ForwardModule getTopicForward() {
        return topicForward;
    }

    public Integer getType() {
        return type;
    }

    public UserForwardModule getUserForward() {
        return userForward;
    }

    public void setBehaviors(List<NewBehaviorModule> behaviors) {
        this.behaviors = behaviors;
    }

    public void setForward(UserForwardModule forward) {
        this.forward = forward;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setTopicForward(ForwardModule topicForward) {
        this.topicForward = topicForward;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserForward(UserForwardModule userForward) {
        this.userForward = userForward;
    }

    @Override
    public UserForwardModule getForward() {
        return forward;
    }
}
