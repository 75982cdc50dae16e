// Stand-in for the location SDK's result (com.weather2345.locate.model).
package com.weather2345.locate.model;

import com.android2345.repository.db.model.LocationData;

public class LocateResult {

    private final LocationData locationData;

    public LocateResult(LocationData locationData) {
        this.locationData = locationData;
    }

    public boolean isSuccess() {
        return locationData != null;
    }

    public LocationData getLocationData() {
        return locationData;
    }
}
