/*
 * One response page of a promotion's goods. header, result and share match the arguments of
 * ProductListContract.IView.updateData, and the promotion inside other matches updatePromotion.
 */
package com.seldafen.haitao.act.product.model.entity;

import com.seldafen.haitao.tab.home.model.FilterHeader;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.List;

/**
 * A page of a promotion's goods (99980) with its sort chips, share and promotion.
 */
public class ProductListEntity {
    private List<FilterHeader> header;
    private List<MHomeItemEntity> result;
    private ShareModel share;
    /**
     * The promotion sits one level down, so reading it needs two null checks: first other, then
     * its promotion.
     */
    private OtherBean other;

    public List<FilterHeader> getHeader() {
        return header;
    }

    public void setHeader(List<FilterHeader> header) {
        this.header = header;
    }

    /**
     * Goods of this page; a caller must handle a null or empty list before appending it.
     */
    public List<MHomeItemEntity> getResult() {
        return result;
    }

    public void setResult(List<MHomeItemEntity> result) {
        this.result = result;
    }

    public ShareModel getShare() {
        return share;
    }

    public void setShare(ShareModel share) {
        this.share = share;
    }

    public OtherBean getOther() {
        return other;
    }

    public void setOther(OtherBean other) {
        this.other = other;
    }

    /**
     * Wrapper whose only member is the promotion.
     */
    public static class OtherBean {
        private PromotionEntity promotion;

        public PromotionEntity getPromotion() {
            return promotion;
        }

        public void setPromotion(PromotionEntity promotion) {
            this.promotion = promotion;
        }
    }
}
