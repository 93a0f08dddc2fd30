/*
 * One section of the search page: a title, an ordered list of keyword elements, and a flag that
 * tells recent-history sections from hot-search sections. SearchHelper fills it through the
 * setters. Element pairs a keyword with its hot value, which is kept as a string.
 */
package com.seldafen.haitao.act.search.model;

import java.util.List;

public class SearchItemData {
    private String title;
    private List<Element> keywordElements;
    private boolean isHistory;

    public SearchItemData() {
    }

    /**
     * Pairs a keyword with a hot value held as text; the history elements that SearchHelper builds
     * get "0" here, while hot-search elements carry the value from the response.
     */
    public static class Element {
        private String keyword;
        private String hotSopt;

        public Element(String keyword, String hotSopt) {
            this.keyword = keyword;
            this.hotSopt = hotSopt;
        }

        public String getHotSopt() {
            return hotSopt;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setHotSopt(String hotSopt) {
            this.hotSopt = hotSopt;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }

    public List<Element> getKeywordElements() {
        return keywordElements;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public void setKeywordElements(List<Element> keywordElements) {
        this.keywordElements = keywordElements;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SearchItemData(String title, List<Element> keywordElements, boolean isHistory) {
        this.title = title;
        this.keywordElements = keywordElements;
        this.isHistory = isHistory;
    }
}
