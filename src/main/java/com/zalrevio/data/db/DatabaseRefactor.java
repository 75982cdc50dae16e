/*
 * Copies the cities from the attached old database into UserRepository. The rows are read in their
 * stored sort order, so the cities keep their order. attach must be called before refactor,
 * because refactor reads the static database field.
 */
package com.zalrevio.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android2345.repository.api.user.UserRepository;
import com.android2345.repository.db.model.DBMenuArea;
import com.android2345.repository.db.model.LocationData;
import com.zalrevio.homepage.bean.MenuItemCity;

/**
 * Moves the old table's cities, in their order, and its default city into the user's repository.
 */
class DatabaseRefactor {

    private static SQLiteDatabase database;

    static void attach(SQLiteDatabase db) {
        database = db;
    }

    static void refactor() {
        // Try-with-resources closes the cursor even when saving a city throws.
        try (Cursor cursor = database.rawQuery(MenuItemCity.getTableSelectSQL("*", false) + " ORDER BY sort", null)) {
            while (cursor.moveToNext()) {
                MenuItemCity city = MenuItemCity.parseMenuItemCity(cursor);
                String netAreaId = city.getNetAreaId();
                // A location city is saved only as LocationData, and its default flag is never
                // read. Only a city that is not a location can become the default city.
                if (city.isLocation()) {
                    UserRepository.getInstance().saveMenuArea(new DBMenuArea(new LocationData(netAreaId, city.getAreaName())));
                } else {
                    UserRepository.getInstance().saveMenuArea(new DBMenuArea(netAreaId, city.getAreaName(), city.getNetAreaType()));
                    if (city.isDefault()) {
                        UserRepository.getInstance().saveDefaultCityId(netAreaId);
                    }
                }
            }
        }
    }
}
