package com.seldafen.haitao.base;

/**
 * What MainActivity hands a tab it switches to: a sub-tab index and a JSON parameter.
 */
public class FragmentData {
    private final long index;
    private final String param;

    public FragmentData(long index, String param) {
        this.index = index;
        this.param = param;
    }

    public long getIndex() {
        return index;
    }

    public String getParam() {
        return param;
    }
}
