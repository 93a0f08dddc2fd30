/*
 * A DataModule subtype that adds nothing but its own serialVersionUID.
 */
package com.seldafen.haitao.tab.topic.bean;

import com.seldafen.haitao.module.DataModule;

public class CommunityNewsModule extends DataModule {

    private static final long serialVersionUID = 843929721787944646L;

}
