/*
 * Keeps a persisted map from each key to the time, in epoch milliseconds, until which that key
 * stays blocked. markShown starts a three-day block, isAllowed reports whether a key is free, and
 * clearExpired prunes lapsed entries. Each change reads the whole map from KvStorage and writes it
 * back under CACHE_KEY.
 */
package com.zalrevio.homepage;

import com.android2345.core.storage.kv.KvStorage;
import com.android2345.core.utils.TextHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Cache of disaster unique keys, each kept with an expiry time three days ahead.
 */
public class DisasterCooldownCache {

    public static final String CACHE_KEY = "disaster_unique_key_cache_key";

    /**
     * Null or empty keys are never allowed. A key with no entry, or no stored map at all, is
     * allowed. A lapsed entry is removed and saved before returning true.
     */
    public static boolean isAllowed(String key) {
        if (!TextHelper.isNotEmpty(key)) return false;
        Map<String, Long> cacheMap = getCacheMap();
        if (cacheMap == null) return true;
        if (cacheMap.containsKey(key)) {
            long expired = cacheMap.get(key);
            // An expiry equal to the current time still counts as blocked; this matches
            // clearExpired, which removes only entries strictly older.
            if (expired >= System.currentTimeMillis()) {
                return false;
            } else {
                cacheMap.remove(key);
                KvStorage.putMap(CACHE_KEY, cacheMap);
            }
        }
        return true;
    }

    public static Map<String, Long> getCacheMap() {
        return KvStorage.getMap(CACHE_KEY, Long.class);
    }

    public static void markShown(String key) {
        if (!TextHelper.isNotEmpty(key)) return;
        Map<String, Long> cacheMap = getCacheMap();
        if (cacheMap == null) cacheMap = new HashMap<>();
        // A call at time T stores T + 259200000, which is three days in milliseconds.
        cacheMap.put(key, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3));
        KvStorage.putMap(CACHE_KEY, cacheMap);
    }

    public static void clearExpired() {
        Map<String, Long> cacheMap = getCacheMap();
        if (cacheMap == null || cacheMap.size() == 0) return;
        Iterator<Map.Entry<String, Long>> iterator = cacheMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Long> item = iterator.next();
            if (item.getValue() < System.currentTimeMillis()) {
                iterator.remove();
            }
        }
        KvStorage.putMap(CACHE_KEY, cacheMap);
    }
}
