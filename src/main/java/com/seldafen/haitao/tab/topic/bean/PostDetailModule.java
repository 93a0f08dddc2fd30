/*
 * Plain holder for a post-detail payload: an author forward, an id, a subtitle, an introduction, a
 * secondary forward, behaviors, a comments forward, a list of PostCommentBean, related goods and
 * share data. Every field starts null and is set only through its setter, with no validation. Each
 * getter returns the stored reference, so changing a returned list changes this object's state.
 */
package com.seldafen.haitao.tab.topic.bean;

import com.seldafen.haitao.module.BehaviorModule;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.tab.topic.postdetail.PostCommentBean;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.List;

public class PostDetailModule {
    /**
     * This is typed as UserForwardModule rather than ForwardModule, so besides the base forward
     * data it carries an approval title, an approval subtitle and an approved flag.
     */
    private UserForwardModule forward;
    private String id;
    private String subTitle;
    private String introduction;
    private ForwardModule subForward;
    private List<BehaviorModule> behaviors;
    /**
     * The comments ForwardModule is kept separate from data, which holds the PostCommentBean
     * objects themselves.
     */
    private ForwardModule comments;
    private List<PostCommentBean> data;
    /**
     * It uses the same PostGoodsModule element type as PostModule's goodsList.
     */
    private List<PostGoodsModule> goodsList;
    private ShareModel share;

    public List<BehaviorModule> getBehaviors() {
        return behaviors;
    }

    public ForwardModule getComments() {
        return comments;
    }

    public List<PostCommentBean> getData() {
        return data;
    }

    public UserForwardModule getForward() {
        return forward;
    }

    public List<PostGoodsModule> getGoodsList() {
        return goodsList;
    }

    public String getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public ShareModel getShare() {
        return share;
    }

    public ForwardModule getSubForward() {
        return subForward;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setBehaviors(List<BehaviorModule> behaviors) {
        this.behaviors = behaviors;
    }

    public void setComments(ForwardModule comments) {
        this.comments = comments;
    }

    public void setData(List<PostCommentBean> data) {
        this.data = data;
    }

    public void setForward(UserForwardModule forward) {
        this.forward = forward;
    }

    public void setGoodsList(List<PostGoodsModule> goodsList) {
        this.goodsList = goodsList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setShare(ShareModel share) {
        this.share = share;
    }

    public void setSubForward(ForwardModule subForward) {
        this.subForward = subForward;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

}
