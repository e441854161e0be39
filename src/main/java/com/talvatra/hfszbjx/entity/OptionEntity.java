/*
 * Holds one answer option of a question along with its display state: whether the user picked it,
 * whether it is the correct one, and whether the question has been answered. The five-argument
 * constructor fills every field at once; the empty one leaves the strings null and both flags
 * false.
 */
package com.talvatra.hfszbjx.entity;

/**
 * 题目的一个选项
 */
public class OptionEntity {

    /** 选项字母，如 "A" */
    private String option;

    /** 选项内容 */
    private String description;

    /** 是否被选中 */
    private boolean choiced;

    /** 该选项是答案时为选项字母，否则为 "" */
    private String answer;

    /** 题目是否已作答 */
    private boolean replyed;

    public OptionEntity() {
    }

    /**
     * Arguments map to the fields in declaration order, so answer expects the option letter when
     * this option is correct and an empty string otherwise.
     */
    public OptionEntity(String option, String description, boolean choiced, String answer, boolean replyed) {
        this.option = option;
        this.description = description;
        this.choiced = choiced;
        this.answer = answer;
        this.replyed = replyed;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isChoiced() {
        return choiced;
    }

    public void setChoiced(boolean choiced) {
        this.choiced = choiced;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isReplyed() {
        return replyed;
    }

    public void setReplyed(boolean replyed) {
        this.replyed = replyed;
    }
}
