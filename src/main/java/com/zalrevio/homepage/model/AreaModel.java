package com.zalrevio.homepage.model;

import android.content.Context;

import com.android2345.repository.api.user.UserRepository;
import com.android2345.repository.db.model.DBMenuArea;

import java.util.List;

/**
 * 首页城市: the saved cities and the one the home page shows.
 */
public class AreaModel {

    private static final AreaModel INSTANCE = new AreaModel();

    private int currentIndex;

    public static AreaModel getInstance() {
        return INSTANCE;
    }

    public List<DBMenuArea> getMenuAreas() {
        return UserRepository.getInstance().loadAllMenuAreas(true);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * The city the home page shows; null when no city is saved.
     */
    public DBMenuArea getBaseArea() {
        List<DBMenuArea> areas = getMenuAreas();
        if (areas.isEmpty()) {
            return null;
        }
        return areas.get(Math.min(Math.max(currentIndex, 0), areas.size() - 1));
    }

    /**
     * The saved city with the id; null when there is none.
     */
    public DBMenuArea findMenuArea(String areaId) {
        for (DBMenuArea area : getMenuAreas()) {
            if (area.getAreaId().equals(areaId)) {
                return area;
            }
        }
        return null;
    }

    public boolean hasLocationArea() {
        for (DBMenuArea area : getMenuAreas()) {
            if (area.isLocation()) {
                return true;
            }
        }
        return false;
    }

    public void saveMenuArea(Context context, DBMenuArea area) {
        UserRepository.getInstance().saveMenuArea(area);
    }
}
