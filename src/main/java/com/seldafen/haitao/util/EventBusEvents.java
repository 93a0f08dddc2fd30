package com.seldafen.haitao.util;

/**
 * String events posted on EventBus.
 */
public class EventBusEvents {

    /**
     * The search history changed; the search screen reloads it.
     */
    public static final String REFRESH_SEARCH_RECORD = "refresh_search_record";
}
