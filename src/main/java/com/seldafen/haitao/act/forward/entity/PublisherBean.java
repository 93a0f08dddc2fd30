/*
 * Carries who published an entry: an avatar, a nickname, a recommendation time and a forward
 * target. It has only getters and setters, with no checks or conversion.
 */
package com.seldafen.haitao.act.forward.entity;

import com.seldafen.haitao.module.ForwardModule;

public class PublisherBean {

    private String avatar;
    private ForwardModule forward;
    private String nickname;
    /**
     * Held as text. Nothing here parses or checks its format.
     */
    private String recommendTime;

    public String getAvatar() {
        return avatar;
    }

    public ForwardModule getForward() {
        return forward;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRecommendTime() {
        return recommendTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setForward(ForwardModule forward) {
        this.forward = forward;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
    }
}
