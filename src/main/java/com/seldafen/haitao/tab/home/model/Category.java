/*
 * Serializable bean carrying only an id text, so it can be written as part of the serializable
 * MHomeItemEntity.
 */
package com.seldafen.haitao.tab.home.model;

import java.io.Serializable;

public class Category implements Serializable {
    private static final long serialVersionUID = -8847545570146383230L;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
