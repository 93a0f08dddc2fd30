/*
 * Bean carrying one user behavior type and a done flag; the no-arg constructor leaves the type
 * null, and done starts false under either constructor until setDone changes it.
 */
package com.seldafen.haitao.module;

public class BehaviorModule extends BasicModule {
    private static final long serialVersionUID = -1629059506633982396L;
    private UserBehaviorType behaviorType;
    private boolean done;


    public BehaviorModule() {
    }

    public UserBehaviorType getBehaviorType() {
        return behaviorType;
    }

    public boolean getDone() {
        return done;
    }

    public void setBehaviorType(UserBehaviorType behaviorType) {
        this.behaviorType = behaviorType;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public BehaviorModule(UserBehaviorType behaviorType) {
        this.behaviorType = behaviorType;
    }
}
