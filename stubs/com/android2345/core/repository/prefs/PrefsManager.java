// Stand-in for the maker's preferences helper (com.android2345.core.repository.prefs): the values
// are kept in the app's SharedPreferences file of this name.
package com.android2345.core.repository.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.android2345.core.framework.AppContext;

public class PrefsManager {

    private static final PrefsManager INSTANCE = new PrefsManager();

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences("core_prefs", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void saveLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * An absent key reads as null.
     */
    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void saveString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
