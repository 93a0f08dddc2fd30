/*
 * Holds one order evaluation: three satisfaction scores for goods, logistics and customer service,
 * the user's comment and contact details, plus an id and creation and update times. There are only
 * plain accessors. The scores are ints defaulting to 0, and no range is enforced, so any int value
 * is stored as given.
 */
package com.seldafen.haitao.act.order.model.entity;

/***
 * <p>
 * 订单评论
 */
public class MOrderEvaluateEntity {

    private String contactWay = null; // 联系方式
    private long createdTime = 0; // 创建时间
    /**
     * No bounds are checked here; whatever range the scores use has to be enforced by the code
     * that sets them.
     */
    private int customerServiceSatisfaction = 0; // 服务满意度
    private int goodsSatisfaction = 0; // 商品描述满意度
    private int id = 0; // 索引ID
    private int logisticsSatisfaction = 0; // 物流满意度
    /**
     * Independent of createdTime; nothing keeps updatedTime at or after createdTime.
     */
    private long updatedTime = 0; // 更新时间
    private String userComment = null; // 用户反馈
    private String userId = null; // 用户ID

    public String getContactWay() {
        return contactWay;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getCustomerServiceSatisfaction() {
        return customerServiceSatisfaction;
    }

    public int getGoodsSatisfaction() {
        return goodsSatisfaction;
    }

    public int getId() {
        return id;
    }

    public int getLogisticsSatisfaction() {
        return logisticsSatisfaction;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public String getUserComment() {
        return userComment;
    }

    public String getUserId() {
        return userId;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Accepts any int, including negatives, without validation.
     */
    public void setCustomerServiceSatisfaction(int customerServiceSatisfaction) {
        this.customerServiceSatisfaction = customerServiceSatisfaction;
    }

    public void setGoodsSatisfaction(int goodsSatisfaction) {
        this.goodsSatisfaction = goodsSatisfaction;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogisticsSatisfaction(int logisticsSatisfaction) {
        this.logisticsSatisfaction = logisticsSatisfaction;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
