package com.seldafen.haitao.tab.golbalmarket.model;

import java.util.List;

/**
 * Body of a cart operation: type (1 check, 2 uncheck, 3 all, 4 none, 5 +1, 6 -1, 7 delete),
 * the group and lines it applies to, and the new count.
 */
public class ShopCartStatusParam {
    private int type;
    private String groupKey;
    // -1 (the whole cart) unless the operation names a group; select-all names none
    private int groupPosition = -1;
    private List<String> productUnionId;
    private String count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public List<String> getProductUnionId() {
        return productUnionId;
    }

    public void setProductUnionId(List<String> productUnionId) {
        this.productUnionId = productUnionId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
