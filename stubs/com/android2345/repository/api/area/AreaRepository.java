// Stand-in for the maker's area repository (com.android2345.repository.api.area): the national
// county table is not part of this build, so the counties known are the user's saved cities.
package com.android2345.repository.api.area;

import com.android2345.repository.api.user.UserRepository;
import com.android2345.repository.db.model.DBChinaCounty;
import com.android2345.repository.db.model.DBMenuArea;

public class AreaRepository {

    private static final AreaRepository INSTANCE = new AreaRepository();

    public static AreaRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Null when no saved city has the id and type.
     */
    public DBChinaCounty getCounty(String id, int type) {
        for (DBMenuArea area : UserRepository.getInstance().loadAllMenuAreas(true)) {
            if (area.getNetAreaId().equals(id) && area.getNetAreaType() == type) {
                return new DBChinaCounty(area.getAreaName(), area.getRealNetAreaId(), type);
            }
        }
        return null;
    }
}
