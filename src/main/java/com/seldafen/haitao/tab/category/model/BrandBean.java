/*
 * Groups brands under one index key, such as a letter. Each `ValueBean` carries a brand's id, its
 * name and a second name, `nameDescr`. All fields stay null until set.
 */
package com.seldafen.haitao.tab.category.model;

import java.util.List;

/**
 * The brands under one index key (e.g. a letter).
 */
public class BrandBean {
    private String key;
    private List<ValueBean> value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    /**
     * One brand under the key; `nameDescr` is held next to `name`, not in place of it.
     */
    public static class ValueBean {
        private String id;
        private String name;
        private String nameDescr;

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

        public String getNameDescr() {
            return nameDescr;
        }

        public void setNameDescr(String nameDescr) {
            this.nameDescr = nameDescr;
        }
    }
}
