/*
 * Holds seven string fields with upper-case names: one each for collect, comment, notice, points
 * and server messages, plus a title and a total. Each field has one getter and one setter, and no
 * value is converted or checked.
 */
package com.seldafen.haitao.tab.home.model;

public class MMessageEntity {
    /**
     * Every value stays a string, so a caller that wants a number must parse it and handle null or
     * non-numeric text.
     */
    private String COLLECT_MSG;
    private String COMMENT_MSG;
    private String NOTICE_MSG;
    private String POINTS_MSG;
    private String SERVER_MSG;
    private String TITLE;
    private String TOTAL;

    public String getCOLLECT_MSG() {
        return COLLECT_MSG;
    }

    public String getCOMMENT_MSG() {
        return COMMENT_MSG;
    }

    public String getNOTICE_MSG() {
        return NOTICE_MSG;
    }

    public String getPOINTS_MSG() {
        return POINTS_MSG;
    }

    public String getSERVER_MSG() {
        return SERVER_MSG;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getTOTAL() {
        return TOTAL;
    }

    /**
     * Each setter assigns the field directly by name. This works because its parameter starts with
     * a lower-case letter and so does not shadow the field.
     */
    public void setCOLLECT_MSG(String cOLLECT_MSG) {
        COLLECT_MSG = cOLLECT_MSG;
    }

    public void setCOMMENT_MSG(String cOMMENT_MSG) {
        COMMENT_MSG = cOMMENT_MSG;
    }

    public void setNOTICE_MSG(String nOTICE_MSG) {
        NOTICE_MSG = nOTICE_MSG;
    }

    public void setPOINTS_MSG(String pOINTS_MSG) {
        POINTS_MSG = pOINTS_MSG;
    }

    public void setSERVER_MSG(String sERVER_MSG) {
        SERVER_MSG = sERVER_MSG;
    }

    public void setTITLE(String tITLE) {
        TITLE = tITLE;
    }

    public void setTOTAL(String tOTAL) {
        TOTAL = tOTAL;
    }
}
