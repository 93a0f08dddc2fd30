/*
 * A community item bean that adds an id, texts, an icon, a mark, an own flag, share data and two
 * forward targets to BasicModule's title and image. It is only getters and setters with no logic.
 */
package com.seldafen.haitao.module;

import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

/**
 * One community item: texts, where it forwards to, and how it is shared.
 */
public class DataModule extends BasicModule {
    /**
     * This class has its own stream id, separate from BasicModule's. Changing it breaks reading
     * instances that were already serialized.
     */
    private static final long serialVersionUID = -2365707263815520312L;
    private String id;
    private String subTitle;
    private String introduction;
    private String icon;
    private String mark;
    private boolean own;
    /**
     * The class is Serializable through BasicModule. Writing an instance fails with
     * NotSerializableException if a non-null value here or in forward/subForward has a type that
     * is not Serializable.
     */
    private ShareModel share;
    private ForwardModule forward;
    private ForwardModule subForward;

    public ForwardModule getForward() {
        return forward;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getMark() {
        return mark;
    }

    /**
     * The getter is named getOwn rather than isOwn, so bean tools that look for the is prefix will
     * not match it.
     */
    public boolean getOwn() {
        return own;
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

    public void setForward(ForwardModule forward) {
        this.forward = forward;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setOwn(boolean own) {
        this.own = own;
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
