package com.seldafen.haitao.module;

/**
 * A behaviour entry of the search results: its act type (like, share, ...), the count shown as
 * title and whether the user has done it.
 */
public class NewBehaviorModule extends BasicModule {
    private static final long serialVersionUID = -3150913725044180216L;
    private String actType;
    private boolean done;

    public String getActType() {
        return actType;
    }

    public boolean isDone() {
        return done;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
