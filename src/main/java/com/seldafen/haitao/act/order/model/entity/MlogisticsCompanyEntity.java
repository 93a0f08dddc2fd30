package com.seldafen.haitao.act.order.model.entity;

/**
 * A logistics company of the return form: code is submitted, name shown.
 */
public class MlogisticsCompanyEntity {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
