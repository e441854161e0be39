/*
 * Eager singleton. Once init runs, it opens one SQLiteOpenHelper and shares it among three table
 * managers: exams, answered subjects and cached subject lists. The getters return null until init
 * has been called.
 */
package com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：考试记录、做过的题目、按考试类型缓存的题目列表
 */
public class DbHelper {

    private static final int DB_VERSION = 1;

    private static final DbHelper INSTANCE = new DbHelper();

    private ExamsDbManager examsDbManager;

    private SubjectDbManager subjectDbManager;

    private SubjectTextDbManager subjectTextDbManager;

    public static DbHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String dbName) {
        // The helper opens lazily. The database file is created, and onCreate runs, on the first
        // getReadableDatabase or getWritableDatabase call made by a manager.
        SQLiteOpenHelper openHelper = new SQLiteOpenHelper(context, dbName, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(ExamsDbManager.CREATE_TABLE);
                db.execSQL(SubjectDbManager.CREATE_TABLE);
                db.execSQL(SubjectTextDbManager.CREATE_TABLE);
            }

            // With DB_VERSION at 1 this body is never invoked. Raising the version would call it,
            // and it changes no tables.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        examsDbManager = new ExamsDbManager(openHelper);
        subjectDbManager = new SubjectDbManager(openHelper);
        subjectTextDbManager = new SubjectTextDbManager(openHelper);
    }

    public ExamsDbManager getExamsDbManager() {
        return examsDbManager;
    }

    public SubjectDbManager getSubjectDbManager() {
        return subjectDbManager;
    }

    public SubjectTextDbManager getSubjectTextDbManager() {
        return subjectTextDbManager;
    }
}
