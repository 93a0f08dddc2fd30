/*
 * A ForwardModule that adds approval data: a title, a subtitle and an approved flag, each set
 * through its own setter.
 */
package com.seldafen.haitao.tab.topic.bean;

import com.seldafen.haitao.module.ForwardData;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.module.ForwardType;

public class UserForwardModule extends ForwardModule {
    private static final long serialVersionUID = 6675867362466847525L;
    private String approveSubtitle;
    private String approveTitle;
    /**
     * approved is a primitive and defaults to false. Its getter is named getApproved rather than
     * isApproved.
     */
    private boolean approved;

    /**
     * This constructor builds an empty instance to be filled through setters. The two-argument
     * form passes type and data to ForwardModule and leaves the approval fields at their defaults.
     */
    public UserForwardModule() {
    }

    public UserForwardModule(ForwardType type, ForwardData data) {
        super(type, data);
    }

    public String getApproveSubtitle() {
        return approveSubtitle;
    }

    public String getApproveTitle() {
        return approveTitle;
    }

    public boolean getApproved() {
        return approved;
    }

    public void setApproveSubtitle(String approveSubtitle) {
        this.approveSubtitle = approveSubtitle;
    }

    public void setApproveTitle(String approveTitle) {
        this.approveTitle = approveTitle;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }
}
