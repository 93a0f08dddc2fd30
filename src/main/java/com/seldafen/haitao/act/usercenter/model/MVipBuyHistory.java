/*
 * One VIP purchase record (ids, description, payment way, price and its time values), made
 * Parcelable so MUserInfo can carry a list of them through a Parcel. writeToParcel and the Parcel
 * constructor walk the fields in one fixed order and must stay in step: the int id, two longs,
 * four strings, the double price, then the end time.
 */
package com.seldafen.haitao.act.usercenter.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MVipBuyHistory implements Parcelable {

    private int id;
    private long createdTime;
    private long updatedTime;
    private String userId;
    private String orderUuid;
    private String vipDescr;
    private String buyWay;
    /**
     * Parceled with writeDouble and read with readDouble; reading it with any other type would
     * misalign every field after it.
     */
    private double payPrice;
    private long endTime;

    public String getBuyWay() {
        return buyWay;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getOrderUuid() {
        return orderUuid;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getVipDescr() {
        return vipDescr;
    }

    public void setBuyWay(String buyWay) {
        this.buyWay = buyWay;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipDescr(String vipDescr) {
        this.vipDescr = vipDescr;
    }

    /**
     * Returns 0: no file descriptors are among the parceled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be written here and read in the constructor at the same position; a
     * mismatch shifts every value that follows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeLong(this.createdTime);
        dest.writeLong(this.updatedTime);
        dest.writeString(this.userId);
        dest.writeString(this.orderUuid);
        dest.writeString(this.vipDescr);
        dest.writeString(this.buyWay);
        dest.writeDouble(this.payPrice);
        dest.writeLong(this.endTime);
    }

    public MVipBuyHistory() {
    }

    protected MVipBuyHistory(Parcel in) {
        this.id = in.readInt();
        this.createdTime = in.readLong();
        this.updatedTime = in.readLong();
        this.userId = in.readString();
        this.orderUuid = in.readString();
        this.vipDescr = in.readString();
        this.buyWay = in.readString();
        this.payPrice = in.readDouble();
        this.endTime = in.readLong();
    }

    /**
     * Parcel.readList in MUserInfo finds this creator through the class loader it is given and
     * uses it to rebuild each history entry.
     */
    public static final Parcelable.Creator<MVipBuyHistory> CREATOR = new Parcelable.Creator<MVipBuyHistory>() {
        @Override
        public MVipBuyHistory createFromParcel(Parcel source) {
            return new MVipBuyHistory(source);
        }

        @Override
        public MVipBuyHistory[] newArray(int size) {
            return new MVipBuyHistory[size];
        }
    };
}
