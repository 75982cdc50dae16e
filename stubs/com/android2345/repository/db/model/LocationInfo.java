// Stand-in for the maker's repository model (com.android2345.repository.db.model): where the
// location device placed the user, the county and the road.
package com.android2345.repository.db.model;

import com.android2345.core.framework.DTOBaseModel;

public class LocationInfo extends DTOBaseModel {

    private final DBChinaCounty locationArea;
    private final String road;

    public LocationInfo(DBChinaCounty locationArea, String road) {
        this.locationArea = locationArea;
        this.road = road;
    }

    public DBChinaCounty getLocationArea() {
        return locationArea;
    }

    public String getRoad() {
        return road;
    }
}
