/*
 * Holds one pack of a shipping line: a name plus two separate product lists, one grouped through
 * ProductGroupsBean and one flat list of ProductsBean.
 */
package com.seldafen.haitao.tab.golbalmarket.model;

import java.io.Serializable;
import java.util.List;

public class PacksBean implements Serializable,Cloneable{

    private String name;
    private List<ProductGroupsBean> productGroups;

    /**
     * Set independently of productGroups; nothing here fills one from the other, so either may be
     * null while the other holds data.
     */
    private  List<ProductsBean> productsBeanList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProductGroupsBean> getProductGroups() {
        return productGroups;
    }

    public void setProductGroups(List<ProductGroupsBean> productGroups) {
        this.productGroups = productGroups;
    }

    public List<ProductsBean> getProductsBeanList() {
        return productsBeanList;
    }

    public void setProductsBeanList(List<ProductsBean> productsBeanList) {
        this.productsBeanList = productsBeanList;
    }
}
