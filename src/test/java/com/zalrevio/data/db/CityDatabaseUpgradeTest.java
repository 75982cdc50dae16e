/*
 * Builds menu_citys in weather2345.db as an older version left it, runs
 * DatabaseHelper.initAreaData, and checks the result. Cities must move into UserRepository along
 * with their default, and the file must reach version 17 with location ids prefixed. A failed step
 * must leave the stored version alone, and a version 1 default that the upgrade drops must give
 * way to the first city that remains. Before each test, DatabaseHelper's static fields are cleared
 * so that the helper opens the file fresh.
 */
package com.zalrevio.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.android2345.repository.api.user.UserAreaManager;
import com.android2345.repository.api.user.UserRepository;
import com.android2345.repository.db.model.DBMenuArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * An old version's city database, opened at the start.
 */
@RunWith(RobolectricTestRunner.class)
public class CityDatabaseUpgradeTest {

    /**
     * Each test is a new process: no helper or handle is open yet.
     */
    @org.junit.Before
    public void newProcess() throws Exception {
        // Both static fields are nulled by reflection; if either stayed set, a helper or handle
        // from an earlier test would carry over instead of opening the file this test writes.
        for (String name : new String[]{"instance", "database"}) {
            java.lang.reflect.Field field = DatabaseHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * menu_citys as an old version left it, before the sort column.
     */
    private static SQLiteDatabase oldDatabase(int version, boolean withTownColumn) {
        Application app = RuntimeEnvironment.getApplication();
        // Creates the databases directory first, because opening a file in a directory that does
        // not exist fails.
        app.getDatabasePath("weather2345.db").getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("weather2345.db"), null);
        // The table has no sort column, and istown is added only when withTownColumn is true; the
        // version 1 test leaves it out.
        db.execSQL("CREATE TABLE menu_citys (_id INTEGER PRIMARY KEY, areaId TEXT, areaName TEXT, isLocation TEXT DEFAULT 'no',"
                + " isDefault INTEGER DEFAULT 0, international INTEGER DEFAULT 0" + (withTownColumn ? ", istown INTEGER DEFAULT 0" : "")
                + ", isauto INTEGER DEFAULT 0)");
        // setVersion writes SQLite's user_version, which DatabaseHelper later reads as the old
        // version.
        db.setVersion(version);
        return db;
    }

    private static void addCity(SQLiteDatabase db, String areaId, String name, String isLocation, int isDefault) {
        db.execSQL("INSERT INTO menu_citys (areaId, areaName, isLocation, isDefault) VALUES (?, ?, ?, ?)",
                new Object[]{areaId, name, isLocation, isDefault});
    }

    private static List<String> savedCities() {
        List<String> cities = new ArrayList<>();
        for (DBMenuArea area : UserRepository.getInstance().loadAllMenuAreas(true)) {
            // Location cities carry an L: prefix, so one string checks order, id, name and the
            // location flag, e.g. L:101020100 上海.
            cities.add((area.isLocation() ? "L:" : "") + area.getAreaId() + " " + area.getAreaName());
        }
        return cities;
    }

    @Test
    public void version14CitiesMoveToTheRepositoryWithTheirDefault() {
        SQLiteDatabase db = oldDatabase(14, true);
        addCity(db, "101020100", "上海", "yes", 0);
        addCity(db, "101010100", "北京", "no", 1);
        db.close();

        DatabaseHelper.initAreaData(RuntimeEnvironment.getApplication());

        assertEquals(List.of("L:101020100 上海", "101010100 北京"), savedCities());
        assertEquals("北京", UserAreaManager.getInstance().getDefaultCity().getAreaName());
        SQLiteDatabase upgraded = DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication());
        assertEquals(17, upgraded.getVersion());
        // The location row's id gains an L_ prefix in the upgraded table: 101020100 becomes
        // L_101020100.
        try (android.database.Cursor cursor = upgraded.rawQuery("SELECT areaId FROM menu_citys WHERE isLocation = 'yes'", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("L_101020100", cursor.getString(0));
        }
    }

    @Test
    public void failedUpgradeStepKeepsTheOldVersionForTheNextStart() {
        SQLiteDatabase db = oldDatabase(14, true);
        // The doc comment above calls sort the column old versions lacked; adding it here in
        // advance makes the upgrade step that adds it fail, because SQLite rejects a duplicate
        // column.
        db.execSQL("alter table menu_citys add column sort INTEGER DEFAULT 0");
        addCity(db, "101010100", "北京", "no", 1);
        db.close();

        DatabaseHelper.initAreaData(RuntimeEnvironment.getApplication());

        // Opened read-only straight from the file, bypassing DatabaseHelper, so the version is
        // read exactly as stored.
        try (SQLiteDatabase reopened = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("weather2345.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals(14, reopened.getVersion());
        }
    }

    @Test
    public void version1DeletedDefaultCityGivesWayToTheFirstRemaining() {
        SQLiteDatabase db = oldDatabase(1, false);
        addCity(db, "70538", "旧城", "no", 1);
        addCity(db, "101010100", "北京", "no", 0);
        db.close();
        // The saved default id points at the isDefault row 70538, which the upgraded list is
        // expected not to keep.
        UserRepository.getInstance().saveDefaultCityId("70538");

        DatabaseHelper.initAreaData(RuntimeEnvironment.getApplication());

        assertEquals(List.of("101010100 北京"), savedCities());
        assertEquals("101010100", UserAreaManager.getInstance().getDefaultCityId());
    }
}
