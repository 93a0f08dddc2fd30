package com.seldafen.haitao.act.product.model.entity;

/**
 * 尺码信息 of a product; not shown by the app.
 */
public class MProductSizeInfoEntity {
}
