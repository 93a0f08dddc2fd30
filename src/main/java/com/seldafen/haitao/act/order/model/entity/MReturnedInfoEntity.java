/*
 * Holds the refund or return details nested in a return record: seller name, address and phone, a
 * reason code and an images string parsed on read. getImages parses that string as a JSON object,
 * refills imageIds with its keys and returns the values at matching indexes, so imageIds reflects
 * only the latest getImages call.
 */
package com.seldafen.haitao.act.order.model.entity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MReturnedInfoEntity {
    private long createdTime;// 创建时间
    private int id;
    private String images;// 返回凭证图片
    private int reason;// 退货原因
    private String seller;// 卖家真实姓名
    private String sellerAddress;// 仓库地址
    private String sellerMobile;// 联系号码
    private String uuid;

    /**
     * Rebuilt by each getImages call; empty before the first one.
     */
    private List<String> imageIds = new ArrayList<>();
    public MReturnedInfoEntity() {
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
        // Cleared up front, so a null or unparsable images string leaves imageIds empty rather
        // than stale.
        imageIds.clear();
        if (images != null) {
            try {
                // For {"k":"a.jpg"} this gives imageIds [k] and returns [a.jpg]; each key and its
                // value land at the same index.
                Map<String, Object> map = JSON.parseObject(images);
                Set<Map.Entry<String, Object>> entries = map.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    imageIds.add(entry.getKey().toString());
                    strings.add(entry.getValue().toString());
                }
            } catch (Exception e) {
                // Failures are only printed; the lists keep whatever was added before the
                // exception.
                e.printStackTrace();
            }
        }
        return strings;
    }

    public int getReason() {
        return reason;
    }

    public String getSeller() {
        return seller;
    }

    public String getSellerAddress() {
        return sellerAddress;
    }

    public String getSellerMobile() {
        return sellerMobile;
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

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setSellerAddress(String sellerAddress) {
        this.sellerAddress = sellerAddress;
    }

    public void setSellerMobile(String sellerMobile) {
        this.sellerMobile = sellerMobile;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
