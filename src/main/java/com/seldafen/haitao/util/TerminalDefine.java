/*
 * Terminal kinds, each paired with a fixed string code returned by getType.
 */
package com.seldafen.haitao.util;

public enum TerminalDefine {
    PC("0"),
    IOS("1"),
    Android("2");

    private String type;
    TerminalDefine(String type){
        this.type=type;
    }

    public String getType(){
        return type;
    }

}
