/*
 * Opens one shared SQLite database through a lazily created helper and migrates the menu_citys
 * table when the stored schema version is older than DB_VERSION. getDatabase builds the helper on
 * the application context and caches a writable handle in a static field. The framework open
 * callbacks also store the handle they receive, so code run during an open can reach it. onUpgrade
 * applies every step whose threshold is above the stored version. Those steps mix SQL changes with
 * moves of default-city settings into CityDataManager and PrefUtils. getDatabase is
 * package-private, so its callers sit in this package.
 */
package com.zalrevio.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.android2345.repository.api.user.UserAreaManager;
import com.zalrevio.homepage.bean.MenuItemCity;
import com.zalrevio.utils.AsyncExecutor;
import com.zalrevio.utils.PrefUtils;

import hugo.weaving.DebugLog;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";
    private static final String DB_NAME = "weather2345.db";
    /**
     * Raising this makes the next open call onUpgrade with the stored version as fromVersion. Each
     * branch there runs when fromVersion is below its own threshold, so a device at 16 runs only
     * the step for 17, while one at 12 runs the steps for 17 and 15.
     */
    private static final int DB_VERSION = 17;
    private static volatile DatabaseHelper instance;
    /**
     * Cached handle, written by getDatabase and by each of the three open callbacks.
     */
    private static SQLiteDatabase database;
    private static boolean refactorDone = false;
    private Context context;
    
    private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }
    
    @Deprecated
    private static void fixCityNames(SQLiteDatabase db) {
        // Rename three areas
        String sql1 = "update menu_citys set areaName='铜陵' where areaId='60604'";
        String sql2 = "update menu_citys set areaName='濂溪' where areaId='60862'";
        String sql3 = "update menu_citys set areaName='庐山' where areaId='60863'";
        
        db.execSQL(sql1);
        db.execSQL(sql2);
        db.execSQL(sql3);
    }
    
    /**
     * Synchronized so two threads cannot each build a helper or open the file twice. The helper
     * keeps the application context rather than the caller's, since it lives in a static field for
     * the life of the process.
     */
    static synchronized SQLiteDatabase getDatabase(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new DatabaseHelper(appContext, DB_NAME, null, DB_VERSION);
        }
        
        if (database == null) {
            // The first open runs onCreate, onUpgrade or onDowngrade, as the stored version
            // requires, before returning. Later calls reuse the cached handle.
            database = instance.getWritableDatabase();
        }
        
        return database;
    }
    
    @DebugLog
    public static void initAreaData(Context context) {
        CityDataManager.init(context);
    }
    
    @DebugLog
    public static boolean ensureRefactorDone(Context context) {
        // The flag only ever moves from false to true, so every call returns true.
        if (!refactorDone) {
            refactorDone = true;
        }
        
        return refactorDone;
    }
    
    @Override
    @DebugLog
    public void onCreate(SQLiteDatabase db) {
        // Only caches the handle; the open that triggered this call still returns the same
        // database to getDatabase.
        database = db;
    }
    
    @Override
    @DebugLog
    public void onUpgrade(SQLiteDatabase db, int fromVersion, int toVersion) {
        // An exception in a step is logged and leaves onUpgrade, so the open fails, its
        // transaction rolls back and the version stays; the next open runs the steps again.
        try {
            // Stored first so that the version-15 step, which hands this static field to
            // DatabaseRefactor, works on the database being upgraded rather than on a null handle.
            database = db;
            
            // Versions before 17: prefix the location city's id and add the sort column
            if (fromVersion < 17) {
                // Builds SELECT DISTINCT * FROM menu_citys WHERE isLocation = 'yes'; only the
                // first matching row is renamed.
                String selectSQL = MenuItemCity.getTableSelectSQL("*", true) + " WHERE isLocation = 'yes'";
                Cursor cursor = null;
                
                try (Cursor locationCursor = db.rawQuery(selectSQL, null)) {
                    cursor = locationCursor;
                    
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        String areaId = cursor.getString(cursor.getColumnIndex("areaId"));
                        // For example, areaId 60604 becomes L_60604, the prefix that
                        // MenuItemCity.isLocation tests for.
                        String newAreaId = "L_" + areaId;
                        
                        String updateSQL = "update menu_citys set areaId=? where areaId=?";
                        db.execSQL(updateSQL, new Object[]{newAreaId, areaId});
                    }
                } catch (Exception e) {
                    // A failed read or rename is only printed, so the sort column is still added
                    // below.
                    e.printStackTrace();
                }
                
                // Add sort column
                db.execSQL("alter table menu_citys add column sort INTEGER DEFAULT 0");
            }
            
            // Versions before 2: remove obsolete cities and pick a new default city if needed
            if (fromVersion < 2) {
                // Both ids are read before any delete, so each removed row can be checked against
                // the current default and against the stored changed_city preference.
                String defaultCityId = UserAreaManager.getInstance().getDefaultCityId();
                String changedCityId = PrefUtils.getString("changed_city");
                
                int[] cityIds = {70538, 70530, 71354, 70524, 71192, 71193, 71197, 71351};
                boolean isDefaultDeleted = false;
                
                for (int cityId : cityIds) {
                    // The id is an int, so the clause reads areaId='70538' and so on, with one
                    // delete per id; an id with no row deletes nothing.
                    String whereClause = "areaId='" + cityId + "'";
                    db.delete("menu_citys", whereClause, null);
                    
                    if (String.valueOf(cityId).equals(defaultCityId)) {
                        // Clears the default here; a replacement is chosen after the loop, once
                        // all listed rows are gone.
                        CityDataManager.setDefaultCity(context, "");
                        isDefaultDeleted = true;
                    }
                    
                    if (String.valueOf(cityId).equals(changedCityId)) {
                        PrefUtils.remove("changed_city");
                    }
                }
                
                if (isDefaultDeleted) {
                    Cursor cursor = null;
                    try (Cursor dbCursor = db.query("menu_citys", null, null, null, null, null, null)) {
                        cursor = dbCursor;
                        
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            String areaId = cursor.getString(cursor.getColumnIndex("areaId"));
                            // The new default is the first row the unordered query returns. If the
                            // table is now empty, the default stays blank.
                            CityDataManager.setDefaultCity(context, areaId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            
            // Versions before 5: add isTown flag and move the stored default city
            if (fromVersion < 5) {
                db.execSQL("alter table menu_citys add column istown INTEGER DEFAULT 0");
                
                // A blank or missing old preference leaves the current default untouched.
                // Otherwise it is copied to CityDataManager and then removed, so it is not applied
                // again.
                String areaId = PrefUtils.getString("default_city", null);
                if (!TextUtils.isEmpty(areaId)) {
                    CityDataManager.setDefaultCity(context, areaId);
                    PrefUtils.remove("default_city");
                }
            }
            
            // Versions before 10: schedule a background task
            if (fromVersion < 10) {
                AsyncExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            
            // Versions before 15: database refactoring
            if (fromVersion < 15) {
                // Clears cached area data before DatabaseRefactor is given the static handle set
                // at the top of this method and run.
                CityDataManager.clearAreaCache(context);
                DatabaseRefactor.attach(database);
                DatabaseRefactor.refactor();
                
                AsyncExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A lower stored version is accepted as it is: no schema change is made and only the
        // handle is cached, which replaces SQLiteOpenHelper's default of refusing a downgrade.
        database = db;
    }
    
    public interface RefactorListener {
        void refactorSuccess();
        void refactorFailed();
    }
}
