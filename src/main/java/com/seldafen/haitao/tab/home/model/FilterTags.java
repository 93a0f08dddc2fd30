package com.seldafen.haitao.tab.home.model;

/**
 * A tag of a goods module; no property is read by the app.
 */
public class FilterTags {
}
