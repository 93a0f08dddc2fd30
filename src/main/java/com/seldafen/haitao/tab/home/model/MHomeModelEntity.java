/*
 * Plain bean for a module that nests its own kind through modules, so a list of modules can form a
 * tree. Its items arrive either as a list of MHomeItemEntity in data or as a single
 * MHomeGoodsItemEntity in dataNew. Unlike the item class, it is not Serializable.
 */
package com.seldafen.haitao.tab.home.model;

import java.util.List;

/**
 * A home module: type picks the view, data holds its items, modules its sub-modules.
 */
public class MHomeModelEntity {
    /**
     * An int id here, while items use String ids; it reads 0 when unset.
     */
    private int id;
    private int type;
    private String title;
    private String icon;
    /**
     * "0" hides the divider below the module.
     */
    private String splitter;
    private List<MHomeItemEntity> data;
    private MHomeGoodsItemEntity dataNew;
    /**
     * Recursive: code walking it stops at a null list, and the bean itself sets no depth limit.
     */
    private List<MHomeModelEntity> modules;
    private MMoreEntity more;
    private MExtraEntity extra;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSplitter() {
        return splitter;
    }

    public void setSplitter(String splitter) {
        this.splitter = splitter;
    }

    public List<MHomeItemEntity> getData() {
        return data;
    }

    public void setData(List<MHomeItemEntity> data) {
        this.data = data;
    }

    public MHomeGoodsItemEntity getDataNew() {
        return dataNew;
    }

    public void setDataNew(MHomeGoodsItemEntity dataNew) {
        this.dataNew = dataNew;
    }

    public List<MHomeModelEntity> getModules() {
        return modules;
    }

    public void setModules(List<MHomeModelEntity> modules) {
        this.modules = modules;
    }

    public MMoreEntity getMore() {
        return more;
    }

    public void setMore(MMoreEntity more) {
        this.more = more;
    }

    public MExtraEntity getExtra() {
        return extra;
    }

    public void setExtra(MExtraEntity extra) {
        this.extra = extra;
    }
}
