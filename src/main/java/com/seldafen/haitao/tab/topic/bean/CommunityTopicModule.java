/*
 * A CommunityModule whose data list holds TopicModule items; it adds only a serialVersionUID.
 */
package com.seldafen.haitao.tab.topic.bean;

public class CommunityTopicModule extends CommunityModule<TopicModule> {

    private static final long serialVersionUID = -4371554346951734493L;
}
