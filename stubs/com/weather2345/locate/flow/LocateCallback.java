// Stand-in for the location SDK's callback (com.weather2345.locate.flow).
package com.weather2345.locate.flow;

import com.weather2345.locate.model.LocateResult;

public abstract class LocateCallback {

    public void onPermissionRequestStart() {
    }

    public void onPermissionRequestComplete(boolean success, boolean forbidden) {
    }

    public abstract void onLocationRequestComplete(LocateResult result);
}
