package com.seldafen.haitao.act.order.model.entity;

/**
 * An uploaded refund/return photo; the screens only check that the upload answered.
 */
public class MImageEntity {
}
