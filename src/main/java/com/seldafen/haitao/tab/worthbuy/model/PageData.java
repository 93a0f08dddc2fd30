package com.seldafen.haitao.tab.worthbuy.model;

/**
 * Sticky event for the worth-buy tab: param (JSON text) of the page to show.
 */
public class PageData {
    public String param;
}
