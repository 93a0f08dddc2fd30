// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this app:
// the providers of a MultipleItemRvAdapter, keyed by their view type.
package com.chad.library.adapter.base.util;

import android.util.SparseArray;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class ProviderDelegate {
    private final SparseArray<BaseItemProvider> mItemProviders = new SparseArray<>();

    /**
     * The first provider of a view type is kept: a later one of the same type is a fallback that
     * adapters register last (Model126Adapter's types 0 and 1 keep their own providers).
     */
    public void registerProvider(BaseItemProvider provider) {
        if (mItemProviders.get(provider.viewType()) == null) {
            mItemProviders.put(provider.viewType(), provider);
        }
    }

    public SparseArray<BaseItemProvider> getItemProviders() {
        return mItemProviders;
    }
}
