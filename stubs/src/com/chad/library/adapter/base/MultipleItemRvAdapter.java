// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this app:
// an adapter whose rows are laid out and bound by the BaseItemProvider registered for their type.
package com.chad.library.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate mProviderDelegate = new ProviderDelegate();

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    /**
     * View type of an item; a provider with that viewType() must be registered.
     */
    protected abstract int getViewType(T t);

    /**
     * Registers the providers through mProviderDelegate.registerProvider.
     */
    public abstract void registerItemProvider();

    /**
     * To be called from the subclass constructor: registers the providers.
     */
    public void finishInitialize() {
        registerItemProvider();
    }

    @SuppressWarnings("unchecked")
    private BaseItemProvider<T, V> provider(int viewType) {
        BaseItemProvider<T, V> provider = mProviderDelegate.getItemProviders().get(viewType);
        if (provider == null) {
            throw new IllegalStateException("no provider registered for view type " + viewType);
        }
        return provider;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, provider(viewType).layout());
    }

    @Override
    protected void convert(V helper, T item) {
        BaseItemProvider<T, V> provider = provider(helper.getItemViewType());
        provider.mContext = helper.itemView.getContext();
        provider.convert(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
    }

    /**
     * Without an OnItemClickListener a tap goes to the row's provider.
     */
    @Override
    void dispatchItemClick(V holder, View view, int position) {
        if (getOnItemClickListener() != null) {
            super.dispatchItemClick(holder, view, position);
        } else {
            BaseItemProvider<T, V> provider = provider(holder.getItemViewType());
            provider.mContext = holder.itemView.getContext();
            provider.onClick(holder, mData.get(position), position);
        }
    }
}
