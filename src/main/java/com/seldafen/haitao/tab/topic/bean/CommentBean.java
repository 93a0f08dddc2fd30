/*
 * Holds one comment: its id, title, subtitle, image and introduction, an own flag, a forward
 * module, a behaviour module and its replies as post comment beans. Each member is a plain field
 * with a getter and setter and no checks.
 */
package com.seldafen.haitao.tab.topic.bean;

import com.seldafen.haitao.module.BehaviorModule;
import com.seldafen.haitao.tab.topic.postdetail.PostCommentBean;

import java.util.List;

/**
 * A comment with its replies (data).
 */
public class CommentBean {
    private String id;
    private String title;
    private String subTitle;
    private String image;
    private String introduction;
    /**
     * A primitive boolean, so a value that is never set reads as false.
     */
    private boolean own;
    /**
     * Null until set; callers that read its fields must check for null first.
     */
    private UserForwardModule forward;
    private BehaviorModule behaviorModule;
    /**
     * The replies; null until set, so code that iterates them must check for null first.
     */
    private List<PostCommentBean> data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean isOwn() {
        return own;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    public UserForwardModule getForward() {
        return forward;
    }

    public void setForward(UserForwardModule forward) {
        this.forward = forward;
    }

    public BehaviorModule getBehaviorModule() {
        return behaviorModule;
    }

    public void setBehaviorModule(BehaviorModule behaviorModule) {
        this.behaviorModule = behaviorModule;
    }

    public List<PostCommentBean> getData() {
        return data;
    }

    public void setData(List<PostCommentBean> data) {
        this.data = data;
    }
}
