/*
 * Stand-in for the Qiyu customer-service product card (com.qiyukf.unicorn.api.ProductDetail): the
 * service is not available here, so the builder only takes the values and drops them.
 */
package com.qiyukf.unicorn.api;

public class ProductDetail {

    public static class Builder {

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setDesc(String desc) {
            return this;
        }

        public Builder setNote(String note) {
            return this;
        }

        public Builder setUrl(String url) {
            return this;
        }

        public Builder setPicture(String picture) {
            return this;
        }

        public ProductDetail build() {
            return new ProductDetail();
        }
    }
}
