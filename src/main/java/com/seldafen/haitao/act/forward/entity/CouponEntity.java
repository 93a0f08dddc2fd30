/*
 * Holds one decoded list response: two item lists plus a result list, a category header list, a
 * title and a forward target. It has only plain getters and setters. Of these fields, the two
 * layouts in this document read only data, through getData().
 */
package com.seldafen.haitao.act.forward.entity;

import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.tab.home.model.MCategoryEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

public class CouponEntity {

    /**
     * Item list that CouponLayout pages through and Second99963Layout slices locally. A null value
     * makes CouponLayout stop loading more, and gives Second99963Layout empty pages.
     */
    private List<MHomeItemEntity> data;
    private List<MHomeItemEntity> dataNew;
    private ForwardModule forward;
    private List<MCategoryEntity> head;
    private List<MHomeItemEntity> result;
    private String title;

    public List<MHomeItemEntity> getData() {
        return data;
    }

    public List<MHomeItemEntity> getDataNew() {
        return dataNew;
    }

    public ForwardModule getForward() {
        return forward;
    }

    public List<MCategoryEntity> getHead() {
        return head;
    }

    public List<MHomeItemEntity> getResult() {
        return result;
    }

    public String getTitle() {
        return title;
    }

    public void setData(List<MHomeItemEntity> data) {
        this.data = data;
    }

    public void setDataNew(List<MHomeItemEntity> dataNew) {
        this.dataNew = dataNew;
    }

    public void setForward(ForwardModule forward) {
        this.forward = forward;
    }

    public void setHead(List<MCategoryEntity> head) {
        this.head = head;
    }

    public void setResult(List<MHomeItemEntity> result) {
        this.result = result;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
