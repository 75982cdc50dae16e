/*
 * Opens a local SQLite file with one table of IP addresses, each with province, city, county and a
 * last-use timestamp, and offers static helpers to count rows and close cursors. getInstance hands
 * out one shared helper, and onCreate builds the table from CREATE_LOCATION_TABLE the first time
 * the file is opened.
 */
package com.pelvivia.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.pelvivia.util.WlbLogger;

/**
 * SQLiteOpenHelper
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    private final static String DATABASE_NAME = "wlb_open_data.db";
    private final static int DATABASE_VERSION = 1;
    public final static String DATABASE_TABLE_NAME = "user_ip_location_table";
    private final static String TAG = "DBOpenHelper";

    /**
     * Volatile so that the double-checked null test in getInstance sees a fully built helper
     * created on another thread.
     */
    private static volatile DBOpenHelper sInstance;


    public DBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * A null cursor is ignored and a failed close only prints a stack trace, so callers can use
     * this from finally blocks.
     */
    public static void closeCursor(Cursor cursor){
        if (cursor != null){
            try {
                cursor.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The helper keeps the context from the first call; contexts passed in later calls are
     * ignored.
     */
    public static DBOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DBOpenHelper.class) {
                if (sInstance == null) {
                    sInstance = new DBOpenHelper(context);
                }
            }
        }
        return sInstance;
    }

    public static int getTableCount(SQLiteDatabase mOpenDb, String tableName) {
        return getTableCount(mOpenDb, tableName, null);
    }

    /**
     * wheres is appended after one space, so it must carry its own keyword: "WHERE user_ip = 'x'"
     * gives SELECT COUNT(*) FROM t WHERE user_ip = 'x'. Any query error is swallowed and the
     * result is 0.
     */
    public static int getTableCount(SQLiteDatabase mOpenDb, String tableName, String wheres) {
        Cursor cursor = null;
        int count = 0;
        try {
            String sql = "SELECT COUNT(*) FROM " + tableName + (TextUtils.isEmpty(wheres) ? "" : (" " +
                    wheres));
            cursor = mOpenDb.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        WlbLogger.t(TAG).d("getTableCount count is: %s ", count);
        return count;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_LOCATION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        WlbLogger.t(TAG).d("onUpgrade o = "+oldVersion+" , n = " + newVersion);
    }

    /**
     * IF NOT EXISTS keeps onCreate from failing if the table already exists; use_time holds the
     * millisecond timestamps written by the IP utilities.
     */
    private final static String CREATE_LOCATION_TABLE = "CREATE TABLE IF NOT EXISTS " +
            DATABASE_TABLE_NAME +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "user_ip TEXT NOT NULL," +
            "user_province TEXT," +
            "user_city TEXT," +
            "user_county TEXT," +
            "use_time INTEGER" +
            ")";
}
