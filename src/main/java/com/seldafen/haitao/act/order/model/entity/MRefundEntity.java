/*
 * Refund record: amount, reason code and texts, refund type name, remark, times and uuid. It also
 * holds an images string containing a JSON object. getImages parses that string with fastjson on
 * every call and returns the object's values as a list of strings; the other accessors are plain.
 * Parse failures are caught inside getImages, so it always returns a list.
 */
package com.seldafen.haitao.act.order.model.entity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * <p>
 * 退款信息</br>
 */
public class MRefundEntity {

    private String amount = null;
    private long createdTime = 0;
    private int id = 0;
    private String images = null;
    private int reason = 0;
    private String reasonDescr = null;
    private String reasonName = null;
    private int refundType = 0;
    private String refundTypeName = null;
    private String remark = null;
    private long updatedTime = 0;
    private String uuid = null;
    private int uuidType = 0;

    public String getAmount() {
        return amount;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getId() {
        return id;
    }

    /**
     * Each call parses the stored text again and returns a new list. For example, images
     * {"a":"u1","b":"u2"} gives a list holding u1 and u2, in the iteration order of the parsed
     * map, which this code does not control.
     */
    public List<String> getImages() {
        List<String> tempList = new ArrayList<>();
        // When no images string was set, the loop is skipped and an empty list is returned, never
        // null.
        if(images != null) {
            Map<String, Object> tempMap;
            try {
                // fastjson's JSONObject implements Map<String, Object>. Text that is not a JSON
                // object throws here, before anything is added, so the caller gets an empty list.
                tempMap = JSON.parseObject(images);
                for (Map.Entry<String, Object> s : tempMap.entrySet()) {
                    // A nested array or object value becomes its JSON text through toString. A
                    // null value throws, which stops the loop but keeps the entries already added.
                    tempList.add(s.getValue().toString());
                }
            } catch (Exception e) {
                // The failure is only printed, so callers cannot tell a parse error apart from a
                // record that has no images.
                e.printStackTrace();
            }
        }
        return tempList;
    }

    public int getReason() {
        return reason;
    }

    public String getReasonDescr() {
        return reasonDescr;
    }

    public String getReasonName() {
        return reasonName;
    }

    public String getRefundTypeName() {
        return refundTypeName;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores the raw JSON text; parsing is deferred to getImages.
     */
    public void setImages(String images) {
        this.images = images;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setReasonDescr(String reasonDescr) {
        this.reasonDescr = reasonDescr;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public void setRefundTypeName(String refundTypeName) {
        this.refundTypeName = refundTypeName;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
