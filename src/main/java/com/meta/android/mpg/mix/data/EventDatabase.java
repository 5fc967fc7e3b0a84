/*
 * Keeps events waiting to be reported in a one-table SQLite database. Events are added with insert
 * and read back in insertion order with queryAll. Once handled, they are removed by id with
 * delete.
 */
package com.meta.android.mpg.mix.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meta.android.mpg.mix.entity.DbEvent;
import com.meta.android.mpg.mix.util.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Events waiting to be reported, in SQLite.
 */
public class EventDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "events";
    /**
     * Created lazily, with the application context, under the synchronized getInstance.
     */
    private static EventDatabase instance;

    private EventDatabase(Context context) {
        // Schema version 1, so onCreate runs only when the database file does not yet exist.
        super(context, "mpg_events.db", null, 1);
    }

    public static synchronized EventDatabase getInstance() {
        if (instance == null) {
            instance = new EventDatabase(AppContextHolder.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids only ever grow, so ordering by id gives the order of insertion.
        // Because json and time are NOT NULL, inserting a null json fails.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(String json, long time) {
        ContentValues values = new ContentValues();
        values.put("json", json);
        values.put("time", time);
        // insertOrThrow throws an SQLException on failure instead of returning -1.
        getWritableDatabase().insertOrThrow(TABLE, null, values);
    }

    public List<DbEvent> queryAll() {
        List<DbEvent> events = new ArrayList<>();
        // Try-with-resources closes the cursor. Indexes 0, 1 and 2 follow the order of the column
        // array passed to the query.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "json", "time"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                DbEvent event = new DbEvent();
                event.id = cursor.getLong(0);
                event.json = cursor.getString(1);
                event.time = cursor.getLong(2);
                events.add(event);
            }
        }
        return events;
    }

    /**
     * Deletes each event by its id inside one transaction, so either all of the rows go or none
     * do. An empty list commits nothing.
     */
    public void delete(List<DbEvent> events) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (DbEvent event : events) {
                db.delete(TABLE, "id = ?", new String[]{String.valueOf(event.id)});
            }
            db.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, for example after an exception, endTransaction
            // rolls back every deletion.
            db.endTransaction();
        }
    }
}
