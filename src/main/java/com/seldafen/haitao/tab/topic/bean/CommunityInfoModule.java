/*
 * Adds the page owner's title, subtitle, image, approval texts and own flag to a CommunityModule
 * typed on PostModule, which carries the rest of the page. Each field is plain, with a getter and
 * setter and no checks.
 */
package com.seldafen.haitao.tab.topic.bean;

/**
 * A user's community page: the user, whether it is the own page, tabs and posts.
 */
public class CommunityInfoModule extends CommunityModule<PostModule> {
    /**
     * Fixed serial version id for Java serialization; if it changes, earlier serialized forms of
     * this class can no longer be read.
     */
    private static final long serialVersionUID = 64469605195861947L;

    private String title;
    private String subTitle;
    private String image;
    private String approveTitle;
    private String approveSubtitle;
    private boolean approved;
    /**
     * Boxed, unlike approved: it can be null, so getOwn() may return null, and unboxing that null
     * throws NullPointerException.
     */
    private Boolean own;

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

    public String getApproveTitle() {
        return approveTitle;
    }

    public void setApproveTitle(String approveTitle) {
        this.approveTitle = approveTitle;
    }

    public String getApproveSubtitle() {
        return approveSubtitle;
    }

    public void setApproveSubtitle(String approveSubtitle) {
        this.approveSubtitle = approveSubtitle;
    }

    public boolean getApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public Boolean getOwn() {
        return own;
    }

    public void setOwn(Boolean own) {
        this.own = own;
    }
}
