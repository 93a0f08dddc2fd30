/*
 * Lists page translation states, from the initial state through translating and restoring, each
 * with a type equal to its declaration position and a description.
 */
package com.seldafen.haitao.act.webview.js;

public enum WebTranslationType {

    Init(0,"初始状态"),
    Translation(1,"翻译"),
    StartTranslation(2,"开始翻译"),
    CompleteTranslation(3,"翻译完成"),
    RestoreTranslation(4,"恢复翻译"),
    CompleteResotreTranslation(5,"完成恢复"),
    ;

    WebTranslationType(int type,String descr){
        this.type = type;
        this.descr = descr;
    }
    String descr;
    int type;

    public String getDescr() {
        return descr;
    }

    public int getType() {
        return type;
    }
}
