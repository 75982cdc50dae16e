/*
 * Presenters are kept in a map for the life of the process, keyed by city and placement, so
 * repeated calls for the same city and placement share one presenter; the map is never cleared,
 * and a presenter is built with the context of the first call for its key.
 */
package com.weatherapm.android;

import android.content.Context;

import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.midware.advertise.news.AdPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * One presenter per city and open placement; null for a closed placement.
 */
public class AdPresenterManager {

    private static final AdPresenterManager INSTANCE = new AdPresenterManager();

    private final Map<String, AdPresenter> presenters = new HashMap<>();

    public static AdPresenterManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads asking for the same new key cannot each build and store
     * their own presenter.
     */
    public synchronized AdPresenter getAdPresenter(Context context, DBMenuArea area, String adName) {
        if (area == null || !AdSwitchConfig.isAdOpen(adName)) {
            return null;
        }
        // For area flag F and placement P the key is "F_P", so the same placement in another city
        // gets its own presenter.
        String key = area.getAreaFlag() + "_" + adName;
        AdPresenter presenter = presenters.get(key);
        if (presenter == null) {
            presenter = new AdPresenter(context);
            presenters.put(key, presenter);
        }
        return presenter;
    }
}
