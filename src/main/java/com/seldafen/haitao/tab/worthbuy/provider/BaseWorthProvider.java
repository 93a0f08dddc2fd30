package com.seldafen.haitao.tab.worthbuy.provider;

import android.view.View;

import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

/**
 * Base of the providers of home and worth-buy cards (MHomeItemEntity rows). It also listens to
 * clicks on views inside a card: a subclass sets itself as their OnClickListener and overrides
 * onClick(View), calling super first.
 */
public abstract class BaseWorthProvider extends BaseProvider<MHomeItemEntity> implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
