/*
 * Describes a filter group by a key, a shown description and a list of `ValueBean` choices. Each
 * choice pairs its shown text with its value string; all fields are null until set.
 */
package com.seldafen.haitao.tab.category.model;

import java.util.List;

/**
 * A filter group (e.g. gender, price) and its values.
 */
public class FilterBean {
    /**
     * Identifies the group, such as gender or price.
     */
    private String key;
    private String descr;
    private List<ValueBean> value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    public static class ValueBean {
        private String descr;
        /**
         * The string the choice stands for, as opposed to `descr`, which is shown.
         */
        private String value;

        public String getDescr() {
            return descr;
        }

        public void setDescr(String descr) {
            this.descr = descr;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
