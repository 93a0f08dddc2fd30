/*
 * Holds one return record: its reason fields, logistics companies and two nested
 * MReturnedInfoEntity objects for refund and return details. It also keeps an images string,
 * stored raw and parsed only when read. Each getImages call parses that string as a JSON object,
 * refills imageIds with its keys and returns its values at matching indexes. As a result,
 * getImageIds matches only the list from the latest getImages call.
 */
package com.seldafen.haitao.act.order.model.entity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MReturnedEntity {
    private long createdTime;// 创建时间
    private int id;
    private String images;// 返回凭证图片
    private List<MlogisticsCompanyEntity> logisticsCompanies;
    private int reason;
    private String reasonDescr;// 原因
    private String reasonName;// 原因
    private MReturnedInfoEntity refundInfo;// 退款信息
    private MReturnedInfoEntity returnInfo;
    private String uuid;

    /**
     * Filled only as a side effect of getImages; it starts empty and is cleared on every call,
     * even when images is null.
     */
    private List<String> imageIds = new ArrayList<>();

    public MReturnedEntity() {
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getId() {
        return id;
    }

    public List<String> getImageIds() {
        return imageIds;
    }

    public List<String> getImages() {
        List<String> strings = new ArrayList<>();
        // Cleared before parsing so keys from an earlier call never mix with the new ones.
        imageIds.clear();
        if (images != null) {
            try {
                // Each key goes to imageIds and its value's text to the result at the same index,
                // so for {"k1":"a.jpg"} imageIds is [k1] and the result is [a.jpg].
                Map<String, Object> map = JSON.parseObject(images);
                Set<Map.Entry<String, Object>> entries = map.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    imageIds.add(entry.getKey().toString());
                    strings.add(entry.getValue().toString());
                }
            } catch (Exception e) {
                // Any parse or conversion failure is printed and swallowed. Entries added before
                // it stay, and a null value leaves imageIds one longer than the result.
                e.printStackTrace();
            }
        }

        return strings;
    }

    public List<MlogisticsCompanyEntity> getLogisticsCompanies() {
        return logisticsCompanies;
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

    public MReturnedInfoEntity getRefundInfo() {
        return refundInfo;
    }

    public MReturnedInfoEntity getReturnInfo() {
        return returnInfo;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setLogisticsCompanies(List<MlogisticsCompanyEntity> logisticsCompanies) {
        this.logisticsCompanies = logisticsCompanies;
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

    public void setRefundInfo(MReturnedInfoEntity refundInfo) {
        this.refundInfo = refundInfo;
    }

    public void setReturnInfo(MReturnedInfoEntity returnInfo) {
        this.returnInfo = returnInfo;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
