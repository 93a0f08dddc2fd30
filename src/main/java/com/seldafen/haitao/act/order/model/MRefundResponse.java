/*
 * Holds the basic information for a refund operation: a list of flow operation status entries plus
 * the refund record and the returned-goods record. There are only plain getters and setters, and
 * all three fields start null, so callers must check them before use.
 */
package com.seldafen.haitao.act.order.model;

import com.seldafen.haitao.act.order.model.entity.MOrderFlowOptStatusEntity;
import com.seldafen.haitao.act.order.model.entity.MRefundEntity;
import com.seldafen.haitao.act.order.model.entity.MReturnedEntity;

import java.util.List;

/***
 * <p>
 * 退款操作基本信息
 */
public class MRefundResponse {

    /**
     * Null rather than an empty list until it is set, so iterating over it needs a null check
     * first.
     */
    private List<MOrderFlowOptStatusEntity> flowOptStatus = null;
    private MRefundEntity refund = null;
    private MReturnedEntity returned = null;

    public List<MOrderFlowOptStatusEntity> getFlowOptStatus() {
        return flowOptStatus;
    }

    public MRefundEntity getRefund() {
        return refund;
    }

    public MReturnedEntity getReturned() {
        return returned;
    }

    public void setFlowOptStatus(List<MOrderFlowOptStatusEntity> flowOptStatus) {
        this.flowOptStatus = flowOptStatus;
    }

    public void setRefund(MRefundEntity refund) {
        this.refund = refund;
    }

    public void setReturned(MReturnedEntity returned) {
        this.returned = returned;
    }

}
