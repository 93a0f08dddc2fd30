/*
 * Callback that NoticeTrigger_MGR invokes for each trigger it delivers.
 */
package com.seldafen.haitao.util.trigger;

public interface NoticeTriggerListener {

    void onTopicTrigger(NoticeTrigger trigger);
}
