package com.seldafen.haitao.act.product.model.entity;

import java.util.List;

/**
 * The images of one SKU value; choose marks the one shown.
 */
public class ImgListEntity {
    private List<String> list;
    private boolean choose;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
