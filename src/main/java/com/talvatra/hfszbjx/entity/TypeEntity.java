/*
 * One selectable feedback category. The id and display name are fixed in the constructor, and the
 * choice flag is the only mutable field.
 */
package com.talvatra.hfszbjx.entity;

/**
 * 反馈类型
 */
public class TypeEntity {

    private int id;

    private String cate_name;

    /** 是否选中 */
    private boolean choice;

    public TypeEntity(int id, String cate_name) {
        this.id = id;
        this.cate_name = cate_name;
    }

    public int getId() {
        return id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
