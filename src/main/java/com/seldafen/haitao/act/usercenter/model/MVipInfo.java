/*
 * VIP status of a user: type, a status code, expiry time and description, and a serviceQQ string.
 * It is made Parcelable so it can be nested inside the parcel of MUserInfo. Fields are written and
 * read in the same fixed order: two ints, a long, then two strings.
 */
package com.seldafen.haitao.act.usercenter.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MVipInfo implements Parcelable {

    private int vipType;
    private int status;
    private long expireTime;
    private String expireDescr;
    private String serviceQQ;

    public String getExpireDescr() {
        return expireDescr;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getServiceQQ() {
        return serviceQQ;
    }

    public int getStatus() {
        return status;
    }

    public int getVipType() {
        return vipType;
    }

    public void setExpireDescr(String expireDescr) {
        this.expireDescr = expireDescr;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setServiceQQ(String serviceQQ) {
        this.serviceQQ = serviceQQ;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads these back in exactly this order; changing one side alone
     * scrambles the values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.vipType);
        dest.writeInt(this.status);
        dest.writeLong(this.expireTime);
        dest.writeString(this.expireDescr);
        dest.writeString(this.serviceQQ);
    }

    public MVipInfo() {
    }

    protected MVipInfo(Parcel in) {
        this.vipType = in.readInt();
        this.status = in.readInt();
        this.expireTime = in.readLong();
        this.expireDescr = in.readString();
        this.serviceQQ = in.readString();
    }

    /**
     * MUserInfo reads this class through readParcelable with this class's loader, which finds and
     * calls this creator.
     */
    public static final Parcelable.Creator<MVipInfo> CREATOR = new Parcelable.Creator<MVipInfo>() {
        @Override
        public MVipInfo createFromParcel(Parcel source) {
            return new MVipInfo(source);
        }

        @Override
        public MVipInfo[] newArray(int size) {
            return new MVipInfo[size];
        }
    };
}
