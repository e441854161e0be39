/*
 * Pairs an exam type with the raw JSON text of that type's question list. The text is kept
 * unparsed in str.
 */
package com.talvatra.hfszbjx.entity;

/**
 * 按考试类型缓存的题目列表（服务端返回的 list JSON 原文）
 */
public class SubjectTextEntity {

    private String examinationType;

    /**
     * Raw list JSON; this class never parses or validates it.
     */
    private String str;

    public String getExaminationType() {
        return examinationType;
    }

    public void setExaminationType(String examinationType) {
        this.examinationType = examinationType;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
