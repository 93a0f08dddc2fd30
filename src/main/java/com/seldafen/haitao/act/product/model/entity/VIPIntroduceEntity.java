/*
 * The outer class has no fields and only groups PrivilegesBean, a static nested bean whose title,
 * descr and imageUrl strings are stored and returned as given, with no checks.
 */
package com.seldafen.haitao.act.product.model.entity;

public class VIPIntroduceEntity {
    public static class PrivilegesBean {
        private String title;
        private String descr;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescr() {
            return descr;
        }

        public void setDescr(String descr) {
            this.descr = descr;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
