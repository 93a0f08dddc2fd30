/*
 * Holds the postage query result: a QuerySkuEntity with the postage data, and two separate lists
 * of PromotionEntity, one for group-buy promotions and one for other promotions. The class has
 * only getters and setters. Each list is stored and returned as the same reference, and stays null
 * if the response never sets it.
 */
package com.seldafen.haitao.act.product.model;

import com.seldafen.haitao.act.product.model.entity.PromotionEntity;
import com.seldafen.haitao.act.product.model.entity.QuerySkuEntity;

import java.util.List;

public class MQueryPostageResp {
    /**class: MQueryPostageResp 查询商品邮费返回参数实体类*/
    private List<PromotionEntity> groupBuyPromotion;          // 活动
    private List<PromotionEntity> promotion;                  // 活动
    private QuerySkuEntity queryPostage;                // 邮费

    public List<PromotionEntity> getGroupBuyPromotion() {
        return groupBuyPromotion;
    }

    public List<PromotionEntity> getPromotion() {
        return promotion;
    }

    public QuerySkuEntity getQueryPostage() {
        return queryPostage;
    }

    public void setGroupBuyPromotion(List<PromotionEntity> groupBuyPromotion) {
        this.groupBuyPromotion = groupBuyPromotion;
    }

    public void setPromotion(List<PromotionEntity> promotion) {
        this.promotion = promotion;
    }

    public void setQueryPostage(QuerySkuEntity queryPostage) {
        this.queryPostage = queryPostage;
    }
}
