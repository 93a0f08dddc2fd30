package com.seldafen.haitao.tab.home.model;

import java.io.Serializable;

public class MPromotionEntity implements Serializable {
    private static final long serialVersionUID = 3896321910605912009L;

    /**
     * defaultInit is public and has no accessor, as in MMoreEntity and MExtraEntity; ProductAdapter
     * hides the discount label when it is set.
     */
    public boolean defaultInit;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
