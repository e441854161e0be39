/*
 * Holds one mock-exam result: the exam type, submit time, score, pass flag and time used, each
 * read and written only through its own getter and setter.
 */
package com.talvatra.hfszbjx.entity;

/**
 * 模拟考试记录
 */
public class ExamsEntity {

    /**
     * Exam type of the attempt, kept as a plain string; nothing in this class checks its value.
     */
    private String examinationType;

    /** 交卷时间 */
    private String date;

    /**
     * Stored separately from isEligible, so setting the score does not update the pass flag.
     */
    private int score;

    /** 是否及格 */
    private boolean isEligible;

    /** 用时，如 "35:00" */
    private String duration;

    public String getExaminationType() {
        return examinationType;
    }

    public void setExaminationType(String examinationType) {
        this.examinationType = examinationType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean getIsEligible() {
        return isEligible;
    }

    public void setIsEligible(boolean isEligible) {
        this.isEligible = isEligible;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
