package com.weatherapm.android;

import com.android2345.repository.api.user.UserRepository;
import com.android2345.repository.db.model.DBMenuArea;

/**
 * The user's cities by their server ids.
 */
public class CityManager {

    private static final CityManager INSTANCE = new CityManager();

    public static CityManager getInstance() {
        return INSTANCE;
    }

    /**
     * The located city among the saved ones; null when there is none.
     */
    public DBMenuArea getLocationCity() {
        for (DBMenuArea area : UserRepository.getInstance().loadAllMenuAreas(true)) {
            if (area.isLocation()) {
                return area;
            }
        }
        return null;
    }

    /**
     * The name of the first saved city with the id and type; null when none is saved.
     */
    public String queryFirstCityName(String netAreaId, int netAreaType) {
        for (DBMenuArea area : UserRepository.getInstance().loadAllMenuAreas(true)) {
            if (area.getNetAreaId().equals(netAreaId) && area.getNetAreaType() == netAreaType) {
                return area.getAreaName();
            }
        }
        return null;
    }
}
