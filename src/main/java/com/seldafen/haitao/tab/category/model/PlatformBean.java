/*
 * Pairs a keyword with one platform. The platform is held in the nested `PlatformBean1`, which
 * carries the platform's id and name. Both are null until set.
 */
package com.seldafen.haitao.tab.category.model;

public class PlatformBean {
    private String keyword;
    private PlatformBean1 platform;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public PlatformBean1 getPlatform() {
        return platform;
    }

    public void setPlatform(PlatformBean1 platform) {
        this.platform = platform;
    }

    /**
     * The platform behind the keyword, identified by id and shown by `platformName`.
     */
    public static class PlatformBean1 {
        private String id;
        private String platformName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPlatformName() {
            return platformName;
        }

        public void setPlatformName(String platformName) {
            this.platformName = platformName;
        }
    }
}
