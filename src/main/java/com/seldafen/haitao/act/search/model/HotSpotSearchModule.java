/*
 * Wraps a list of HotSpotBean entries, each a name paired with a hot value. Both are kept as
 * strings and returned unchanged.
 */
package com.seldafen.haitao.act.search.model;

import java.util.List;

public class HotSpotSearchModule {
    private List<HotSpotBean> data;

    public List<HotSpotBean> getData() {
        return data;
    }

    public void setData(List<HotSpotBean> data) {
        this.data = data;
    }

    public static class HotSpotBean {
        private String name;
        /**
         * hot is text, so any sorting by it needs parsing first.
         */
        private String hot;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }
    }
}
