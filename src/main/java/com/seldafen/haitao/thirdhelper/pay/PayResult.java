/*
 * Carries the outcome of one payment: a success flag, order number, formatted total price, points
 * and error text. It implements Parcelable so it can be passed in Android parcels. Fields start as
 * false and null, and PayTool fills them through setters before the listener receives the object.
 */
package com.seldafen.haitao.thirdhelper.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayResult implements Parcelable {
    private boolean isSuccessed =false;//是否支付成功
    private String orderNo=null;//订单号
    private String totalPrice=null;//订单总价
    private String points=null;
    private String errorInfo=null;
    public PayResult() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    protected PayResult(Parcel in) {
        isSuccessed = in.readByte() != 0;
        orderNo = in.readString();
        totalPrice = in.readString();
        points = in.readString();
        errorInfo = in.readString();
    }

    /**
     * Used by the Android framework to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<PayResult> CREATOR = new Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel in) {
            return new PayResult(in);
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };

    public boolean isSuccessed() {
        return isSuccessed;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPoints() {
        return points;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setIsSuccessed(boolean isSuccessed) {
        this.isSuccessed = isSuccessed;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as a byte, 1 for success and 0 otherwise, to match readByte() != 0
        // on the reading side.
        dest.writeByte((byte) (isSuccessed ? 1 : 0));
        dest.writeString(orderNo);
        dest.writeString(totalPrice);
        dest.writeString(points);
        dest.writeString(errorInfo);
    }
}
