/*
 * Models a three-level order list: an OrderListEntity holds a list of ContentBean entries, each
 * ContentBean holds pay and share details plus a list of DataBeanX entries, and each DataBeanX
 * holds ids and shipping details plus a list of DataBean goods lines. Each class only stores and
 * returns values through plain getters and setters, with no validation, copying or derived values.
 * Unset lists and strings read back as null, unset ints as 0 and unset booleans as false. Callers
 * walking content, then data, then data again must check each level for null.
 */
package com.seldafen.haitao.act.order.view;

import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.List;

/**
 * Outermost holder with no constructor logic, so getContent returns null until setContent is
 * called.
 */
public class OrderListEntity {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One entry of the outer content list; it groups a list of DataBeanX entries under one group
     * id string, together with a pay link, pay point, pay price, share model and status.
     */
    public static class ContentBean {
        private boolean deletable;
        private List<DataBeanX> data;
        private String groupUuid;
        private String payLink;
        /**
         * payPoint and payPrice are kept as strings exactly as set; nothing here parses them or
         * checks them against the goods prices in the nested DataBean items.
         */
        private String payPoint;
        private String payPrice;
        /**
         * goodsNumber is stored on its own; it is not computed from, or checked against, the size
         * of data or the goodsNumber values of the nested DataBean items.
         */
        private int goodsNumber;
        private ShareModel share;
        /**
         * status is a bare int with no named values in this class; a ContentBean whose setStatus
         * was never called reports 0.
         */
        private int status;

        public List<DataBeanX> getData() {
            return data;
        }

        public int getGoodsNumber() {
            return goodsNumber;
        }

        public String getGroupUuid() {
            return groupUuid;
        }

        public String getPayLink() {
            return payLink;
        }

        public String getPayPoint() {
            return payPoint;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public ShareModel getShare() {
            return share;
        }

        public int getStatus() {
            return status;
        }

        public boolean isDeletable() {
            return deletable;
        }

        public void setData(List<DataBeanX> data) {
            this.data = data;
        }

        public void setDeletable(boolean deletable) {
            this.deletable = deletable;
        }

        public void setGoodsNumber(int goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public void setGroupUuid(String groupUuid) {
            this.groupUuid = groupUuid;
        }

        public void setPayLink(String payLink) {
            this.payLink = payLink;
        }

        public void setPayPoint(String payPoint) {
            this.payPoint = payPoint;
        }

        public void setPayPrice(String payPrice) {
            this.payPrice = payPrice;
        }

        public void setShare(ShareModel share) {
            this.share = share;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Middle level: one element of ContentBean.data, carrying order ids, shipper and deliver
         * line names, a forward target, an int type and its own goods list.
         */
        public static class DataBeanX {
            private String deliverLineName;
            private MHomeForwardEntity forward;
            private String orderId;
            private String orderUuid;
            private String shiper;
            /**
             * This list has the same field name as ContentBean.data but holds DataBean goods
             * lines, so the two getData methods return different element types.
             */
            private List<DataBean> data;
            private int type;

            public List<DataBean> getData() {
                return data;
            }

            public String getDeliverLineName() {
                return deliverLineName;
            }

            public MHomeForwardEntity getForward() {
                return forward;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getOrderUuid() {
                return orderUuid;
            }

            public String getShiper() {
                return shiper;
            }

            public int getType() {
                return type;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public void setDeliverLineName(String deliverLineName) {
                this.deliverLineName = deliverLineName;
            }

            public void setForward(MHomeForwardEntity forward) {
                this.forward = forward;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setOrderUuid(String orderUuid) {
                this.orderUuid = orderUuid;
            }

            public void setShiper(String shiper) {
                this.shiper = shiper;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Innermost level: one goods line with title, image, price string, count, gift flag
             * and two status codes with their text.
             */
            public static class DataBean {
                private boolean giftGoods;
                private int goodsNumber;
                private String goodsPrice;
                private String image;
                /**
                 * optStatus, optStatusDescr and preOptStatus are independent fields; setting one
                 * never updates the others, so a caller changing a code has to set the matching
                 * text too.
                 */
                private int optStatus;
                private String optStatusDescr;
                private int preOptStatus;
                /**
                 * status and statusDescr are not linked either; for example setStatus(2) leaves
                 * statusDescr at its earlier value, or null.
                 */
                private int status;
                private String statusDescr;
                private String title;

                public int getGoodsNumber() {
                    return goodsNumber;
                }

                public String getGoodsPrice() {
                    return goodsPrice;
                }

                public String getImage() {
                    return image;
                }

                public int getOptStatus() {
                    return optStatus;
                }

                public String getOptStatusDescr() {
                    return optStatusDescr;
                }

                public int getPreOptStatus() {
                    return preOptStatus;
                }

                public int getStatus() {
                    return status;
                }

                public String getStatusDescr() {
                    return statusDescr;
                }

                public String getTitle() {
                    return title;
                }

                /**
                 * Returns false for any line whose setGiftGoods was never called.
                 */
                public boolean isGiftGoods() {
                    return giftGoods;
                }

                public void setGiftGoods(boolean giftGoods) {
                    this.giftGoods = giftGoods;
                }

                public void setGoodsNumber(int goodsNumber) {
                    this.goodsNumber = goodsNumber;
                }

                public void setGoodsPrice(String goodsPrice) {
                    this.goodsPrice = goodsPrice;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public void setOptStatus(int optStatus) {
                    this.optStatus = optStatus;
                }

                public void setOptStatusDescr(String optStatusDescr) {
                    this.optStatusDescr = optStatusDescr;
                }

                public void setPreOptStatus(int preOptStatus) {
                    this.preOptStatus = preOptStatus;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setStatusDescr(String statusDescr) {
                    this.statusDescr = statusDescr;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }
    }
}
