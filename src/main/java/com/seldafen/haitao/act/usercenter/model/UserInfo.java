/*
 * Holds a user's account profile as a plain mutable bean: identity fields, VIP state with its
 * descriptive text, and two buttons for the VIP area. Each button pairs a title with a ForwardBean
 * target, which carries a forwardWeb string and a MHomeForwardEntity. UserInfo and both nested
 * classes implement Serializable, so the whole object graph can be written with Java
 * serialization. There is no logic beyond getters and setters, and unset fields keep Java
 * defaults.
 */
package com.seldafen.haitao.act.usercenter.model;

import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * VIP tier as a raw int. No range check is done here, and an object whose setter was never
     * called reports 0.
     */
    private int vipType;
    private ButtonBean descrButton;
    private int gender;
    /**
     * Both flags start false, so a freshly built UserInfo reads as unregistered with no password
     * set.
     */
    private boolean registered;
    /**
     * Registration and expiry times are stored as raw longs. Nothing here fixes their unit or
     * converts them.
     */
    private long registerTime;
    private String mobile;
    private String nickName;
    private String expireDescr;
    private boolean setPasswd;
    private int status;
    private long expireTime;
    private String vipCenterDescr;
    /**
     * Uses the same ButtonBean type as descrButton, so both buttons resolve their tap target the
     * same way through ForwardBean.
     */
    private ButtonBean vipCenterButton;
    private String serviceQQ;
    private String avatar;

    public String getAvatar() { return avatar; }

    public void setAvatar(String avatar) { this.avatar = avatar; }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setDescrButton(ButtonBean descrButton) {
        this.descrButton = descrButton;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setExpireDescr(String expireDescr) {
        this.expireDescr = expireDescr;
    }

    public void setSetPasswd(boolean setPasswd) {
        this.setPasswd = setPasswd;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setVipCenterDescr(String vipCenterDescr) {
        this.vipCenterDescr = vipCenterDescr;
    }

    public void setVipCenterButton(ButtonBean vipCenterButton) {
        this.vipCenterButton = vipCenterButton;
    }

    public String getServiceQQ() {
        return serviceQQ;
    }

    public void setServiceQQ(String serviceQQ) {
        this.serviceQQ = serviceQQ;
    }

    public int getVipType() {
        return vipType;
    }

    public ButtonBean getDescrButton() {
        return descrButton;
    }

    public int getGender() {
        return gender;
    }

    public boolean isRegistered() {
        return registered;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getExpireDescr() {
        return expireDescr;
    }

    public boolean isSetPasswd() {
        return setPasswd;
    }

    public int getStatus() {
        return status;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getVipCenterDescr() {
        return vipCenterDescr;
    }

    public ButtonBean getVipCenterButton() {
        return vipCenterButton;
    }

    /**
     * Static nested class, so it keeps no reference to an enclosing UserInfo and can be built and
     * serialized on its own.
     */
    public static class ButtonBean implements Serializable {

        private String title;
        private ForwardBean forward;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setForward(ForwardBean forward) {
            this.forward = forward;
        }

        public String getTitle() {
            return title;
        }

        public ForwardBean getForward() {
            return forward;
        }
    }

    /**
     * Serializing a ForwardBean with a non-null forwardUrl succeeds only if MHomeForwardEntity is
     * itself serializable, because that field is not transient.
     */
    public static class ForwardBean implements Serializable {

        private String forwardWeb;
        private MHomeForwardEntity forwardUrl;

        public void setForwardWeb(String forwardWeb) {
            this.forwardWeb = forwardWeb;
        }

        public void setForwardUrl(MHomeForwardEntity forwardUrl) {
            this.forwardUrl = forwardUrl;
        }

        public String getForwardWeb() {
            return forwardWeb;
        }

        public MHomeForwardEntity getForwardUrl() {
            return forwardUrl;
        }
    }
}
