/*
 * Carries the totals and lists of an order being confirmed and passes them between Android
 * components as a Parcelable. Money totals are held as strings that default to "0". Nested
 * summaries, points and extra settings travel through Java serialization, and the three lists
 * travel as Parcel lists. writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order. clone gives a shallow copy, so the copy and the original share every
 * list and nested object.
 */
package com.seldafen.haitao.tab.golbalmarket.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderEntity implements Parcelable, Cloneable {

    /**
     * Totals are text, not numbers, and nothing here parses or checks them. Unparceling can
     * replace the "0" defaults with null if null was written.
     */
    private String totalGoodsPrice = "0";
    private String totalOutFee = "0";
    private String totalPrice = "0";
    private String totalTraffic = "0";
    private String orderKey = null;
    private String totalSafety = "0";
    private String totalReinforce = "0";
    private String payPoints = null;
    private String returnPoints = null;
    private String returnPointsDescr = null;
    private Summarise summarise;
    private Summarise summariseWithVip;
    private AccountPoint points;
    /**
     * Created on first read by getOtherMap.
     */
    private MOtherMap otherMap = null;
    private String totalFee = "0";

    private List<VipOrderListBean> vipOrderList = null;
    private List<MPaymentData> payPlatformList = null;
    private List<OrderListBean> orderList;

    public ConfirmOrderEntity() {
    }

    public String getOrderKey() {
        return orderKey;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public MOtherMap getOtherMap() {
        // Never returns null: an empty MOtherMap is created and kept, so changes made through the
        // returned object stay on this entity.
        if (otherMap == null) {
            otherMap = new MOtherMap();
        }
        return otherMap;
    }

    public List<MPaymentData> getPayPlatformList() {
        return payPlatformList;
    }

    public String getPayPoints() {
        return payPoints;
    }

    public AccountPoint getPoints() {
        return points;
    }

    public String getReturnPoints() {
        return returnPoints;
    }

    public String getReturnPointsDescr() {
        return returnPointsDescr;
    }

    public Summarise getSummarise() {
        return summarise;
    }

    public Summarise getSummariseWithVip() {
        return summariseWithVip;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getTotalGoodsPrice() {
        return totalGoodsPrice;
    }

    public String getTotalOutFee() {
        return totalOutFee;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTotalReinforce() {
        return totalReinforce;
    }

    public String getTotalSafety() {
        return totalSafety;
    }

    public String getTotalTraffic() {
        return totalTraffic;
    }

    public List<VipOrderListBean> getVipOrderList() {
        return vipOrderList;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    public void setOtherMap(MOtherMap otherMap) {
        this.otherMap = otherMap;
    }

    public void setPayPlatformList(List<MPaymentData> payPlatformList) {
        this.payPlatformList = payPlatformList;
    }

    public void setPayPoints(String payPoints) {
        this.payPoints = payPoints;
    }

    public void setPoints(AccountPoint points) {
        this.points = points;
    }

    public void setReturnPoints(String returnPoints) {
        this.returnPoints = returnPoints;
    }

    public void setReturnPointsDescr(String returnPointsDescr) {
        this.returnPointsDescr = returnPointsDescr;
    }

    public void setSummarise(Summarise summarise) {
        this.summarise = summarise;
    }

    public void setSummariseWithVip(Summarise summariseWithVip) {
        this.summariseWithVip = summariseWithVip;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setTotalGoodsPrice(String totalGoodsPrice) {
        this.totalGoodsPrice = totalGoodsPrice;
    }

    public void setTotalOutFee(String totalOutFee) {
        this.totalOutFee = totalOutFee;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalReinforce(String totalReinforce) {
        this.totalReinforce = totalReinforce;
    }

    public void setTotalSafety(String totalSafety) {
        this.totalSafety = totalSafety;
    }

    public void setTotalTraffic(String totalTraffic) {
        this.totalTraffic = totalTraffic;
    }

    public void setVipOrderList(List<VipOrderListBean> vipOrderList) {
        this.vipOrderList = vipOrderList;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order of the Parcel constructor. A field added, removed
        // or moved in one place must be changed the same way in the other, or every later value is
        // read into the wrong field.
        dest.writeString(this.totalFee);
        dest.writeString(this.totalGoodsPrice);
        dest.writeString(this.totalOutFee);
        dest.writeString(this.totalPrice);
        dest.writeString(this.totalTraffic);
        dest.writeString(this.orderKey);
        dest.writeString(this.totalSafety);
        dest.writeString(this.totalReinforce);
        dest.writeString(this.payPoints);
        dest.writeString(this.returnPoints);
        dest.writeString(this.returnPointsDescr);
        // These four objects are written with Java serialization, so their types must implement
        // Serializable; a null is written and read back as null.
        dest.writeSerializable(this.points);
        dest.writeSerializable(this.otherMap);
        dest.writeSerializable(this.summarise);
        dest.writeSerializable(this.summariseWithVip);
        // Each element goes through Parcel's generic value writer; MPaymentData elements are not
        // Parcelable, so they are written through their Serializable support.
        dest.writeList(this.vipOrderList);
        dest.writeList(this.payPlatformList);
        dest.writeList(this.orderList);
    }

    @Override
    public ConfirmOrderEntity clone() {
        try {
            // Object.clone copies field references only, so lists and nested objects are shared.
            // The exception cannot occur because the class implements Cloneable, so null is not
            // returned in practice.
            return (ConfirmOrderEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them.
     */
    protected ConfirmOrderEntity(Parcel in) {
        this.totalFee = in.readString();
        this.totalGoodsPrice = in.readString();
        this.totalOutFee = in.readString();
        this.totalPrice = in.readString();
        this.totalTraffic = in.readString();
        this.orderKey = in.readString();
        this.totalSafety = in.readString();
        this.totalReinforce = in.readString();
        this.payPoints = in.readString();
        this.returnPoints = in.readString();
        this.returnPointsDescr = in.readString();
        this.points = (AccountPoint) in.readSerializable();
        this.otherMap = (MOtherMap) in.readSerializable();
        this.summarise = (Summarise) in.readSerializable();
        this.summariseWithVip = (Summarise) in.readSerializable();
        // Each list is created first because readList appends into an existing list, so after
        // unparceling all three lists are non-null.
        this.vipOrderList = new ArrayList<>();
        // The element class's loader is passed so that custom element types can be resolved while
        // reading.
        in.readList(this.vipOrderList, VipOrderListBean.class.getClassLoader());
        this.payPlatformList = new ArrayList<>();
        in.readList(this.payPlatformList, MPaymentData.class.getClassLoader());
        this.orderList = new ArrayList<>();
        in.readList(this.orderList, OrderListBean.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract: the framework calls createFromParcel to rebuild an
     * instance and newArray to build typed arrays.
     */
    public static final Parcelable.Creator<ConfirmOrderEntity> CREATOR = new Parcelable.Creator<ConfirmOrderEntity>() {
        @Override
        public ConfirmOrderEntity createFromParcel(Parcel source) {
            return new ConfirmOrderEntity(source);
        }

        @Override
        public ConfirmOrderEntity[] newArray(int size) {
            return new ConfirmOrderEntity[size];
        }
    };
}
