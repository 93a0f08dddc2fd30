/*
 * Profile of a user, with nested VIP info, account info and VIP purchase history. It is made
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order and with matching types, because a
 * Parcel stores no field names. The nested MVipInfo, MAccountInfo and MVipBuyHistory must be
 * Parcelable too for the nested writes to compile and work.
 */
package com.seldafen.haitao.act.usercenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MUserInfo implements Parcelable {

    private String userName;
    private String email;
    private String mobile;
    private String nickName;
    private int gender;
    private String birthday;
    private String avatar;
    /**
     * Held as a String even though its getter is named isSetPasswd; it round-trips through the
     * Parcel as a string.
     */
    private String setPasswd;
    private boolean vip;
    private long registerTime;
    private MVipInfo vipDto;
    private MAccountInfo accountDto;
    private List<MVipBuyHistory> buyHistory;
    private boolean needEditAvatar;
    private boolean needEditNickName;

    public MAccountInfo getAccountDto() {
        return accountDto;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public List<MVipBuyHistory> getBuyHistory() {
        return buyHistory;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public String getUserName() {
        return userName;
    }

    public MVipInfo getVipDto() {
        return vipDto;
    }

    public boolean isNeedEditAvatar() {
        return needEditAvatar;
    }

    public boolean isNeedEditNickName() {
        return needEditNickName;
    }

    public String isSetPasswd() {
        return setPasswd;
    }

    public boolean isVip() {
        return vip;
    }

    public void setAccountDto(MAccountInfo accountDto) {
        this.accountDto = accountDto;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBuyHistory(List<MVipBuyHistory> buyHistory) {
        this.buyHistory = buyHistory;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNeedEditAvatar(boolean needEditAvatar) {
        this.needEditAvatar = needEditAvatar;
    }

    public void setNeedEditNickName(boolean needEditNickName) {
        this.needEditNickName = needEditNickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setSetPasswd(String setPasswd) {
        this.setPasswd = setPasswd;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVipDto(MVipInfo vipDto) {
        this.vipDto = vipDto;
    }

    /**
     * Returns 0, declaring that no file descriptors are among the parceled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one. A new
     * field needs a write and a read at the same position in both places, or every later value is
     * read shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
        dest.writeString(this.nickName);
        dest.writeInt(this.gender);
        dest.writeString(this.birthday);
        dest.writeString(this.avatar);
        dest.writeString(this.setPasswd);
        // Booleans are written as ints, 1 for true and 0 for false; the reader treats only 1 as
        // true.
        dest.writeInt(vip ? 1 : 0);
        dest.writeLong(this.registerTime);
        // Nested objects are written together with their class name, so readParcelable can rebuild
        // them with the class loader given on read.
        dest.writeParcelable(this.vipDto, flags);
        dest.writeParcelable(this.accountDto, flags);
        // writeList writes the size and then each element, so each MVipBuyHistory is parceled
        // through its own writeToParcel.
        dest.writeList(this.buyHistory);
        dest.writeInt(needEditAvatar ? 1 : 0);
        dest.writeInt(needEditNickName ? 1 : 0);
    }

    public MUserInfo() {
    }

    protected MUserInfo(Parcel in) {
        this.userName = in.readString();
        this.email = in.readString();
        this.mobile = in.readString();
        this.nickName = in.readString();
        this.gender = in.readInt();
        this.birthday = in.readString();
        this.avatar = in.readString();
        this.setPasswd = in.readString();
        this.vip = in.readInt() == 1;
        this.registerTime = in.readLong();
        this.vipDto = in.readParcelable(MVipInfo.class.getClassLoader());
        this.accountDto = in.readParcelable(MAccountInfo.class.getClassLoader());
        // A fresh list is created before readList fills it, so buyHistory holds a list object, not
        // null, after unparceling.
        this.buyHistory = new ArrayList<MVipBuyHistory>();
        in.readList(this.buyHistory, MVipBuyHistory.class.getClassLoader());
        this.needEditAvatar = in.readInt() == 1;
        this.needEditNickName = in.readInt() == 1;
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single MUserInfo instances and arrays of
     * them from a Parcel.
     */
    public static final Parcelable.Creator<MUserInfo> CREATOR = new Parcelable.Creator<MUserInfo>() {
        @Override
        public MUserInfo createFromParcel(Parcel source) {
            return new MUserInfo(source);
        }

        @Override
        public MUserInfo[] newArray(int size) {
            return new MUserInfo[size];
        }
    };
}
