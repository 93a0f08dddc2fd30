/*
 * Each instance is a row persisted through LitePal's DataSupport base, which maps these private
 * fields to table columns and supplies the save and query calls.
 */
package com.seldafen.haitao.act.search.model;

import org.litepal.crud.DataSupport;

/**
 * A keyword searched on this device, kept with LitePal.
 */
public class SearchHistory extends DataSupport {
    private String content;
    private String platform;
    private String webId;
    /**
     * time is a primitive long, so an entry whose time was never set reads as 0, never null.
     */
    private long time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
