/*
 * A Serializable base that holds a title and an image URL string for its subclasses.
 */
package com.seldafen.haitao.module;

import java.io.Serializable;

/**
 * Title and image shared by the community modules.
 */
public class BasicModule implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 4318076516254473871L;
    private String title;
    private String image;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
