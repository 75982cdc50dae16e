// Stand-in for the location SDK (com.weather2345.locate.flow): the location device is not rebuilt
// here. It reports the place the system property locate.area gives ("areaId:name"), and fails when
// none is set or the location permission is missing.
package com.weather2345.locate.flow;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android2345.core.framework.AppContext;
import com.android2345.repository.db.model.LocationData;
import com.galdetix.epermission.config.PermissionConfig;
import com.weather2345.locate.model.LocateResult;

public class LocationManager {

    public static class Opt {
        final boolean requestPermission;

        Opt(boolean requestPermission) {
            this.requestPermission = requestPermission;
        }
    }

    public static Opt permissionRequestOption() {
        return new Opt(true);
    }

    public static Opt locateOption(boolean userForceRefresh) {
        return new Opt(false);
    }

    public static void startLocate(FragmentActivity activity, Opt opt, LocateCallback callback) {
        boolean granted = ContextCompat.checkSelfPermission(activity != null ? activity : AppContext.get(), PermissionConfig.LOCATION[0])
                == PackageManager.PERMISSION_GRANTED;
        if (!granted && opt.requestPermission) {
            callback.onPermissionRequestStart();
            callback.onPermissionRequestComplete(false, false);
        }
        String place = System.getProperty("locate.area", "");
        int colon = place.indexOf(':');
        LocationData data = granted && colon > 0
                ? new LocationData(place.substring(0, colon), place.substring(colon + 1)) : null;
        callback.onLocationRequestComplete(new LocateResult(data));
    }
}
