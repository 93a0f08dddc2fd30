/*
 * Groups one screen's content: a main item list, a header list of HeaderBean, one featured item, a
 * list of further items and an int type. It exposes them only through plain getters and setters.
 * Nothing here relates or validates the fields against each other.
 */
package com.seldafen.haitao.act.forward.entity;

import com.seldafen.haitao.huodong.search.filter.HeaderBean;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

public class Second99965Entity {

    private List<MHomeItemEntity> data;
    private List<HeaderBean> head;
    private MHomeItemEntity info;
    private List<MHomeItemEntity> more;
    /**
     * A primitive int, so it reads 0 until setType is called.
     */
    private int type;

    public List<MHomeItemEntity> getData() {
        return data;
    }

    public List<HeaderBean> getHead() {
        return head;
    }

    public MHomeItemEntity getInfo() {
        return info;
    }

    public List<MHomeItemEntity> getMore() {
        return more;
    }

    public int getType() {
        return type;
    }

    public void setData(List<MHomeItemEntity> data) {
        this.data = data;
    }

    public void setHead(List<HeaderBean> head) {
        this.head = head;
    }

    public void setInfo(MHomeItemEntity info) {
        this.info = info;
    }

    public void setMore(List<MHomeItemEntity> more) {
        this.more = more;
    }

    public void setType(int type) {
        this.type = type;
    }
}
