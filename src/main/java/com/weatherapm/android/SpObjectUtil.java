/*
 * Saves objects in the preferences as Gson JSON strings and reads them back into a given class.
 */
package com.weatherapm.android;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalrevio.utils.PrefUtils;

/**
 * Objects kept in the preferences as JSON.
 */
public class SpObjectUtil {

    /**
     * Null when absent or unreadable.
     */
    public static <T> T getObject(String key, Class<T> type) {
        String json = PrefUtils.getString(key);
        try {
            // An empty stored string gives null without any parsing. Malformed JSON is caught and
            // also gives null.
            return json.isEmpty() ? null : new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static void putObject(String key, Object value) {
        PrefUtils.putString(key, new Gson().toJson(value));
    }
}
