// Stand-in for the maker's key-value storage (com.android2345.core.storage.kv): maps kept as JSON in
// the app's preferences.
package com.android2345.core.storage.kv;

import android.content.Context;
import android.content.SharedPreferences;

import com.android2345.core.framework.AppContext;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class KvStorage {

    private static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences("kv_storage", Context.MODE_PRIVATE);
    }

    public static <V> void putMap(String key, Map<String, V> map) {
        prefs().edit().putString(key, new Gson().toJson(map)).apply();
    }

    /**
     * Null when nothing is stored under the key or it can't be read.
     */
    public static <V> Map<String, V> getMap(String key, Class<V> valueType) {
        String json = prefs().getString(key, null);
        try {
            return json == null ? null : new Gson().fromJson(json,
                    TypeToken.getParameterized(Map.class, String.class, valueType).getType());
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
