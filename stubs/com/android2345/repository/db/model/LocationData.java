// Stand-in for the maker's repository model (com.android2345.repository.db.model): the place a
// location request found.
package com.android2345.repository.db.model;

public class LocationData {

    private final String areaId;
    private final String areaName;

    public LocationData(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
