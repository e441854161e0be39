/*
 * Maps SubjectTextEntity to subject_text, one row per examination_type holding a single str
 * column. A repeat insert for the same type overwrites str in place.
 */
package com.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvatra.hfszbjx.entity.SubjectTextEntity;

/**
 * 题目列表缓存：每个 examination_type 一行，update 替换该类型的 str
 */
public class SubjectTextDbManager extends DbManager<SubjectTextEntity> {

    static final String CREATE_TABLE = "CREATE TABLE subject_text ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "examination_type TEXT NOT NULL UNIQUE, "
            + "str TEXT)";

    SubjectTextDbManager(SQLiteOpenHelper openHelper) {
        // true makes insert try an update first, so saving a type twice keeps one row at its
        // original position.
        super(openHelper, "subject_text", true);
    }

    @Override
    ContentValues toValues(SubjectTextEntity entity) {
        ContentValues values = new ContentValues();
        values.put("examination_type", entity.getExaminationType());
        values.put("str", entity.getStr());
        return values;
    }

    @Override
    SubjectTextEntity fromCursor(Cursor cursor) {
        SubjectTextEntity entity = new SubjectTextEntity();
        entity.setExaminationType(getString(cursor, "examination_type"));
        entity.setStr(getString(cursor, "str"));
        return entity;
    }

    @Override
    String keyWhere() {
        // update finds the row by type alone. For a type never inserted it changes nothing, so a
        // first save needs insert.
        return "examination_type = ?";
    }

    @Override
    String[] keyArgs(SubjectTextEntity entity) {
        return new String[]{entity.getExaminationType()};
    }
}
