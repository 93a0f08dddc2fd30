package com.seldafen.haitao.act.order.model.entity;

/**
 * The answer of a refund/return operation; the screens only check that one came.
 */
public class MResultEntity {
}
