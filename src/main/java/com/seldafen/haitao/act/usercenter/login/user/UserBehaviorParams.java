/*
 * A plain request bean whose seven fields are all strings, counters included. Callers must turn
 * numbers into text before setting them. Nothing here checks ranges, formats or nulls.
 */
package com.seldafen.haitao.act.usercenter.login.user;

/**
 * The body of a behaviour report (api/act).
 */
public class UserBehaviorParams {
    private String type;
    private String objectType;
    private String objectId;
    private String content;
    private String eventId;
    /**
     * count and durationSeconds stay strings, so a caller holding an int must convert it first;
     * for example, 30 seconds is set as "30". An unset value stays null rather than becoming "0".
     */
    private String count;
    private String durationSeconds;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(String durationSeconds) {
        this.durationSeconds = durationSeconds;
    }
}
