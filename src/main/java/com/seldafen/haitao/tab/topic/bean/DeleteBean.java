/*
 * Pairs a remove flag with a replacement text. remove defaults to false and replaceContent to null
 * until they are set. The class has no constructor arguments and is not Serializable.
 */
package com.seldafen.haitao.tab.topic.bean;

public class DeleteBean {
    private boolean remove;
    private String replaceContent;

    public String getReplaceContent() {
        return replaceContent;
    }

    public boolean isRemove() {
        return remove;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    public void setReplaceContent(String replaceContent) {
        this.replaceContent = replaceContent;
    }
}
