package com.seldafen.haitao.tab.worthbuy.provider;

import com.seldafen.haitao.R;

/**
 * 值得买-----未知类型
 * The adapters map every type they do not know to 0; such a row shows nothing (an empty item)
 * and ignores taps. Registered after the real providers, so an adapter's own type-0 provider keeps
 * type 0.
 */
public class WorthDefaultProvider extends BaseWorthProvider {

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_worth_default;
    }
}
