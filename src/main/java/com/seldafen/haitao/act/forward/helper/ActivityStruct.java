package com.seldafen.haitao.act.forward.helper;

/**
 * The screen a forward id opens.
 */
public class ActivityStruct {
    private final Class<?> className;

    public ActivityStruct(Class<?> className) {
        this.className = className;
    }

    public Class<?> getClassName() {
        return className;
    }
}
