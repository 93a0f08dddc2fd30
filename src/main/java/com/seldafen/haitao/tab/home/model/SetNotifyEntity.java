/*
 * Plain bean with five display texts (title, subTitle, introduction, content, image) plus a
 * ForwardModule destination. It has no logic, and every field is null until set.
 */
package com.seldafen.haitao.tab.home.model;

import com.seldafen.haitao.module.ForwardModule;

public class SetNotifyEntity {
    private String title;
    /**
     * Spelled subTitle with a capital T, unlike subtitle in MHomeItemEntity and
     * MMessageListEntity, so any name-based mapping must use this exact spelling.
     */
    private String subTitle;
    private String introduction;
    private String content;
    private String image;
    private ForwardModule forward;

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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ForwardModule getForward() {
        return forward;
    }

    public void setForward(ForwardModule forward) {
        this.forward = forward;
    }
}
