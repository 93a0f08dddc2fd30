/*
 * A serializable post record built on DataModule. It adds a hot label, a prize, a postType, author
 * and topic forwards, image strings, goods and behaviors. CommunityNewModule and
 * CommunityRecommendContentModule read postType to choose a list view type, so a new postType
 * value changes which layout an item gets. All setters store their argument directly.
 */
package com.seldafen.haitao.tab.topic.bean;

import com.seldafen.haitao.module.BehaviorModule;
import com.seldafen.haitao.module.DataModule;
import com.seldafen.haitao.module.ForwardModule;

import java.util.List;

public class PostModule extends DataModule {

    private static final long serialVersionUID = -5751851666526586464L;
    /**
     * hot is stored as a String, not a number.
     */
    private String hot;
    /**
     * prize and postType are primitive ints and default to 0 when never set. In both subclasses, a
     * postType of 0 falls to ITEM_TITLE1.
     */
    private int prize;
    private int postType;
    /**
     * This is a UserForwardModule, so it carries approval fields, while topicForward is a plain
     * ForwardModule.
     */
    private UserForwardModule userForward;
    private ForwardModule topicForward;
    /**
     * The list fields start null, and their getters return the stored references rather than
     * copies.
     */
    private List<String> images;
    private List<PostGoodsModule> goodsList;
    private List<BehaviorModule> behaviors;

    public List<BehaviorModule> getBehaviors() {
        return behaviors;
    }

    public List<PostGoodsModule> getGoodsList() {
        return goodsList;
    }

    public String getHot() {
        return hot;
    }

    public List<String> getImages() {
        return images;
    }

    public int getPostType() {
        return postType;
    }

    public int getPrize() {
        return prize;
    }

    public ForwardModule getTopicForward() {
        return topicForward;
    }

    public UserForwardModule getUserForward() {
        return userForward;
    }

    public void setBehaviors(List<BehaviorModule> behaviors) {
        this.behaviors = behaviors;
    }

    public void setGoodsList(List<PostGoodsModule> goodsList) {
        this.goodsList = goodsList;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public void setTopicForward(ForwardModule topicForward) {
        this.topicForward = topicForward;
    }

    public void setUserForward(UserForwardModule userForward) {
        this.userForward = userForward;
    }
}
