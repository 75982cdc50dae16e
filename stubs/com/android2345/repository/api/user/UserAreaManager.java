// Stand-in for the maker's repository (com.android2345.repository.api.user): the user's default
// city among the saved ones.
package com.android2345.repository.api.user;

import com.android2345.repository.db.model.DBMenuArea;

public class UserAreaManager {

    private static final UserAreaManager INSTANCE = new UserAreaManager();

    public static UserAreaManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null when no city is saved.
     */
    public DBMenuArea getDefaultCity() {
        for (DBMenuArea area : UserRepository.getInstance().loadAllMenuAreas(true)) {
            if (area.isDefault()) {
                return area;
            }
        }
        return null;
    }

    public String getDefaultCityId() {
        DBMenuArea area = getDefaultCity();
        return area == null ? "" : area.getAreaId();
    }
}
