package com.seldafen.haitao.act.product.model.entity;

/**
 * 评价 of a product; not shown by the app.
 */
public class MReviewEntity {
}
