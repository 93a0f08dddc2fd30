/*
 * Models the worth-buy page response for fastjson, mapping the "category" and "categories_1"
 * arrays onto two tab lists and "data" onto the item entities. WorthTabBean is one tab, made of a
 * title, a JSON object param and a selected flag. It implements Parcelable, so tabs can be written
 * to a Parcel and rebuilt from it. writeToParcel and the Parcel constructor must agree on field
 * order.
 */
package com.seldafen.haitao.tab.worthbuy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

public class WorthFragmentBean {

    public List<WorthTabBean> getCidList() {
        return cidList;
    }

    public List<MHomeItemEntity> getData() {
        return data;
    }

    public List<WorthTabBean> getDidList() {
        return didList;
    }

    public void setCidList(List<WorthTabBean> cidList) {
        this.cidList = cidList;
    }

    public void setData(List<MHomeItemEntity> data) {
        this.data = data;
    }

    public void setDidList(List<WorthTabBean> didList) {
        this.didList = didList;
    }

    /**
     * The JSON key differs from the field name, so this annotation is what makes fastjson fill the
     * list.
     */
    @JSONField(name = "category")
    private List<WorthTabBean> cidList;//一级分类

    @JSONField(name = "categories_1")
    private List<WorthTabBean> didList;//二级分类

    private List<MHomeItemEntity> data; //当前二级分类下的商品

    public static class WorthTabBean implements Parcelable {

        private JSONObject param;
        private String title;
        private boolean selected;

        public WorthTabBean() {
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
            // The boolean is written as a single byte, 1 or 0, ahead of the title and the param
            // object.
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
            dest.writeString(this.title);
            // fastjson's JSONObject is Serializable, so the whole map is serialized here and cast
            // back to JSONObject on read.
            dest.writeSerializable(this.param);
        }

        protected WorthTabBean(Parcel in) {
            this.selected = in.readByte() != 0;
            this.title = in.readString();
            this.param = (JSONObject) in.readSerializable();
        }

        /**
         * Android uses this static CREATOR to rebuild single tabs and arrays of tabs when reading
         * a Parcel.
         */
        public static final Parcelable.Creator<WorthTabBean> CREATOR = new Parcelable.Creator<WorthTabBean>() {
            @Override
            public WorthTabBean createFromParcel(Parcel source) {
                return new WorthTabBean(source);
            }

            @Override
            public WorthTabBean[] newArray(int size) {
                return new WorthTabBean[size];
            }
        };
    }
}
