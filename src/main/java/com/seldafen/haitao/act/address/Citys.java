/*
 * Holds the region tree that CitySelectDialog walks, three levels deep.
 */
package com.seldafen.haitao.act.address;

import java.util.List;

/**
 * The region tree of the address picker (assets citys.json): provinces, each with its cities
 * and their districts as children.
 */
public class Citys {
    /**
     * May be null; CitySelectDialog then shows empty wheels.
     */
    private List<CityInfo> provinces;

    public List<CityInfo> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<CityInfo> provinces) {
        this.provinces = provinces;
    }

    public static class CityInfo {
        private String id;
        private String name;
        /**
         * Null on the last level; CitySelectDialog's childrenOf treats null as an empty list.
         */
        private List<CityInfo> children;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CityInfo> getChildren() {
            return children;
        }

        public void setChildren(List<CityInfo> children) {
            this.children = children;
        }
    }
}
