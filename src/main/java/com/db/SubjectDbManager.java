/*
 * Maps SubjectEntity to the subject table. The key is examination_type plus title_code, backed by
 * a UNIQUE constraint, and oneRowPerKey makes insert overwrite an existing row in place. Booleans
 * become 1 or 0, and the option list is serialized with fastjson into one text column and parsed
 * back on read.
 */
package com.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.talvatra.hfszbjx.entity.OptionEntity;
import com.talvatra.hfszbjx.entity.SubjectEntity;

/**
 * 做过 / 收藏的题目：每个 (examination_type, title_code) 一行，再次 insert 替换该行；
 * 选项列表（含选中、已作答状态）以 JSON 保存
 */
public class SubjectDbManager extends DbManager<SubjectEntity> {

    /**
     * Because insert updates a matching row first, db.insert only runs for a key with no row yet,
     * so the UNIQUE constraint is not hit through insert.
     */
    static final String CREATE_TABLE = "CREATE TABLE subject ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "examination_type TEXT NOT NULL, "
            + "title_code INTEGER NOT NULL, "
            + "type TEXT, "
            + "subject_matter TEXT, "
            + "option_content TEXT, "
            + "answer TEXT, "
            + "file_url TEXT, "
            + "reply TEXT, "
            + "is_wrong_subject INTEGER NOT NULL, "
            + "is_collect INTEGER NOT NULL, "
            + "option_entity TEXT, "
            + "UNIQUE (examination_type, title_code))";

    SubjectDbManager(SQLiteOpenHelper openHelper) {
        super(openHelper, "subject", true);
    }

    @Override
    ContentValues toValues(SubjectEntity entity) {
        ContentValues values = new ContentValues();
        values.put("examination_type", entity.getExaminationType());
        values.put("title_code", entity.getTitleCode());
        values.put("type", entity.getType());
        values.put("subject_matter", entity.getSubjectMatter());
        values.put("option_content", entity.getOptionContent());
        values.put("answer", entity.getAnswer());
        values.put("file_url", entity.getFileUrl());
        values.put("reply", entity.getReply());
        values.put("is_wrong_subject", entity.getIsWrongSubject() ? 1 : 0);
        values.put("is_collect", entity.getIsCollect() ? 1 : 0);
        // A null option list is stored as SQL NULL and restored as null. An empty list is stored
        // as [] and restored as an empty list.
        values.put("option_entity", entity.getOptionEntity() == null ? null : JSON.toJSONString(entity.getOptionEntity()));
        return values;
    }

    @Override
    SubjectEntity fromCursor(Cursor cursor) {
        SubjectEntity entity = new SubjectEntity();
        entity.setExaminationType(getString(cursor, "examination_type"));
        entity.setTitleCode(getInt(cursor, "title_code"));
        entity.setType(getString(cursor, "type"));
        entity.setSubjectMatter(getString(cursor, "subject_matter"));
        entity.setOptionContent(getString(cursor, "option_content"));
        entity.setAnswer(getString(cursor, "answer"));
        entity.setFileUrl(getString(cursor, "file_url"));
        entity.setReply(getString(cursor, "reply"));
        entity.setIsWrongSubject(getInt(cursor, "is_wrong_subject") != 0);
        entity.setIsCollect(getInt(cursor, "is_collect") != 0);
        String options = getString(cursor, "option_entity");
        // parseArray turns the stored JSON array back into OptionEntity objects, with each field
        // as it was serialized.
        entity.setOptionEntity(options == null ? null : JSON.parseArray(options, OptionEntity.class));
        return entity;
    }

    @Override
    String keyWhere() {
        return "examination_type = ? AND title_code = ?";
    }

    @Override
    String[] keyArgs(SubjectEntity entity) {
        // The int key is passed as text, so 42 becomes "42". The INTEGER affinity of title_code
        // makes SQLite compare it numerically with the stored 42.
        return new String[]{entity.getExaminationType(), String.valueOf(entity.getTitleCode())};
    }
}
