/*
 * Models one question. The first seven fields carry the server's question data; reply, the wrong
 * and collected flags, and the option list hold local answering state. type picks true/false,
 * single or multiple choice. optionContent keeps the raw option text, and optionEntity holds one
 * OptionEntity row per option for choice and answer flags. Every field is read and written only
 * through its plain getter and setter.
 */
package com.talvatra.hfszbjx.entity;

import java.util.List;

/**
 * 题目：前七项来自服务端题目 JSON，其余为本地作答状态
 */
public class SubjectEntity {

    /** 题号 */
    private int titleCode;

    /** 考试类型，如 "k1" */
    private String examinationType;

    /** "1" 判断，"2" 单选，"3" 多选 */
    private String type;

    /** 题干 */
    private String subjectMatter;

    /** 选项原文，如 "A、是，B、否" */
    private String optionContent;

    /**
     * Correct answer from the server data, kept as a string like the other question fields rather
     * than parsed into options.
     */
    private String answer;

    /** 题目图片 */
    private String fileUrl;

    /** 用户的作答 */
    private String reply;

    /**
     * Local flag for a question answered wrongly; it is not part of the server question data.
     */
    private boolean isWrongSubject;

    /**
     * Local flag for a question the user has collected; like reply, it is kept only on this side.
     */
    private boolean isCollect;

    /**
     * Starts as null, because no default list is created; code that reads options must set a list
     * first.
     */
    private List<OptionEntity> optionEntity;

    public int getTitleCode() {
        return titleCode;
    }

    public void setTitleCode(int titleCode) {
        this.titleCode = titleCode;
    }

    public String getExaminationType() {
        return examinationType;
    }

    public void setExaminationType(String examinationType) {
        this.examinationType = examinationType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubjectMatter() {
        return subjectMatter;
    }

    public void setSubjectMatter(String subjectMatter) {
        this.subjectMatter = subjectMatter;
    }

    public String getOptionContent() {
        return optionContent;
    }

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public boolean getIsWrongSubject() {
        return isWrongSubject;
    }

    public void setIsWrongSubject(boolean isWrongSubject) {
        this.isWrongSubject = isWrongSubject;
    }

    public boolean getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public List<OptionEntity> getOptionEntity() {
        return optionEntity;
    }

    public void setOptionEntity(List<OptionEntity> optionEntity) {
        this.optionEntity = optionEntity;
    }
}
