package com.seldafen.haitao.util.trigger;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the listeners that NoticeTriggers are delivered to. A trigger reaches every listener
 * registered at the time; each listener picks the ids it handles.
 */
public class NoticeTrigger_MGR {
    private static final NoticeTrigger_MGR INSTANCE = new NoticeTrigger_MGR();
    private final List<NoticeTriggerListener> observers = new ArrayList<>();

    public static NoticeTrigger_MGR instance() {
        return INSTANCE;
    }

    public void registerTopicObserver(NoticeTriggerListener listener) {
        if (!observers.contains(listener)) {
            observers.add(listener);
        }
    }

    public void removeTopicObserver(NoticeTriggerListener listener) {
        observers.remove(listener);
    }

    /**
     * Delivers the trigger at once, on the calling thread.
     */
    public void notifyTopic(NoticeTrigger trigger) {
        for (NoticeTriggerListener listener : new ArrayList<>(observers)) {
            listener.onTopicTrigger(trigger);
        }
    }
}
