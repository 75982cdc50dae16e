package com.weatherapm.android;

import com.weather2345.locate.model.LocateResult;

/**
 * Told when a location request ends, located or not.
 */
public interface LocationRequestCallback {

    void onLocationRequestComplete(LocateResult result);
}
