/*
 * Maps ExamsEntity to the exams table. Because oneRowPerKey is false, repeated inserts with the
 * same type and date create separate rows rather than replacing one. Booleans are stored as
 * integers, and rows are matched by the type and date strings.
 */
package com.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvatra.hfszbjx.entity.ExamsEntity;

/**
 * 考试记录：每次交卷新增一行；update / delete 按 (examination_type, date) 匹配
 */
public class ExamsDbManager extends DbManager<ExamsEntity> {

    static final String CREATE_TABLE = "CREATE TABLE exams ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "examination_type TEXT, "
            + "date TEXT, "
            + "score INTEGER NOT NULL, "
            + "is_eligible INTEGER NOT NULL, "
            + "duration TEXT)";

    ExamsDbManager(SQLiteOpenHelper openHelper) {
        super(openHelper, "exams", false);
    }

    @Override
    ContentValues toValues(ExamsEntity entity) {
        ContentValues values = new ContentValues();
        values.put("examination_type", entity.getExaminationType());
        values.put("date", entity.getDate());
        values.put("score", entity.getScore());
        // SQLite has no boolean type, so true is stored as 1 and any non-zero value reads back as
        // true.
        values.put("is_eligible", entity.getIsEligible() ? 1 : 0);
        values.put("duration", entity.getDuration());
        return values;
    }

    @Override
    ExamsEntity fromCursor(Cursor cursor) {
        ExamsEntity entity = new ExamsEntity();
        entity.setExaminationType(getString(cursor, "examination_type"));
        entity.setDate(getString(cursor, "date"));
        entity.setScore(getInt(cursor, "score"));
        entity.setIsEligible(getInt(cursor, "is_eligible") != 0);
        entity.setDuration(getString(cursor, "duration"));
        return entity;
    }

    @Override
    String keyWhere() {
        // Nothing makes this pair unique, so update and delete act on every exam row that shares
        // both type and date.
        return "examination_type = ? AND date = ?";
    }

    @Override
    String[] keyArgs(ExamsEntity entity) {
        return new String[]{entity.getExaminationType(), entity.getDate()};
    }
}
