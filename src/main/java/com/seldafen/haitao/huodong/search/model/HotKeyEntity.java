/*
 * A plain holder for one hot search keyword: its id, description, full keyword text and a styled
 * SpannableString. Each getter returns null until its setter has been called.
 */
package com.seldafen.haitao.huodong.search.model;

import android.text.SpannableString;

/**
 * 功    能：热门搜索实体类
 */
public class HotKeyEntity {
    /**
     * This class never builds the span. Callers must set it through setStringBuilder.
     */
    private SpannableString stringBuilder;
    private String fullKeywords;

    public String getFullKeywords() {
        return fullKeywords;
    }

    public String getId() {
        return id;
    }

    public String getKeywordsDescr() {
        return keywordsDescr;
    }

    public SpannableString getStringBuilder() {
        return stringBuilder;
    }

    public void setFullKeywords(String fullKeywords) {
        this.fullKeywords = fullKeywords;
    }

    private String id;
    private String keywordsDescr;

    public void setId(String id) {
        this.id = id;
    }

    public void setKeywordsDescr(String keywordsDescr) {
        this.keywordsDescr = keywordsDescr;
    }

    public void setStringBuilder(SpannableString stringBuilder) {
        this.stringBuilder = stringBuilder;
    }
}
