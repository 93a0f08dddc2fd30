/*
 * The contract that HomeAdapter uses to give each module view its entity, divider flag and padding
 * height.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import com.seldafen.haitao.tab.home.model.MHomeModelEntity;

public interface HomeModelBase {
    void setData(boolean showDivider, int paddingHeight, MHomeModelEntity homeModelEntity);

}
