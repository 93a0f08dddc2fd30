/*
 * Holds one group of brands under a shared key, vanguard, which is also returned from getTag, the
 * SuspensionHelper method, so both names read the same value.
 */
package com.seldafen.haitao.tab.category.model;

import com.seldafen.haitao.customview.indexbar.SuspensionHelper;

import java.util.List;

public class MBrandSortListEntity implements SuspensionHelper {
    /**
     * vanguard :
     * brand : []
     */
    private String vanguard;
    private List<MBrandSortEntity> brand;

    public List<MBrandSortEntity> getBrand() {
        return brand;
    }

    @Override
    public String getTag() {
        return vanguard;
    }

    public String getVanguard() {
        return vanguard;
    }

    public void setBrand(List<MBrandSortEntity> brand) {
        this.brand = brand;
    }

    public void setVanguard(String vanguard) {
        this.vanguard = vanguard;
    }
}
