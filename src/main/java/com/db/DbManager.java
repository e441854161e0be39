/*
 * Generic single-table access over a shared SQLiteOpenHelper. Subclasses map entities to and from
 * rows and name the key columns. The base class then runs queries, inserts, updates and deletes,
 * passing those keys as bound arguments.
 */
package com.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 一张表的增删改查。每张表有自增的 _id（决定 loadAll 的顺序）和一组键列：
 * update / delete 按键列匹配；oneRowPerKey 的表 insert 时若已有同键记录则替换它。
 */
public abstract class DbManager<T> {

    private final SQLiteOpenHelper openHelper;

    private final String table;

    private final boolean oneRowPerKey;

    DbManager(SQLiteOpenHelper openHelper, String table, boolean oneRowPerKey) {
        this.openHelper = openHelper;
        this.table = table;
        this.oneRowPerKey = oneRowPerKey;
    }

    /** 实体 -> 列值（不含 _id） */
    abstract ContentValues toValues(T entity);

    /** 当前行 -> 实体 */
    abstract T fromCursor(Cursor cursor);

    /** 键列的 where 子句，值用 ? 占位 */
    abstract String keyWhere();

    abstract String[] keyArgs(T entity);

    public List<T> loadAll() {
        List<T> list = new ArrayList<>();
        // Sorting by the autoincrement _id returns rows oldest first. try-with-resources closes
        // the cursor even if fromCursor throws.
        try (Cursor cursor = openHelper.getReadableDatabase().query(table, null, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        }
        return list;
    }

    public void insert(T entity) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        ContentValues values = toValues(entity);
        // 已有同键记录时原位替换，保持它在 loadAll 中的位置
        if (oneRowPerKey && db.update(table, values, keyWhere(), keyArgs(entity)) > 0) {
            return;
        }
        // Every insert on a table without oneRowPerKey reaches this line, as does the first save
        // of a key.
        db.insert(table, null, values);
    }

    public void update(T entity) {
        // Changes every row that matches the key. On a table that allows duplicate keys this can
        // be several rows, and it is none when the key is absent.
        openHelper.getWritableDatabase().update(table, toValues(entity), keyWhere(), keyArgs(entity));
    }

    public void delete(T entity) {
        openHelper.getWritableDatabase().delete(table, keyWhere(), keyArgs(entity));
    }

    static String getString(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the column is missing.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }
}
