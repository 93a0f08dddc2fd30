package com.seldafen.haitao.util.trigger;

/**
 * One notice sent through NoticeTrigger_MGR: its id and two optional parameters (MainActivity hands
 * them to the tab as FragmentData(index, param)).
 */
public class NoticeTrigger {
    private final NoticeTriggerID triggerID;
    private final long longParam1;
    private final String strParam1;

    public NoticeTrigger(NoticeTriggerID triggerID) {
        this(triggerID, 0, null);
    }

    public NoticeTrigger(NoticeTriggerID triggerID, long longParam1, String strParam1) {
        this.triggerID = triggerID;
        this.longParam1 = longParam1;
        this.strParam1 = strParam1;
    }

    public NoticeTriggerID getTriggerID() {
        return triggerID;
    }

    public long getLongParam1() {
        return longParam1;
    }

    public String getStrParam1() {
        return strParam1;
    }
}
