/*
 * Holds a delivery address as thirteen Strings and makes it Parcelable, so it can be put into an
 * Intent or Bundle and rebuilt on the other side. writeToParcel writes the fields in one fixed
 * order, the Parcel constructor reads them back in that same order, and CREATOR is what the
 * Android framework calls to run that constructor. The public no-argument constructor is for
 * building an address field by field through the setters.
 */
package com.seldafen.haitao.act.order.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址. isDefault is "1" for the default address, "0" otherwise; receiveAddress is the
 * whole address text (province-city-district-detail).
 */
public class MOrderAddressEntity implements Parcelable {
    private String id;
    private String userName;
    private String mobile;
    private String provinceId;
    private String cityId;
    private String districtId;
    private String townId;
    private String detailAddress;
    private String receiveAddress;
    private String idCard;
    /**
     * A String, not a boolean, so it is compared as text, for example with TextUtils.equals("1",
     * isDefault), which is false for null.
     */
    private String isDefault;
    private String idcardFrontImage;
    private String idcardBackImage;

    /**
     * Leaves every field null.
     */
    public MOrderAddressEntity() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; a Parcel has no names, so
     * swapping two reads, say userName and mobile, silently puts each value in the other field. A
     * new field needs a read here and a write there at the same position.
     */
    protected MOrderAddressEntity(Parcel in) {
        id = in.readString();
        userName = in.readString();
        mobile = in.readString();
        provinceId = in.readString();
        cityId = in.readString();
        districtId = in.readString();
        townId = in.readString();
        detailAddress = in.readString();
        receiveAddress = in.readString();
        idCard = in.readString();
        isDefault = in.readString();
        idcardFrontImage = in.readString();
        idcardBackImage = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getTownId() {
        return townId;
    }

    public void setTownId(String townId) {
        this.townId = townId;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getIdcardFrontImage() {
        return idcardFrontImage;
    }

    public void setIdcardFrontImage(String idcardFrontImage) {
        this.idcardFrontImage = idcardFrontImage;
    }

    public String getIdcardBackImage() {
        return idcardBackImage;
    }

    public void setIdcardBackImage(String idcardBackImage) {
        this.idcardBackImage = idcardBackImage;
    }

    /**
     * Parcel.writeString takes null and readString gives null back, so fields left unset come
     * through the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userName);
        dest.writeString(mobile);
        dest.writeString(provinceId);
        dest.writeString(cityId);
        dest.writeString(districtId);
        dest.writeString(townId);
        dest.writeString(detailAddress);
        dest.writeString(receiveAddress);
        dest.writeString(idCard);
        dest.writeString(isDefault);
        dest.writeString(idcardFrontImage);
        dest.writeString(idcardBackImage);
    }

    @Override
    public int describeContents() {
        // 0 because nothing written holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild a Parcelable, so its name
     * and modifiers must stay as they are.
     */
    public static final Creator<MOrderAddressEntity> CREATOR = new Creator<MOrderAddressEntity>() {
        @Override
        public MOrderAddressEntity createFromParcel(Parcel in) {
            return new MOrderAddressEntity(in);
        }

        @Override
        public MOrderAddressEntity[] newArray(int size) {
            // Returns an array of nulls of the given size for the framework to fill.
            return new MOrderAddressEntity[size];
        }
    };
}
