package com.seldafen.haitao.tab.worthbuy.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * Base of the list item providers. convert binds nothing here, so subclasses may call
 * super.convert before binding their own views.
 */
public abstract class BaseProvider<T> extends BaseItemProvider<T, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, T data, int position) {
    }
}
