/*
 * Holds one worth-buy response parsed with fastjson: two category lists read from the JSON keys
 * "category" and "categories_1", plus a list of item entities under "data". The nested Ids type
 * describes one category tab with a title, a JSON parameter object and a selected flag, and it can
 * be written to and rebuilt from a Parcel. Its Parcel constructor must read the fields in the same
 * order that writeToParcel writes them.
 */
package com.seldafen.haitao.tab.worthbuy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

public class WorthBean {


    /**
     * fastjson binds the "category" array to this field through the annotation, not through the
     * field name.
     */
    @JSONField(name = "category")
    private List<WorthBean.Ids> cid;
    @JSONField(name = "categories_1")
    private List<WorthBean.Ids> did;

    public List<WorthBean.Ids> getCid() {
        return cid;
    }

    public List<MHomeItemEntity> getData() {
        return data;
    }

    public List<WorthBean.Ids> getDid() {
        return did;
    }

    public void setCid(List<WorthBean.Ids> cid) {
        this.cid = cid;
    }

    public void setData(List<MHomeItemEntity> data) {
        this.data = data;
    }

    public void setDid(List<WorthBean.Ids> did) {
        this.did = did;
    }


    /**
     * This field has no annotation, so fastjson fills it from the "data" key through setData.
     */
    private List<MHomeItemEntity> data;


    public static class Ids implements Parcelable {


        private JSONObject param;
        private String title;
        private boolean selected;

        public Ids() {
        }

        public JSONObject getParam() {
            return param;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setParam(JSONObject param) {
            this.param = param;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is selected, then title, then param, and the Parcel constructor
            // reads them back in exactly this order; changing one side without the other mixes up
            // the fields.
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
            dest.writeString(this.title);
            dest.writeSerializable(this.param);
        }

        protected Ids(Parcel in) {
            // Any nonzero byte restores true, which matches the 1 or 0 written in writeToParcel.
            this.selected = in.readByte() != 0;
            this.title = in.readString();
            this.param = (JSONObject) in.readSerializable();
        }

        public static final Parcelable.Creator<WorthBean.Ids> CREATOR = new Parcelable.Creator<WorthBean.Ids>() {
            @Override
            public WorthBean.Ids createFromParcel(Parcel source) {
                return new WorthBean.Ids(source);
            }

            @Override
            public WorthBean.Ids[] newArray(int size) {
                return new WorthBean.Ids[size];
            }
        };
    }
}
