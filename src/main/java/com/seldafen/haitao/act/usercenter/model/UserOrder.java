/*
 * Carries per-state order counts for the user center: a title, six int counters, and a
 * NewsModuleBean with title, mark and icon strings. It is a plain getter/setter bean with no
 * logic, so unset counts read as 0 and unset strings as null. Unlike UserInfo, it does not
 * implement Serializable, so it cannot be passed as is where a Serializable is required.
 */
package com.seldafen.haitao.act.usercenter.model;

public class UserOrder {

    private String title;
    /**
     * Counts are plain ints with no lower bound enforced. A negative value from the caller is
     * stored unchanged.
     */
    private int waitPayCount;
    private int shippingCount;
    private int afterSaleCount;
    private int groupBuyCount;
    private int waitShippingCount;
    private int waitEvaluateCount;
    private NewsModuleBean newsModule;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWaitPayCount(int waitPayCount) {
        this.waitPayCount = waitPayCount;
    }

    public void setShippingCount(int shippingCount) {
        this.shippingCount = shippingCount;
    }

    public void setAfterSaleCount(int afterSaleCount) {
        this.afterSaleCount = afterSaleCount;
    }

    public void setGroupBuyCount(int groupBuyCount) {
        this.groupBuyCount = groupBuyCount;
    }

    public void setWaitShippingCount(int waitShippingCount) {
        this.waitShippingCount = waitShippingCount;
    }

    public void setWaitEvaluateCount(int waitEvaluateCount) {
        this.waitEvaluateCount = waitEvaluateCount;
    }

    public void setNewsModule(NewsModuleBean newsModule) {
        this.newsModule = newsModule;
    }

    public String getTitle() {
        return title;
    }

    public int getWaitPayCount() {
        return waitPayCount;
    }

    public int getShippingCount() {
        return shippingCount;
    }

    public int getAfterSaleCount() {
        return afterSaleCount;
    }

    public int getGroupBuyCount() {
        return groupBuyCount;
    }

    public int getWaitShippingCount() {
        return waitShippingCount;
    }

    public int getWaitEvaluateCount() {
        return waitEvaluateCount;
    }

    public NewsModuleBean getNewsModule() {
        return newsModule;
    }

    /**
     * Static nested class, so it holds no reference to a UserOrder and can be created
     * independently. Its fields stay null until set.
     */
    public static class NewsModuleBean {

        private String title;
        private String mark;
        private String icon;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public String getMark() {
            return mark;
        }

        public String getIcon() {
            return icon;
        }
    }
}
