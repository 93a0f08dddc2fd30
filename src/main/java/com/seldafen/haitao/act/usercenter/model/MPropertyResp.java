/*
 * Mirrors a nested response as data, then value, then a show flag and its text. Reaching the flag
 * takes getData().getValue().isShow(), and either level may be null.
 */
package com.seldafen.haitao.act.usercenter.model;

/**
 * The whole answer of server/property/value.htm; data.value says whether to show the text.
 */
public class MPropertyResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private ValueBean value;

        public ValueBean getValue() {
            return value;
        }

        public void setValue(ValueBean value) {
            this.value = value;
        }
    }

    public static class ValueBean {
        /**
         * show is a primitive, so it stays false unless it is set.
         */
        private boolean show;
        private String text;

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
