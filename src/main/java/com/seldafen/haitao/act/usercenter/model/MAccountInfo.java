/*
 * Has no fields, so its Parcelable methods write and read nothing; a parcel round trip through
 * CREATOR yields a new empty instance.
 */
package com.seldafen.haitao.act.usercenter.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账户 of the user info; no property is read by the app.
 */
public class MAccountInfo implements Parcelable {
    public MAccountInfo() {
    }

    /**
     * This reads nothing because writeToParcel writes nothing; any field added later must be
     * written and read in the same order in both.
     */
    protected MAccountInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MAccountInfo> CREATOR = new Creator<MAccountInfo>() {
        @Override
        public MAccountInfo createFromParcel(Parcel in) {
            return new MAccountInfo(in);
        }

        @Override
        public MAccountInfo[] newArray(int size) {
            return new MAccountInfo[size];
        }
    };
}
