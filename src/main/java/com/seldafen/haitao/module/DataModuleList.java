package com.seldafen.haitao.module;

import java.util.List;

/**
 * A DataModule that carries a list of child items.
 */
public class DataModuleList<T> extends DataModule {
    private static final long serialVersionUID = 1486532890361540127L;
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
