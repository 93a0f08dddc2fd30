/*
 * Plain bean for an edition record: version text, a force flag, content text and a url.
 */
package com.seldafen.haitao.tab.home.model;

/**
 * The newest app edition; a forced one shows its update dialog every time.
 */
public class MEditionEntity {
    private String edition;
    /**
     * Unset it is false, so isForce() reports false for a record where it was never set.
     */
    private boolean force;
    private String content;
    private String url;

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
