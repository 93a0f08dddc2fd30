/*
 * Holds the category tree in three levels. A `SortBean` is a first-level entry: a `DataBean` with
 * id, title and brands, plus `ChildrenBeanX` second-level nodes. Each second-level node pairs a
 * `SortSectionBean` with `ChildrenBean` third-level leaves, which hold only a `SortSectionBean`.
 * Second- and third-level categories and the first-level brands share `SortSectionBean`, the type
 * that `SortSection` rows wrap.
 */
package com.seldafen.haitao.tab.category.model;

import java.util.List;

/**
 * The category tree: first-level categories with their children and brands.
 */
public class Classification {
    /**
     * The first-level entries in the order received; null until set.
     */
    private List<SortBean> data;

    public List<SortBean> getData() {
        return data;
    }

    public void setData(List<SortBean> data) {
        this.data = data;
    }

    /**
     * A first-level entry: its own data plus the second-level categories under it.
     */
    public static class SortBean {
        private DataBean data;
        /**
         * May be null or empty; a first-level category then has no second level.
         */
        private List<ChildrenBeanX> children;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public List<ChildrenBeanX> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBeanX> children) {
            this.children = children;
        }

        /**
         * A second-level category and its third-level children.
         */
        public static class ChildrenBeanX {
            /**
             * The second-level category itself, the same bean type as its children.
             */
            private SortSectionBean data;
            private List<ChildrenBean> children;

            public SortSectionBean getData() {
                return data;
            }

            public void setData(SortSectionBean data) {
                this.data = data;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(List<ChildrenBean> children) {
                this.children = children;
            }

            /**
             * A third-level leaf; it has no children list, so the tree stops here.
             */
            public static class ChildrenBean {
                private SortSectionBean data;

                public SortSectionBean getData() {
                    return data;
                }

                public void setData(SortSectionBean data) {
                    this.data = data;
                }
            }
        }

        /**
         * A first-level category and the brands shown under brandTitle.
         */
        public static class DataBean {
            /**
             * The first-level id is an int, while the second and third levels carry whatever id
             * `SortSectionBean` holds.
             */
            private int id;
            private String title;
            private String brandTitle;
            /**
             * The first-level brands, held as `SortSectionBean` like the categories so both can be
             * shown as `SortSection` rows.
             */
            private List<SortSectionBean> brands;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBrandTitle() {
                return brandTitle;
            }

            public void setBrandTitle(String brandTitle) {
                this.brandTitle = brandTitle;
            }

            public List<SortSectionBean> getBrands() {
                return brands;
            }

            public void setBrands(List<SortSectionBean> brands) {
                this.brands = brands;
            }
        }
    }
}
