package com.seldafen.haitao.act.product.model.entity;

/**
 * 自营 info of a product; not shown by the app.
 */
public class SelfSupportInfoEntity {
}
