package com.seldafen.haitao.module;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * Where a forward goes: the page url, its title and the JSON param handed to the screen.
 */
public class ForwardData implements Serializable {
    private static final long serialVersionUID = -6402710938012742315L;
    private String url;
    private String title;
    private JSONObject param;

    public JSONObject getParam() {
        return param;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setParam(JSONObject param) {
        this.param = param;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
