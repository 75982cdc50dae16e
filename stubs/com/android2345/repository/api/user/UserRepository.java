// Stand-in for the maker's repository (com.android2345.repository.api.user): the user's saved
// cities, kept in the app's preferences; the located city is one slot, listed first.
package com.android2345.repository.api.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.android2345.core.framework.AppContext;
import com.android2345.repository.db.model.DBMenuArea;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UserRepository {

    private static final String KEY_AREAS = "menu_areas";
    private static final String KEY_DEFAULT_ID = "default_city_id";
    private static final UserRepository INSTANCE = new UserRepository();

    private final Gson gson = new Gson();

    public static UserRepository getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences("user_repository", Context.MODE_PRIVATE);
    }

    /**
     * The default city is the one chosen, or else the first.
     */
    public synchronized List<DBMenuArea> loadAllMenuAreas(boolean includeLocation) {
        List<DBMenuArea> stored = gson.fromJson(prefs().getString(KEY_AREAS, "[]"),
                new TypeToken<List<DBMenuArea>>() { }.getType());
        String defaultId = prefs().getString(KEY_DEFAULT_ID, "");
        boolean hasDefault = false;
        for (DBMenuArea area : stored) {
            area.setDefault(!area.isLocation() && area.getAreaId().equals(defaultId));
            hasDefault |= area.isDefault();
        }
        if (!hasDefault && !stored.isEmpty()) {
            stored.get(0).setDefault(true);
        }
        List<DBMenuArea> areas = new ArrayList<>();
        for (DBMenuArea area : stored) {
            if (includeLocation || !area.isLocation()) {
                areas.add(area);
            }
        }
        return areas;
    }

    /**
     * A located city replaces the earlier one; another city replaces the saved city of the same id,
     * or is added last.
     */
    public synchronized void saveMenuArea(DBMenuArea area) {
        List<DBMenuArea> areas = loadAllMenuAreas(true);
        int index = -1;
        for (int i = 0; i < areas.size(); i++) {
            DBMenuArea saved = areas.get(i);
            if (area.isLocation() ? saved.isLocation() : (!saved.isLocation() && saved.getAreaId().equals(area.getAreaId()))) {
                index = i;
            }
        }
        if (index >= 0) {
            areas.set(index, area);
        } else if (area.isLocation()) {
            areas.add(0, area);
        } else {
            areas.add(area);
        }
        prefs().edit().putString(KEY_AREAS, gson.toJson(areas)).apply();
    }

    public synchronized void saveDefaultCityId(String areaId) {
        prefs().edit().putString(KEY_DEFAULT_ID, areaId).apply();
    }
}
