/*
 * A serializable comment record. It extends DataModuleList parameterized with its own type, so its
 * list data holds further CommentModule objects. It adds a like behavior, a reference to a parent
 * comment and a deleted flag, all set through setters or initLike.
 */
package com.seldafen.haitao.tab.topic.bean;

import com.seldafen.haitao.module.BehaviorModule;
import com.seldafen.haitao.module.DataModuleList;
import com.seldafen.haitao.module.UserBehaviorType;

public class CommentModule extends DataModuleList<CommentModule> {

    private static final long serialVersionUID = 977935358423966962L;
    private BehaviorModule like;
    private CommentModule parentComment;
    /**
     * This is a Boolean object, so it stays null until set; unboxing it into a boolean while it is
     * null throws NullPointerException.
     */
    private Boolean deleted;

    public Boolean getDeleted() {
        return deleted;
    }

    public BehaviorModule getLike() {
        return like;
    }

    public CommentModule getParentComment() {
        return parentComment;
    }

    /**
     * Discards any existing like, stores a new BehaviorModule of type LIKE and returns that same
     * instance.
     */
    public BehaviorModule initLike() {
        like = new BehaviorModule(UserBehaviorType.LIKE);
        return like;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setLike(BehaviorModule like) {
        this.like = like;
    }

    public void setParentComment(CommentModule parentComment) {
        this.parentComment = parentComment;
    }
}
