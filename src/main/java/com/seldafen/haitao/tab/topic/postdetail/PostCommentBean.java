/*
 * Holds one row of the post-detail list, either the post or a reply. Replies can be nested under a
 * row as sub-items through the expandable base class. Besides text, image and like data, a row
 * carries forward targets for taps and an optional parent comment. PostCommentAdapter uses the
 * parent comment to build the "回复" prefix, and uses getItemType to choose the row's layout.
 */
package com.seldafen.haitao.tab.topic.postdetail;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldafen.haitao.module.BehaviorModule;
import com.seldafen.haitao.tab.topic.bean.UserForwardModule;

import java.util.List;

public class PostCommentBean extends AbstractExpandableItem<PostCommentBean> implements MultiItemEntity {
    public static final int TYPE_POST = 1;
    public static final int TYPE_COMMENT = 2;

    /**
     * New beans default to reply rows; setItemType must be called with TYPE_POST to bind a post.
     */
    private int itemType = TYPE_COMMENT;

    /**
     * This list is kept apart from the expandable sub-items that getSubItems returns and that the
     * adapter reads for padding.
     */
    private List<PostCommentBean> data;

    public List<PostCommentBean> getData() {
        return data;
    }

    public void setData(List<PostCommentBean> data) {
        this.data = data;
    }

    @Override
    public int getLevel() {
        // Every bean reports level 0, however deeply it is nested.
        return 0;
    }
    private UserForwardModule forward;
    private String image;
    private String id;
    private String title;
    private String introduction;
    private String subTitle;
    private boolean own;
    /**
     * When set, the adapter adds the parent's title after the reply marker and makes it a link to
     * the parent's forward target.
     */
    private PostCommentBean parentComment;

    private UserForwardModule subForward;

    public UserForwardModule getForward() {
        return forward;
    }

    public void setForward(UserForwardModule forward) {
        this.forward = forward;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isOwn() {
        return own;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Read by the adapter only when its behavior type is LIKE; its title is the count and its done
     * flag is the liked state.
     */
    private BehaviorModule like;

    public BehaviorModule getLike() {
        return like;
    }

    public void setLike(BehaviorModule like) {
        this.like = like;
    }

    @Override
    public int getItemType() {
        // Any value other than the two known types becomes 0, which matches neither layout
        // registered by PostCommentAdapter.
        if (itemType == TYPE_POST || itemType == TYPE_COMMENT) return itemType;
        else return 0;
    }

    public PostCommentBean getParentComment() {
        return parentComment;
    }

    public void setParentComment(PostCommentBean parentComment) {
        this.parentComment = parentComment;
    }

    public UserForwardModule getSubForward() {
        return subForward;
    }

    public void setSubForward(UserForwardModule subForward) {
        this.subForward = subForward;
    }
}
