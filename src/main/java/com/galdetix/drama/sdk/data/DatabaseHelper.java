/*
 * Opens the SQLite database that holds the watch-history table, using the application context from
 * DramaSdk.getApp(). It counts handles, so close really closes only once every getReadableDatabase
 * or getWritableDatabase call has been matched by a close. onCreate builds the version-2 table,
 * and onUpgrade adds the two columns a version-1 database lacks. The History interface names the
 * table and its columns for these statements.
 */
package com.galdetix.drama.sdk.data;

import internal.drama.sdk.core.util.LogUtil;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galdetix.drama.sdk.DramaSdk;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    private static final String DB_NAME = "drama_sdk_2345.db";

    private static final int DB_VERSION = 2;

    /**
     * Each get increments the count and each close decrements it. For example, two gets then one
     * close leave 1, so the database stays open until the second close brings the count to 0.
     */
    private final AtomicInteger referenceCount = new AtomicInteger();

    public DatabaseHelper() {
        super(DramaSdk.getApp(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public synchronized void close() {
        int count = referenceCount.decrementAndGet();
        if (count == 0) {
            LogUtil.d(TAG, "SQLiteDatabase close");
            super.close();
        } else {
            LogUtil.d(TAG, "SQLiteDatabase can't be close");
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        int count = referenceCount.incrementAndGet();
        LogUtil.d(TAG, "SQLiteDatabase reference count = " + count);
        return super.getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        int count = referenceCount.incrementAndGet();
        LogUtil.d(TAG, "SQLiteDatabase reference count = " + count);
        return super.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        // contentId, subVideoId, title, image and tabs are NOT NULL, so a row with null in any of
        // them is rejected. mainTitle and mainImage may be null, as saveHistory can pass, and the
        // integer columns default to 0.
        db.execSQL("create table if not exists " + History.TABLE_NAME + "(" +
                History.COLUMN_ID + " INTEGER PRIMARY KEY autoincrement, " +
                History.COLUMN_CONTENT_ID + " TEXT NOT NULL ," +
                History.COLUMN_SUB_VIDEO_ID + " TEXT NOT NULL ," +
                History.COLUMN_TITLE + " TEXT NOT NULL ," +
                History.COLUMN_MAIN_TITLE + " TEXT ," +
                History.COLUMN_IMAGE + " TEXT NOT NULL ," +
                History.COLUMN_MAIN_IMAGE + " TEXT ," +
                History.COLUMN_TABS + " TEXT NOT NULL ," +
                History.COLUMN_REPRESENT + " INTEGER default 0 ," +
                History.COLUMN_CURRENT + " INTEGER default 0 ," +
                History.COLUMN_TOTAL + " INTEGER default 0 ," +
                History.COLUMN_PLAY_TIME + " INTEGER default 0 " +
                ") ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db == null) {
            return;
        }
        // Only a version-1 database is altered: it gains the two nullable columns onCreate already
        // defines, so both paths end with the same schema. Any other old version passes through
        // unchanged.
        if (oldVersion == 1) {
            db.execSQL(
                "ALTER TABLE " + History.TABLE_NAME + " ADD COLUMN " + History.COLUMN_MAIN_TITLE + " TEXT");
            db.execSQL(
                "ALTER TABLE " + History.TABLE_NAME + " ADD COLUMN " + History.COLUMN_MAIN_IMAGE + " TEXT");
        }
    }

    public interface History {
        String TABLE_NAME = "history";

        String COLUMN_ID = "id";
        String COLUMN_CONTENT_ID = "contentId";
        String COLUMN_SUB_VIDEO_ID = "subVideoId";
        String COLUMN_TITLE = "title";
        String COLUMN_MAIN_TITLE = "mainTitle";
        String COLUMN_IMAGE = "image";
        String COLUMN_MAIN_IMAGE = "mainImage";
        String COLUMN_TABS = "tabs";
        String COLUMN_REPRESENT = "represent";
        String COLUMN_CURRENT = "current";
        String COLUMN_TOTAL = "total";
        String COLUMN_PLAY_TIME = "playTime";
    }
}
