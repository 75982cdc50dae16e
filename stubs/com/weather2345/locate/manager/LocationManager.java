// Stand-in for the location SDK's request entry (com.weather2345.locate.manager): hands the request to
// the location stand-in of com.weather2345.locate.flow, asking for the permission when it is missing.
package com.weather2345.locate.manager;

import androidx.fragment.app.FragmentActivity;

import com.weather2345.locate.flow.LocateCallback;
import com.weather2345.locate.model.LocateResult;
import com.weatherapm.android.LocationRequestCallback;

public class LocationManager {

    public static com.weather2345.locate.flow.LocationManager.Opt getLocationOption() {
        return com.weather2345.locate.flow.LocationManager.permissionRequestOption();
    }

    public static void requestLocation(FragmentActivity activity, com.weather2345.locate.flow.LocationManager.Opt option,
            final LocationRequestCallback callback) {
        com.weather2345.locate.flow.LocationManager.startLocate(activity, option, new LocateCallback() {
            @Override
            public void onLocationRequestComplete(LocateResult result) {
                callback.onLocationRequestComplete(result);
            }
        });
    }
}
